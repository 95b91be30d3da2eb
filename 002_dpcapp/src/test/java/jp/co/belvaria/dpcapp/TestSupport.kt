/*
 * Helpers shared by the Robolectric tests. They reach the application, its preferences and the
 * device-policy manager through RuntimeEnvironment, set up device-owner state, drain the main
 * looper, and read or press dialogs. devicePolicy() works only while ShadowDevicePolicyService is
 * the shadow registered for DevicePolicyManager, because the extracted shadow is cast to that
 * type. The dialog helpers look views up by Android's standard alert ids.
 */
package jp.co.belvaria.dpcapp

import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import stubs.ShadowDevicePolicyService

/**
 * The cast throws ClassCastException unless the test application is DPCApp.
 */
fun dpcApp() = RuntimeEnvironment.getApplication() as DPCApp

/** The app's preferences, where the first launch flags the delivery app's install. */
fun prefs() = dpcApp().getSharedPreferences(PREF, Context.MODE_PRIVATE)

fun dpm() = dpcApp().getSystemService(DevicePolicyManager::class.java)

fun devicePolicy(): ShadowDevicePolicyService = Shadow.extract(dpm())

/**
 * This is a getter, so it is rebuilt from the current application on every access.
 */
val adminComponent get() = ComponentName(dpcApp(), DeviceAdminReceiver::class.java)

/** As provisioning leaves a new device: this package is its device owner. */
fun makeDeviceOwner() {
    // The component becomes an active admin before it becomes device owner, the same order as on a
    // device.
    shadowOf(dpm()).setActiveAdmin(adminComponent)
    shadowOf(dpm()).setDeviceOwner(adminComponent)
}

/** Runs the main looper, with the app's background coroutines, until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    // The deadline uses wall-clock time, because background threads run in real time while the
    // looper is idled by hand.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // After each idle the condition is tested first; only then does check throw
        // IllegalStateException("timed out"), which fails the calling test.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The 10 ms sleep lets background threads make progress between looper passes.
        Thread.sleep(10)
    }
}

/** The showing dialog of the dialog fragment with this tag (ConfirmDialog, MessageDialog). */
fun AppCompatActivity.dialogOf(tag: String): Dialog? =
    (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }

/** The showing progress dialogs' titles (LoadingDialog, DownloadDialog). */
fun AppCompatActivity.progressTitles(): List<String> = supportFragmentManager.fragments
    .mapNotNull { (it as? DialogFragment)?.dialog?.takeIf { d -> d.isShowing } }
    .filter { it.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() }
    .map { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString() }

/**
 * Throws NullPointerException if the dialog has no android.R.id.message view.
 */
val Dialog.message get() = findViewById<TextView>(android.R.id.message).text.toString()

fun Dialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
    // button1 is the positive id and button2 the negative one, so any other which, such as
    // BUTTON_NEUTRAL, presses the negative button.
    findViewById<Button>(if (which == DialogInterface.BUTTON_POSITIVE) android.R.id.button1 else android.R.id.button2).performClick()
    // Idling runs the click's queued effects before press returns.
    shadowOf(Looper.getMainLooper()).idle()
}
