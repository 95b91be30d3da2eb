package jp.co.belvaria.dpcapp

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsFromTheManifestAndInstallsTheDeliveryApp() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(context is DPCApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val installer = context.packageManager.packageInstaller
        println(installer.allSessions.map { s -> s.sessionId })
        assertTrue(context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(HAISO_INSTALLED, false))
    }
}
