/*
 * Robolectric tests that run MainActivity, FinalizeActivity and the admin receiver as the manifest
 * declares them, then read the results back from the shadowed package manager, device-policy
 * manager, app ops and preferences. Each test builds its activity with
 * Robolectric.buildActivity(...).setup(), which takes it through create, start and resume before
 * any check. Work that finishes after setup returns is awaited with waitUntil, which idles the
 * main looper until a condition holds or ten seconds pass. Tests that need owner-only policy calls
 * run makeDeviceOwner before they build the activity or send the broadcast.
 */
package jp.co.belvaria.dpcapp

import android.app.Activity
import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.widget.Button
import android.widget.FrameLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsFromTheManifestAndInstallsTheBundledDeliveryApp() {
        // web.configureHttpClient must already be non-null before any activity is built.
        assertNotNull(dpcApp().web.configureHttpClient)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bundled install completes after setup returns, so the test idles until
        // HAISO_INSTALLED is set in prefs(). Without this wait, the package lookups below would
        // race the install.
        waitUntil { prefs().getBoolean(HAISO_INSTALLED, false) }

        assertEquals(40, activity.findViewById<FrameLayout>(R.id.frame_top).layoutParams.height)
        // getPackageInfo throws NameNotFoundException unless the committed session really added
        // the parsed apk to the shadow package manager.
        val haiso = activity.packageManager.getPackageInfo(HAISO_PACKAGE_NAME, 0)
        // versionName is taken from the bundled apk's manifest as the package parser read it.
        assertEquals("1.0.0", haiso.versionName)
        // the install result came back and the copied apk was deleted
        assertFalse(activity.cacheDir.resolve("haiso.apk").exists())
        // No alert dialog appears on this path, so the write-settings prompt stays hidden while
        // the app op keeps its default mode.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun firstLaunchInstallIsSkippedWhenFlaggedOrAlreadyInstalled() {
        // Case one: the flag is already set, so MainActivity must open no installer session.
        prefs().edit().putBoolean(HAISO_INSTALLED, true).apply()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(dpcApp().packageManager.packageInstaller.allSessions.isEmpty())

        // Case two: the flag is cleared, but the package is already present in the shadow package
        // manager.
        prefs().edit().clear().apply()
        shadowOf(dpcApp().packageManager).installPackage(PackageInfo().apply { packageName = HAISO_PACKAGE_NAME })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(dpcApp().packageManager.packageInstaller.allSessions.isEmpty())
        // Finding the package still sets the flag, so the next launch takes case one's shortcut.
        assertTrue(prefs().getBoolean(HAISO_INSTALLED, false))
    }

    @Test
    fun asksForTheWriteSettingsPermissionOnResume() {
        // Denies the write-settings app op for this uid and package, so the resume check sees the
        // permission as missing.
        shadowOf(dpcApp().getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), dpcApp().packageName, AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("システム設定の変更を許可してください", shadowOf(dialog).message)
        // press() clicks the positive button and idles the looper, so the click's Intent has been
        // started before it is read.
        dialog.press()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
        // The data URI spells out this package id, so a changed applicationId fails here.
        assertEquals("package:jp.co.belvaria.dpcapp", intent.dataString)
    }

    @Test
    fun startKioskModeMakesTheKioskScreenThePersistentHome() {
        // The kiosk setup uses owner-only DevicePolicyManager calls, so the admin must be active
        // and be the device owner first.
        makeDeviceOwner()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.button_start_kiosk_mode).performClick()

        val kiosk = ComponentName(activity, KioskModeActivity::class.java)
        val pm = activity.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(kiosk))
        val homes = mutableListOf<ComponentName>()
        // The helper fills homes with this package's persistent preferred components, and exactly
        // one, the kiosk screen, must be there.
        shadowOf(pm).getPersistentPreferredActivities(mutableListOf(), homes, activity.packageName)
        assertEquals(listOf(kiosk), homes)
        // assertArrayEquals also checks order, so the allowlist must list this app first and the
        // delivery app second.
        assertArrayEquals(arrayOf(activity.packageName, HAISO_PACKAGE_NAME), dpm().getLockTaskPackages(adminComponent))
        // Masking keeps only the HOME bit, so other lock-task features the app sets don't break
        // the check.
        assertEquals(DevicePolicyManager.LOCK_TASK_FEATURE_HOME,
            dpm().getLockTaskFeatures(adminComponent) and DevicePolicyManager.LOCK_TASK_FEATURE_HOME)
        // Resolving the started HOME intent proves that the persistent preference routes home to
        // the kiosk screen.
        val home = shadowOf(activity).nextStartedActivity
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertEquals(kiosk, pm.resolveActivity(home, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deviceAdminEnabledAddsTheApnProfileOnlyWhenNoneExists() {
        makeDeviceOwner()
        val enabled = Intent(android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(adminComponent)
        dpcApp().sendBroadcast(enabled)
        // The test polls overrideApns, which is filled only through addOverrideApn, until the
        // receiver's work has added an entry.
        waitUntil { devicePolicy().overrideApns.isNotEmpty() }
        // single() also fails if the first broadcast added more than one APN.
        assertEquals("iijmobile.biz", devicePolicy().overrideApns.single().apnName)

        dpcApp().sendBroadcast(enabled)
        // waitUntil { true } idles the main looper once and returns at once; it gives queued work
        // a single pass and does not wait for background work.
        waitUntil { true }
        assertEquals(1, devicePolicy().overrideApns.size)
    }

    @Test
    fun finalizeActivityAnswersOk() {
        // Limiting the intent to this package means only the app's own compliance activity can
        // resolve it.
        val intent = Intent(DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE).setPackage(dpcApp().packageName)
        // The !! fails the test with a NullPointerException when the manifest declares no matching
        // activity.
        val info = dpcApp().packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(FinalizeActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(FinalizeActivity::class.java, intent).setup().get()
        // RESULT_OK is what provisioning waits for from the compliance activity before it goes on.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
