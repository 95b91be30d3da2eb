/*
 * Checks the kiosk home screen under Robolectric: the version and delivery-app labels, lock task
 * mode, the torch button, the brightness and notification volume sliders, the admin password menu
 * and the settings menu. Each test builds KioskModeActivity after setting up only the state it
 * needs. That state can be device ownership, the lock task allow-list, an installed delivery app
 * or a registered ServerUrlProvider. Dialogs, sliders and system services are driven through
 * Robolectric shadows rather than real input.
 */
package jp.co.belvaria.dpcapp

import android.app.ActivityManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import stubs.ServerUrlProvider

@RunWith(RobolectricTestRunner::class)
class KioskModeActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready on
     * return.
     */
    private fun kiosk() = Robolectric.buildActivity(KioskModeActivity::class.java).setup().get()

    /** The first launch installs the bundled delivery app through the package installer. */
    private fun installDeliveryApp() {
        // The activity is only started and not kept; the test waits on the HAISO_INSTALLED
        // preference instead.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { prefs().getBoolean(HAISO_INSTALLED, false) }
    }

    /**
     * The enum ordinal picks the list item, so the order of SettingMenu must match the dialog's
     * items.
     */
    private fun chooseSetting(item: KioskModeActivity.SettingMenu, activity: KioskModeActivity) {
        activity.findViewById<Button>(R.id.button_setting).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item.ordinal)
    }

    @Test
    fun homeScreenShowsVersionAndLaunchesTheDeliveryApp() {
        makeDeviceOwner()
        // Lock task needs device ownership plus this package on the allow-list; with both, the
        // activity is locked.
        dpm().setLockTaskPackages(adminComponent, arrayOf(dpcApp().packageName))
        installDeliveryApp()
        val activity = kiosk()
        assertEquals("v1.0.0", activity.findViewById<TextView>(R.id.version_name).text)
        assertEquals("配送アプリ", activity.findViewById<TextView>(R.id.haisoAppLabel).text)
        assertTrue(shadowOf(activity).isLockTask)
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED,
            activity.getSystemService(ActivityManager::class.java).lockTaskModeState)

        // The icon starts the delivery package's MainActivity through an explicit component.
        activity.findViewById<ImageButton>(R.id.haisoAppIcon).performClick()
        assertEquals(ComponentName(HAISO_PACKAGE_NAME, "$HAISO_PACKAGE_NAME.MainActivity"),
            shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun homeScreenWithoutTheDeliveryAppOrLockTaskPermission() {
        makeDeviceOwner()
        val activity = kiosk()
        // Device ownership without the allow-list leaves the activity out of lock task. A missing
        // delivery app gives the not-found label and a toast on tap.
        assertFalse(shadowOf(activity).isLockTask)
        assertEquals("アプリが見つかりません", activity.findViewById<TextView>(R.id.haisoAppLabel).text)
        activity.findViewById<ImageButton>(R.id.haisoAppIcon).performClick()
        assertEquals("アプリを起動できません", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun flashlightTogglesTheTorchAndTheButtonColours() {
        val cameras = dpcApp().getSystemService(CameraManager::class.java)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        // A front camera with flash alone does not count, so the torch button stays hidden.
        shadowOf(cameras).addCamera("0", front)
        assertEquals(View.GONE, kiosk().findViewById<Button>(R.id.button_toggle_light).visibility)

        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        // Adding a back camera with flash shows the button in its off colours; the torch is then
        // driven on camera id 1.
        shadowOf(cameras).addCamera("1", back)
        val activity = kiosk()
        val button = activity.findViewById<Button>(R.id.button_toggle_light)
        assertEquals(ContextCompat.getColor(activity, R.color.lightGray), button.backgroundTintList?.defaultColor)

        // Each click flips the torch and the colours together: on gives the dark tint and white
        // text, off gives black text.
        button.performClick()
        waitUntil { true }
        assertTrue(shadowOf(cameras).getTorchMode("1"))
        assertEquals(ContextCompat.getColor(activity, R.color.darkSlateGray), button.backgroundTintList?.defaultColor)
        assertEquals(ContextCompat.getColor(activity, R.color.white), button.currentTextColor)

        button.performClick()
        waitUntil { true }
        assertFalse(shadowOf(cameras).getTorchMode("1"))
        assertEquals(ContextCompat.getColor(activity, R.color.black), button.currentTextColor)
    }

    @Test
    fun brightnessAndNotificationVolumeSliders() {
        val resolver = dpcApp().contentResolver
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 90)
        val activity = kiosk()
        val brightness = activity.findViewById<SeekBar>(R.id.brightness_seekbar)
        // The slider starts at the stored system brightness.
        assertEquals(90, brightness.progress)

        shadowOf(brightness).onSeekBarChangeListener.onProgressChanged(brightness, 200, true)
        // A user move writes the raw progress as the brightness and also switches the brightness
        // mode to manual.
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
            Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE))

        // a change made elsewhere moves the slider
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 40)
        // The notification makes the activity's observer move the slider to the new value.
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null)
        waitUntil { brightness.progress == 40 }

        val audio = activity.getSystemService(AudioManager::class.java)
        val volume = activity.findViewById<SeekBar>(R.id.notification_volume_seekbar)
        // The slider's range matches the notification stream's maximum, and a move sets that
        // stream's volume directly.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), volume.max)
        shadowOf(volume).onSeekBarChangeListener.onProgressChanged(volume, 3, true)
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
    }

    /**
     * The admin dialog's view is the EditText itself, and press() submits the typed password.
     */
    private fun enterPassword(activity: KioskModeActivity, password: String) {
        activity.findViewById<ImageButton>(R.id.button_admin).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(password)
        dialog.press()
    }

    @Test
    fun adminPasswordOpensTheMenuThatEndsTheLock() {
        makeDeviceOwner()
        dpm().setLockTaskPackages(adminComponent, arrayOf(dpcApp().packageName))
        val activity = kiosk()
        enterPassword(activity, "wrong")
        assertEquals("パスワードが違います", ShadowToast.getTextOfLatestToast())

        // The right password opens a menu whose first item leaves lock task, resets the enabled
        // state of KioskModeActivity to default, finishes the activity and starts MainActivity.
        enterPassword(activity, ADMIN_PASSWORD)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertFalse(shadowOf(activity).isLockTask)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            activity.packageManager.getComponentEnabledSetting(ComponentName(activity, KioskModeActivity::class.java)))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun settingsMenuRefreshesAndEditsTheServerUrl() {
        val activity = kiosk()
        // Before any ServerUrlProvider is registered, editing the URL shows a retry message
        // instead of the edit dialog.
        chooseSetting(KioskModeActivity.SettingMenu.EditServerUrl, activity)
        waitUntil { activity.dialogOf("MessageDialog") != null }
        assertEquals("サーバーURLの取得に失敗しました。再試行してください。", activity.dialogOf("MessageDialog")!!.message)
        activity.dialogOf("MessageDialog")!!.press()

        installDeliveryApp()
        // Refresh reloads the delivery app label, which matters here because the app was installed
        // after this activity was created.
        chooseSetting(KioskModeActivity.SettingMenu.Refresh, activity)
        assertEquals("配送アプリ", activity.findViewById<TextView>(R.id.haisoAppLabel).text)
        assertEquals("画面を再読み込みしました", ShadowToast.getTextOfLatestToast())

        val provider = Robolectric.setupContentProvider(ServerUrlProvider::class.java, ServerUrlProvider.AUTHORITY)
        provider.serverUrl = "http://localhost:8080/"
        // With the provider registered, the edit dialog is prefilled with the provider's URL, and
        // pressing it writes the new URL back to the provider.
        chooseSetting(KioskModeActivity.SettingMenu.EditServerUrl, activity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val edit = shadowOf(dialog).view as EditText
        assertEquals("http://localhost:8080/", edit.text.toString())
        edit.setText("http://localhost:9090/")
        dialog.press()
        assertEquals("http://localhost:9090/", provider.serverUrl)
        assertEquals("サーバーURLを更新しました", ShadowToast.getTextOfLatestToast())
    }
}
