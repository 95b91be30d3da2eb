/*
 * Entry activity that sizes a top spacer and asks for write-settings permission on every resume.
 * It silently installs the bundled haiso APK once, and on a button press makes KioskModeActivity
 * the persistent home and enables lock task. The install copies the asset to cacheDir and checks
 * that it parses and is not already installed. It then streams the file into a PackageInstaller
 * session and commits with a broadcast to InstallReceiver, which later deletes the copy. A
 * SharedPreferences flag makes the install run at most once while app data lasts.
 */
package jp.co.belvaria.dpcapp

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 上部フレームの高さをステータスバーの高さに合わせる
        // ナビバーに色を設定
        val frameTop: FrameLayout = findViewById(R.id.frame_top)
        // From Android 15 the spacer is a fixed 40 dp, for example 80 px at density 2.0, and the
        // navigation bar is set to grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val statusBarHeight: Int = app.dpToPx(this, 40)
            frameTop.layoutParams.height = statusBarHeight
            window.setNavigationBarColor(Color.GRAY)
        } else {
            // Android 15未満では幅の高さを0にしてフレームを非表示にする
            frameTop.layoutParams.height = 0
        }

        // キオスクモード開始ボタン
        findViewById<Button>(R.id.button_start_kiosk_mode).setOnClickListener  { startKioskMode(this) }

        // 配送アプリをインストール
        installHaisoApp(this)
    }

    override fun onResume() {
        super.onResume()

        // システム設定の変更許可を確認
        if (!Settings.System.canWrite(this)) {
            AlertDialog.Builder(this)
                .setMessage("システム設定の変更を許可してください").setPositiveButton("OK") { _, _ ->
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    // The package: URI opens the settings page for this app rather than the
                    // general list.
                    intent.data = Uri.parse("package:" + packageName)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }.show()
        }
    }

    /** 配送アプリをインストール */
    private fun installHaisoApp(context: Context) {
        // インストール済みフラグを取得
        val prefs = getSharedPreferences(PREF, MODE_PRIVATE)
        // The default is false, so a fresh install or cleared app data tries the install again.
        val isHaisoInstalled = prefs.getBoolean(HAISO_INSTALLED,false)
        if(isHaisoInstalled) {
            // 配送アプリがインストール済みの場合はインストールしない
            return
        }

        // assetsフォルダーからapkファイルを取得
        val apkName ="haiso.apk"
        // The copy overwrites any earlier haiso.apk left in cacheDir.
        val apkFile = File(context.cacheDir, apkName)
        try {
            context.assets.open(apkName).use { inputStream ->
                apkFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is a subclass of IOException and is caught first, so a missing
            // asset is logged as a warning rather than an error.
            Log.w(TAG, "APKファイルがassets内に見つかりません: $apkName")
            return
        } catch (e: IOException) {
            Log.e(TAG, "APKのコピー中にエラーが発生しました")
            return
        }

        val packageManager = context.packageManager
        // This parses the copied archive without installing it; null means the file is not a
        // readable APK.
        val packageInfo = packageManager.getPackageArchiveInfo(apkFile.absolutePath, 0)
        val packageName =  packageInfo?.packageName

        if(packageInfo == null) {
            Log.e(TAG, "APKファイルからパッケージ情報が取得できませんでした")
            return
        }

        // 既にインストールされているかチェック（バージョンチェックは省略）
        try {
            // If this call succeeds, the package is already on the device, so the flag is stored
            // and no session is created; NameNotFoundException falls through to the install.
            packageManager.getPackageInfo(packageName!!, 0)
            Log.i(TAG, "既に配送アプリがインストールされています: $packageName")
            // インストール済みフラグを設定
            val editor = prefs.edit()
            editor.putBoolean(HAISO_INSTALLED, true)
            editor.apply()
            return
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i(TAG, "配送アプリのインストールを開始します")
        }

        // インストールセッションを作成
        val packageInstaller = packageManager.packageInstaller
        // Full install mode means the session contents stand as the whole app rather than being
        // added to an existing one.
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)

        // The APK is written under a fixed entry name with length -1 (size unknown), and fsync
        // flushes the bytes before commit.
        apkFile.inputStream().use { input ->
            session.openWrite("install_session", 0, -1).use { output ->
                input.copyTo(output)
                session.fsync(output)
            }
        }

        // The apkFilePath extra lets InstallReceiver delete the cached copy once the result
        // arrives.
        val intent = Intent(context, InstallReceiver::class.java).apply {
            putExtra("apkFilePath", apkFile.absolutePath)  // APKファイルの絶対パスを渡す
        }
        // FLAG_MUTABLE lets the installer add its status extras to the intent, and using sessionId
        // as the request code keeps each session's PendingIntent distinct.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        val pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, flag)
        // commit returns at once; the outcome arrives later through InstallReceiver.
        session.commit(pendingIntent.intentSender)
        session.close()

        // インストール済みフラグを設定
        val editor = prefs.edit()
        // The flag is stored right after commit, before the install result is known.
        editor.putBoolean(HAISO_INSTALLED, true)
        editor.apply()
    }

    /**
     * キオスクモード開始
     * このアプリのキオスクモードの起動Activityを登録（KioskModeActivity）
     * 任意のアプリ(runningPackages配列 このアプリは必須)のロックタスクモード登録
     */
    private fun startKioskMode(context: Context) {
        val packageManager = context.packageManager
        val dpm = SystemService.dpm
        val adminComponent = SystemService.adminComponent

        // キオスクモード起動を登録
        val componentName = ComponentName(context, KioskModeActivity::class.java)
        // Enabling the component lets it resolve as a home activity; DONT_KILL_APP keeps this
        // process running during the change.
        packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        val intentFilter = IntentFilter(Intent.ACTION_MAIN)
        intentFilter.addCategory(Intent.CATEGORY_HOME)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
        // As a persistent preferred activity, KioskModeActivity answers every HOME intent without
        // a chooser until the admin clears it.
        dpm.addPersistentPreferredActivity(adminComponent, intentFilter, componentName)

        // ロックタスクモードで許可されるパッケージの指定（必須）
        val runningPackages = arrayOf(context.packageName, HAISO_PACKAGE_NAME)
        // Only these two packages may enter lock task mode, and this list replaces any earlier
        // one; the feature flags below keep the status bar info, notifications, home, overview,
        // global actions and keyguard available.
        dpm.setLockTaskPackages(adminComponent, runningPackages)

        // 全機能を許可
        dpm.setLockTaskFeatures(
            adminComponent,
            DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO or
                DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS or
                DevicePolicyManager.LOCK_TASK_FEATURE_HOME or
                DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW or
                DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS or
                DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD
        )

        // ホーム（キオスクモードActivity）を開始
        val homeIntent = Intent(Intent.ACTION_MAIN)
        // The HOME intent now resolves to KioskModeActivity through the preferred activity
        // registered above.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        context.startActivity(homeIntent)
        // このActivityを終了
        if (context is Activity) {
            // Finishing removes MainActivity from the back stack, so Back cannot return to it from
            // the kiosk home.
            context.finish()
        }
    }
}
