/*
 * Device admin receiver that adds one override APN when admin is enabled, unless the device
 * already has some. It reads the DevicePolicyManager and admin component from SystemService, so
 * DPCApp.onCreate must have run first.
 */
package jp.co.belvaria.dpcapp

import android.content.Context
import android.content.Intent
import android.util.Log
import jp.co.belvaria.dpcapp.web.ApnProfiles

/** デバイス管理者としてのイベントを受け取るレシーバー */
class DeviceAdminReceiver : android.app.admin.DeviceAdminReceiver() {

    /** デバイスオーナープロビジョニング完了 */
    override fun onProfileProvisioningComplete(context: Context, intent: Intent) {
        super.onProfileProvisioningComplete(context, intent)
    }

    override fun onEnabled(context: Context, intent: Intent) {
        super.onEnabled(context, intent)

        // APN追加
        addApn()
    }

    private fun addApn() {
        val dpm = SystemService.dpm
        val adminComponent = SystemService.adminComponent

        val apn = dpm.getOverrideApns(adminComponent)
        if(apn.isEmpty()) {
            Log.i(TAG, "既存APNが存在しません。新規APNを追加します。")
        } else {
            apn.forEach {
                Log.i(TAG, "既存APN: id=${it.id}, name=${it.apnName}")
            }
            // Any existing override APN stops the add, so repeated enable events never pile up
            // duplicate APNs.
            return
        }

        // 新規APNを追加
        val profile = ApnProfiles.iijmobile.toApnSetting()
        dpm.addOverrideApn(adminComponent, profile)
    }
}
