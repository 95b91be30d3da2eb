/*
 * Runs a locked-down home screen. On creation it enters lock task mode when that is permitted, and
 * it wires up a launcher icon for HAISO_PACKAGE_NAME, a back-camera torch toggle, a screen
 * brightness slider and a notification volume slider. Torch state flows through the isLightOn
 * LiveData, which both toggleLight and the CameraManager torch callback feed, and
 * updateLightButton renders it. A settings observer keeps the brightness slider in step with the
 * system value. A password dialog opens an admin menu that leaves lock task mode, and a settings
 * menu reads and writes a server URL through another app's content provider and starts app
 * updates.
 */
package jp.co.belvaria.dpcapp

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import jp.co.belvaria.dpcapp.dialogs.MessageDialog
import jp.co.belvaria.dpcapp.domain.ApplicationType

import kotlinx.coroutines.launch

class KioskModeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and dereferenced in onDestroy, so onDestroy relies on onCreate having
     * reached its registrations.
     */
    private lateinit var cameraManager: CameraManager
    private lateinit var brightnessObserver: ContentObserver
    /**
     * Single source of truth for the torch button style; it starts false until a torch event or a
     * toggle changes it.
     */
    private val isLightOn = MutableLiveData(false)

    /**
     * Stays null when no back-facing camera with a flash exists; the torch callback compares
     * against it, so events for other cameras are ignored.
     */
    private var cameraId: String? = null

    private val torchCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            if (cameraId == this@KioskModeActivity.cameraId) {
                isLightOn.value = enabled
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kiosk_mode)
        val frameTop = findViewById<FrameLayout>(R.id.frame_top)
        // From API 35 the layout reserves a 40 dp strip at the top and greys the navigation bar;
        // on older versions the strip collapses to zero height.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            frameTop.layoutParams.height = app.dpToPx(this, 40)
            window.navigationBarColor = Color.GRAY
        }
        else {
            frameTop.layoutParams.height = 0
        }
        findViewById<TextView>(R.id.version_name).text = "v${app.versionName}"
        setHaisoAppIcon()
        findViewById<ImageButton>(R.id.button_admin).setOnClickListener {
            showPasswordDialog()
        }
        findViewById<Button>(R.id.button_setting).setOnClickListener {
            showSettingMenu()
        }
        // Lock task is started only when the device is not already in a lock task mode and this
        // package is on the permitted list; otherwise the screen runs without it.
        if (!isKioskMode()) {
            if (SystemService.dpm.isLockTaskPermitted(packageName)) {
                startLockTask()
                Log.d("e-wit", "キオスクモードを開始します")
            }
        }
        else {
            Log.d("e-wit", "既にキオスクモード中です")
        }
        cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        cameraManager.registerTorchCallback(torchCallback, null)
        cameraId = findBackCameraWithFlash(cameraManager)
        val toggleButton = findViewById<Button>(R.id.button_toggle_light)
        // Without a suitable camera the torch button is removed from the layout entirely, so
        // toggleLight is never reachable.
        if (cameraId == null) {
            toggleButton.visibility = View.GONE
        } else {
            toggleButton.setOnClickListener {
                toggleLight(cameraId!!)
            }
        }
        // The observer fires with the current value once the activity starts, so the button is
        // styled as off before any torch event arrives.
        isLightOn.observe(this) {
            updateLightButton(it)
        }
        val seekBarBrightness = findViewById<SeekBar>(R.id.brightness_seekbar)
        seekBarBrightness.progress = getCurrentBrightness()
        val handler = Handler(Looper.getMainLooper())
        // The observer runs on the main looper, so onChange may touch the seek bar directly.
        // Setting progress from code reports fromUser as false, so it is not written back to
        // settings.
        brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                seekBarBrightness.progress = getCurrentBrightness()
            }
        }
        val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
        contentResolver.registerContentObserver(uri, false, brightnessObserver)
        seekBarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user write settings, which prevents a loop with the brightness
                // observer.
                if (fromUser) {
                    // AUTOMATIC を OFF にして手動制御
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    )
                    // The slider progress is stored as the raw brightness value, so progress 200
                    // becomes SCREEN_BRIGHTNESS 200; writing system settings needs the
                    // write-settings permission, or putInt throws.
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        progress
                    )
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        val seekBarNotificationVolume = findViewById<SeekBar>(R.id.notification_volume_seekbar)
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val notifMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
        val notifVol = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        // The slider range matches the stream range; for example, max 7 and volume 5 show the
        // thumb at 5 of 7. Flags 0 change the volume without showing the system volume UI.
        seekBarNotificationVolume.max = notifMax
        seekBarNotificationVolume.progress = notifVol
        seekBarNotificationVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Undoes both registrations made in onCreate so that neither callback outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraManager.unregisterTorchCallback(torchCallback)
        contentResolver.unregisterContentObserver(brightnessObserver)
    }

    /**
     * Any lookup failure, not only a missing package, falls back to the alert icon and the
     * not-found label. Each call replaces the click listener, so refresh can run it repeatedly.
     */
    private fun setHaisoAppIcon() {
        val appIcon = findViewById<ImageButton>(R.id.haisoAppIcon)
        val appName = findViewById<TextView>(R.id.haisoAppLabel)
        try {
            val applicationInfo = packageManager.getApplicationInfo(HAISO_PACKAGE_NAME, 0)
            val icon = packageManager.getApplicationIcon(applicationInfo)
            val label = packageManager.getApplicationLabel(applicationInfo)
            appIcon.setImageDrawable(icon)
            appName.text = label
        } catch (e: Exception) {
            appIcon.setImageResource(android.R.drawable.ic_dialog_alert)
            appName.text = "アプリが見つかりません"
        }
        appIcon.setOnClickListener {
            // The launch intent is resolved at click time, so an app installed after the screen
            // was drawn still launches.
            val launchIntent = packageManager.getLaunchIntentForPackage(HAISO_PACKAGE_NAME)
            if (launchIntent != null) {
                startActivity(launchIntent)
            } else {
                Toast.makeText(this, "アプリを起動できません", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only OK or cancel closes it, and the
     * admin menu opens only on an exact string match.
     */
    private fun showPasswordDialog() {
        val editText = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        AlertDialog.Builder(this)
            .setMessage("管理者パスワードを入力してください")
            .setView(editText)
            .setPositiveButton("OK") { _, _ ->
                val input = editText.text.toString()
                if (input == ADMIN_PASSWORD) {
                    showAdminMenu()
                } else {
                    Toast.makeText(this, "パスワードが違います", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("キャンセル", null)
            .setCancelable(false)
            .show()
    }

    private fun showAdminMenu() {
        // Item index 0 maps to the lock-exit action; the when in the click handler must follow
        // this array order.
        val options = arrayOf("ロック終了")
        AlertDialog.Builder(this)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> onBackdoorClicked(this)
                }
            }
            .show()
    }

    /**
     * Order matters here. Lock task is stopped first, then this package's persistent preferred
     * activities are cleared. After that, the enabled state of the context's own class is reset to
     * default without killing the app, and only then is the activity finished and MainActivity
     * started. With a non-Activity context, only the policy and package steps run.
     */
    private fun onBackdoorClicked(context: Context) {
        val dpm = SystemService.dpm
        val adminComponent = SystemService.adminComponent
        val pm = context.packageManager
        val packageName = context.packageName

        val isActivityContext = context is Activity
        if (isActivityContext) {
            context.stopLockTask()
        }
        dpm.clearPackagePersistentPreferredActivities(adminComponent, packageName)
        pm.setComponentEnabledSetting(
            ComponentName(packageName, context.javaClass.name),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP
        )

        if (isActivityContext) {
            context.finish()
            val launchIntent = Intent(context, MainActivity::class.java)
            context.startActivity(launchIntent)
        }
    }

    /**
     * Both pinned and locked states differ from LOCK_TASK_MODE_NONE, so either counts as kiosk
     * mode.
     */
    private fun isKioskMode(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
    }

    /**
     * Returns the first camera that reports a flash and faces back. A camera whose characteristics
     * throw counts as no match, and an empty camera list yields null.
     */
    private fun findBackCameraWithFlash(cameraManager: CameraManager): String? {
        return cameraManager.cameraIdList.firstOrNull { id ->
            try {
                val chars = cameraManager.getCameraCharacteristics(id)
                val hasFlash = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                val facing = chars.get(CameraCharacteristics.LENS_FACING)
                hasFlash && facing == CameraCharacteristics.LENS_FACING_BACK
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    private fun toggleLight(cameraId: String) {
        try {
            // Flips the current LiveData value, treating null as off, and stores it at once rather
            // than waiting for the torch callback. If setTorchMode throws, for example when the
            // camera is busy, the state stays unchanged and is only logged.
            val turnOn = !(isLightOn.value ?: false)
            cameraManager.setTorchMode(cameraId, turnOn)
            isLightOn.value = turnOn
        } catch (e: Exception) {
            Log.e("e-wit", "ライトの切替に失敗しました", e)
        }
    }

    /**
     * On gives a dark slate gray background with white text and icon; off gives light gray with
     * black.
     */
    private fun updateLightButton(isLightOn: Boolean) {
        val button = findViewById<Button>(R.id.button_toggle_light)
        val textColor = ContextCompat.getColor(
            this,
            if (isLightOn) R.color.white else R.color.black
        )
        val iconTintColor = ContextCompat.getColor(
            this,
            if (isLightOn) R.color.white else R.color.black
        )
        button.backgroundTintList = ContextCompat.getColorStateList(this,
            if (isLightOn) R.color.darkSlateGray else R.color.lightGray
        )
        button.setTextColor(textColor)
        val drawables = button.compoundDrawables
        // Only the start-side drawable, index 0, is tinted. Mutating the wrapped copy keeps the
        // tint from leaking into other users of the same drawable, and the other three drawables
        // are passed back unchanged.
        val drawable = drawables[0]
        if (drawable != null) {
            DrawableCompat.wrap(drawable).mutate().let { wrapped ->
                DrawableCompat.setTint(wrapped, iconTintColor)
                button.setCompoundDrawablesWithIntrinsicBounds(wrapped, drawables[1], drawables[2], drawables[3])
            }
        }
    }

    private fun getCurrentBrightness(): Int {
        // Falls back to 128 when the setting is absent.
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    /**
     * Declaration order is the menu order, because showSettingMenu maps the clicked index straight
     * into entries.
     */
    enum class SettingMenu(val label: String) {
        Refresh("画面を再読み込み"),
        EditServerUrl("サーバーURLの編集"),
        UpdateDPCApp("ホームアプリのアップデート"),
        UpdateHaisoApp("配送アプリのアップデート")
    }

    private fun showSettingMenu() {
        val options = SettingMenu.entries
        AlertDialog.Builder(this)
            .setItems(options.map {it.label}.toTypedArray()) { _, which ->
                when (options[which]) {
                    SettingMenu.Refresh -> refresh()
                    SettingMenu.EditServerUrl -> editServerUrl()
                    SettingMenu.UpdateDPCApp -> update(ApplicationType.DPCApp)
                    SettingMenu.UpdateHaisoApp -> update(ApplicationType.HaisoApp)
                }
            }.show()
    }

    private fun refresh() {
        setHaisoAppIcon()
        Toast.makeText(this@KioskModeActivity, "画面を再読み込みしました", Toast.LENGTH_SHORT).show()
    }

    /**
     * If the URL cannot be read, a message dialog is shown from lifecycleScope and no editor
     * opens. Otherwise the editor is prefilled and the cursor is placed at the end of the text.
     */
    private fun editServerUrl() {
        val serverUrl = fetchServerUrl()
        if (serverUrl == null) {
            lifecycleScope.launch { 
                MessageDialog.show(supportFragmentManager, "", "サーバーURLの取得に失敗しました。再試行してください。")
            }
            return
        }
        val editText = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            setText(serverUrl)
            setSelection(text.length)
        }
        AlertDialog.Builder(this)
            .setMessage("サーバーURL")
            .setView(editText)
            .setPositiveButton("OK") { _, _ ->
                val updatedUrl = editText.text.toString()
                // The text is passed on without validation, so an empty string is written as is.
                updateServerUrl(updatedUrl)
            }
            .setNegativeButton("キャンセル", null)
            .setCancelable(false)
            .show()
    }

    /**
     * baseUrl is refreshed from the provider on every call, before the updater is created; a
     * failed read shows the retry message and starts no update.
     */
    private fun update(appType: ApplicationType) {
        val serverUrl = fetchServerUrl()
        if (serverUrl == null) {
            lifecycleScope.launch { 
                MessageDialog.show(supportFragmentManager, "", "サーバーURLの取得に失敗しました。再試行してください。")
            }
            return
        }
        app.web.baseUrl = serverUrl
        AppUpdater(this).updateApp(appType)
    }

    /**
     * Reads the server_url column of the provider's first row. It returns null when the query
     * yields no cursor or an empty cursor, when the column is absent (getColumnIndexOrThrow throws
     * and is caught), or on any other exception. The cursor is closed by use in all cases.
     */
    private fun fetchServerUrl(): String? {
        val uri = Uri.parse("content://jp.co.belvaria.haisoapp.server_url_provider/server_url")
        try {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("server_url"))
                }
            }
        } catch (e: Exception) {
            Log.e("e-wit", "サーバーURL取得失敗", e)
        }
        return null
    }

    /**
     * update returns the number of rows changed; zero or an exception both produce the failure
     * message, and a toast is shown either way.
     */
    private fun updateServerUrl(serverUrl: String) {
        val uri = Uri.parse("content://jp.co.belvaria.haisoapp.server_url_provider/server_url")
        val values = ContentValues().apply { put("server_url", serverUrl) }
        val message = try {
            val count = contentResolver.update(uri, values, null, null)
            if (count > 0) "サーバーURLを更新しました" else "サーバーURLの更新に失敗しました"
        }
        catch (e: Exception) {
            Log.e("e-wit", "サーバーURL更新失敗", e)
            "サーバーURLの更新に失敗しました"
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
