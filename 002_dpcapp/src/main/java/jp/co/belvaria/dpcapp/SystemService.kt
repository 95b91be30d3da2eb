/*
 * Holds the DevicePolicyManager and this app's admin component; init must run, as DPCApp.onCreate
 * does, before either property is read, or access throws.
 */
package jp.co.belvaria.dpcapp

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context

object SystemService {
    fun init(context: Context) {
        dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        adminComponent = ComponentName(context,DeviceAdminReceiver::class.java)
    }

    lateinit var dpm: DevicePolicyManager
    lateinit var adminComponent: ComponentName
}
