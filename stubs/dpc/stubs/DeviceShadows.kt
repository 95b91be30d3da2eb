/*
 * Robolectric shadows that stand in for the device where Robolectric has no behaviour of its own:
 * the device-policy service's APN overrides and reboot, and the package installer's work when a
 * session is committed (it installs the written apk with its components and their intent filters,
 * and reports the result to the session's status receiver, as Android does).
 * robolectric.properties registers them for the tests and the start command.
 */
package stubs

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.telephony.data.ApnSetting
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDevicePolicyManager
import org.robolectric.shadows.ShadowPackageInstaller
import org.robolectric.shadows.ShadowPackageParser

@Implements(DevicePolicyManager::class)
class ShadowDevicePolicyService : ShadowDevicePolicyManager() {
    val overrideApns = mutableListOf<ApnSetting>()
    var rebootRequested = false

    @Implementation
    protected fun getOverrideApns(admin: ComponentName): List<ApnSetting> = overrideApns.toList()

    @Implementation
    protected fun addOverrideApn(admin: ComponentName, apnSetting: ApnSetting): Int {
        overrideApns += apnSetting
        // This stub returns the list size. The public DevicePolicyManager.addOverrideApn returns
        // the new APN's id, or -1 on failure.
        return overrideApns.size
    }

    @Implementation
    protected fun reboot(admin: ComponentName) {
        // This stub only records the request, while the public reboot restarts the device.
        rebootRequested = true
    }
}

@Implements(PackageInstaller.Session::class)
class ShadowInstallSession : ShadowPackageInstaller.ShadowSession() {
    private val written = ByteArrayOutputStream()

    /**
     * This stub ignores name, offset and length and hands every call the same buffer.
     */
    @Implementation
    override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream = written

    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        val app = RuntimeEnvironment.getApplication()
        val apk = File.createTempFile("session", ".apk", app.cacheDir)
        apk.writeBytes(written.toByteArray())
        val parsed = runCatching { ShadowPackageParser.callParsePackage(apk.toPath()) }.getOrNull()
        val result = Intent()
        if (parsed == null) {
            apk.delete()
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_PARSE_FAILED_NOT_APK")
        } else {
            shadowOf(app.packageManager).addPackageInternal(parsed)
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, parsed.packageName)
        }
        statusReceiver.sendIntent(app, 0, result, null, null)
    }
}
