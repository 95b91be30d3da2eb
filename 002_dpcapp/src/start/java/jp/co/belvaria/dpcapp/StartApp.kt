/*
 * Builds the device state before any activity exists, then lets the package manager choose the
 * launcher activity from the manifest. The run therefore follows whatever activity is declared
 * there. Once the startup work on the main looper has drained, the decor view is measured, laid
 * out and drawn into a bitmap at the display size. The bitmap is written as a PNG under target in
 * the working directory.
 */
package jp.co.belvaria.dpcapp

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.ServerUrlProvider

/**
 * Starts the app as Android would on a new device, with Robolectric as the host: this package is
 * device owner, the delivery app's server-URL provider is there, Android has created DPCApp from the
 * manifest, and the launcher starts the manifest's launcher activity. Saves a screenshot of the screen
 * and prints its path. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = ComponentName(context, DeviceAdminReceiver::class.java)
        shadowOf(dpm).setActiveAdmin(admin)
        shadowOf(dpm).setDeviceOwner(admin)
        Robolectric.setupContentProvider(ServerUrlProvider::class.java, ServerUrlProvider.AUTHORITY)

        // !! fails the run when the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherActivity = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcherActivity, launch).setup().get()
        // Runs the tasks that startup posted to the main thread, so the screenshot shows the
        // settled screen rather than the first frame.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val metrics = context.resources.displayMetrics
        // Exact specs at the display size make the drawn view tree fill the bitmap created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("user.dir"), "target/screenshot-main.png")
        // The quality argument is ignored for lossless PNG; outputStream fails if target does not
        // exist under the working directory.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
