/*
 * Receives the PackageInstaller status for a committed install session and logs it. It forwards
 * the status and message to DPCApp and deletes the temporary APK named in the apkFilePath extra.
 * When the installed package is this app itself, it reboots the device. MainActivity supplies the
 * extra when it builds the PendingIntent.
 */
package jp.co.belvaria.dpcapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.util.Log
import java.io.File

/**
 * サイレントインストールした際にapkのインストールが完了したときに呼び出される
 */
class InstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
        // A missing status extra is read as STATUS_FAILURE, so only an explicit success takes the
        // success path.
        val status: Int = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)

        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                Log.d(TAG, "インストール成功: packageName=${packageName}")
            }

            else -> {
                Log.e(TAG, "インストール失敗: packageName=${packageName}, message=${message}")
            }
        }
        (context.applicationContext as? DPCApp)?.notifyInstallResult(status, message)
        // インストールが終わったらAPKファイルを削除
        val apkPath = intent.getStringExtra("apkFilePath")
        apkPath?.let {
            val apkFile = File(it)
            if (apkFile.exists()) {
                val deleted = apkFile.delete()
                Log.d(TAG, "APK削除: $deleted")
            }
        }

        // DPC アプリのインストールが成功したら、端末を再起動
        if (status == PackageInstaller.STATUS_SUCCESS) {
            // Only a successful update of this app triggers a reboot; a successful haiso install
            // does not.
            if (packageName == context.packageName) {
                Log.i(TAG, "DPCアプリをアップデートしました。端末を再起動します")
                val dpm = SystemService.dpm
                val adminComponent = SystemService.adminComponent

                // 再起動を実行
                try {
                    // Failures such as lacking device-owner rights are logged and not rethrown.
                    dpm.reboot(adminComponent)
                } catch (e: Exception) {
                    Log.e(TAG, "再起動に失敗しました", e)
                }
            }
        }
    }
}
