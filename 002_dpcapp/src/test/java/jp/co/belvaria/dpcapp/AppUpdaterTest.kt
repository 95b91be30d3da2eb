/*
 * Runs the app-update flow end to end against a local UpdateServer that serves files from a
 * temporary folder. Before each test the ServerUrlProvider is pointed at that server, and
 * KioskModeActivity is opened as device owner. Updates start from the settings menu. The test then
 * accepts each confirmation in turn and checks the message text, the installed package and whether
 * a reboot was requested. Other tests call AppUpdater.downloadWithProgress, InstallReceiver and
 * the web API client directly. The file names placed in the folder decide which app and version
 * the server offers.
 */
package jp.co.belvaria.dpcapp

import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import java.io.File
import java.io.IOException
import java.util.zip.GZIPOutputStream
import jp.co.belvaria.dpcapp.web.VersionInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.HttpException
import stubs.ServerUrlProvider
import stubs.UpdateServer

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: UpdateServer
    private lateinit var activity: KioskModeActivity

    @Before
    fun start() {
        // The port argument is 0, so every URL in these tests comes from server.url() rather than
        // from a fixed port.
        server = UpdateServer(folder.root, 0)
        makeDeviceOwner()
        // Registered with the server URL before the activity is built, so the activity starts with
        // the URL already set.
        Robolectric.setupContentProvider(ServerUrlProvider::class.java, ServerUrlProvider.AUTHORITY).serverUrl = server.url()
        activity = Robolectric.buildActivity(KioskModeActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Clicks the list entry at the enum constant's ordinal, so the declaration order of
     * SettingMenu must match the menu items.
     */
    private fun update(item: KioskModeActivity.SettingMenu) {
        activity.findViewById<Button>(R.id.button_setting).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item.ordinal)
    }

    /** Answers "はい" to the confirmation shown next and returns its message. */
    private fun confirm(): String {
        waitUntil { activity.dialogOf("confirm_dialog") != null }
        val dialog = activity.dialogOf("confirm_dialog")!!
        return dialog.message.also { dialog.press() }
    }

    private fun messageShown(): String {
        waitUntil { activity.dialogOf("MessageDialog") != null }
        val dialog = activity.dialogOf("MessageDialog")!!
        return dialog.message.also { dialog.press() }
    }

    /**
     * Counted as finished once an installer session has been created and onInstallResult is null
     * again.
     */
    private fun installResultArrived() =
        activity.packageManager.packageInstaller.allSessions.isNotEmpty() && dpcApp().onInstallResult == null

    @Test
    fun updatesTheDeliveryAppFromAPlainApk() {
        // The file name offers version 1.2.0, while the installed versionName checked below is
        // 1.0.0, so the offered version comes from the name and not from the APK.
        File("target/assets/haiso.apk").copyTo(folder.root.resolve("HaisoApp-1.2.0.apk"))
        update(KioskModeActivity.SettingMenu.UpdateHaisoApp)
        // Two confirmations come in this order: starting the update, then reporting a newer
        // version; both must be accepted.
        assertTrue(confirm().startsWith("アップデートを開始します。"))
        assertTrue(confirm().startsWith("最新のアップデートが存在します。"))
        waitUntil { installResultArrived() && activity.progressTitles().isEmpty() }
        assertEquals("1.0.0", activity.packageManager.getPackageInfo(HAISO_PACKAGE_NAME, 0).versionName)
        // Updating the delivery app is not a self-update, so no reboot is requested.
        assertFalse(devicePolicy().rebootRequested)
    }

    @Test
    fun aConfirmationRestoredWithTheRecreatedActivityCloses() {
        val controller = Robolectric.buildActivity(KioskModeActivity::class.java).setup()
        activity = controller.get()
        update(KioskModeActivity.SettingMenu.UpdateHaisoApp)
        waitUntil { activity.dialogOf("confirm_dialog") != null }
        // After the activity is recreated and the main looper has drained, no fragment with the
        // confirmation's tag remains, so the dialog is not restored.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm_dialog"))
    }

    @Test
    fun selfUpdateFromAGzipApkWaitsForTheReboot() {
        // The self-update is offered gzip-compressed as version 1.0.10, which is newer than the
        // installed 1.0.0, so the flow goes on to the reboot step.
        GZIPOutputStream(folder.root.resolve("DPCApp-1.0.10.apk.gz").outputStream()).use {
            it.write(File("target/resources.ap_").readBytes())
        }
        update(KioskModeActivity.SettingMenu.UpdateDPCApp)
        confirm()
        assertTrue(confirm().contains("自動で端末を再起動します"))
        // A successful self-update ends with a reboot request, and the only progress dialog left
        // open is the one that waits for the reboot.
        waitUntil { devicePolicy().rebootRequested && activity.progressTitles() == listOf("再起動を待機しています") }
    }

    @Test
    fun failedInstallClosesTheInstallDialog() {
        // The file is not an APK, so the download and both confirmations succeed but the install
        // fails; the dialog must still close, and the package stays absent.
        folder.root.resolve("HaisoApp-1.0.1.apk").writeText("not an apk")
        update(KioskModeActivity.SettingMenu.UpdateHaisoApp)
        confirm()
        confirm()
        waitUntil { installResultArrived() && activity.progressTitles().isEmpty() }
        assertThrows(PackageManager.NameNotFoundException::class.java) {
            activity.packageManager.getPackageInfo(HAISO_PACKAGE_NAME, 0)
        }
    }

    @Test
    fun versionCheckMessages() {
        // Three failures in turn: an empty folder offers no downloadable version, and
        // DPCApp-1.0.0.apk equals the installed version, so nothing newer exists. A stopped server
        // gives the connection error, with the URL after a newline.
        update(KioskModeActivity.SettingMenu.UpdateDPCApp)
        confirm()
        assertEquals("ダウンロード可能なバージョンが存在しません。", messageShown())

        folder.root.resolve("DPCApp-1.0.0.apk").writeText("same version")
        update(KioskModeActivity.SettingMenu.UpdateDPCApp)
        confirm()
        assertEquals("最新のアップデートが存在しません", messageShown())

        server.stop()
        update(KioskModeActivity.SettingMenu.UpdateDPCApp)
        confirm()
        assertEquals("サーバーへの接続に失敗しました。\nサーバーURL=${server.url()}", messageShown())
    }

    @Test
    fun downloadReportsProgressUpToTheWholeBody() = runBlocking {
        // 300000 bytes are enough to be read in several chunks, so progress is reported more than
        // once.
        val bytes = ByteArray(300_000) { it.toByte() }
        folder.root.resolve("HaisoApp-1.0.0.apk").writeBytes(bytes)
        val progress = mutableListOf<Int>()
        // The callback receives percentages, which never decrease and end at 100 once the whole
        // body has arrived.
        val data = AppUpdater(activity).downloadWithProgress("${server.url()}files/HaisoApp-1.0.0.apk") { progress += it }
        assertArrayEquals(bytes, data)
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        assertTrue(progress.size > 1)
        // A 404 on the download path surfaces as an IOException with the HTTP code in its message.
        val missing = runCatching { AppUpdater(activity).downloadWithProgress("${server.url()}files/none.apk") {} }
        assertEquals("HTTPエラー: 404", (missing.exceptionOrNull() as IOException).message)
    }

    @Test
    fun installReceiverReportsDeletesTheApkAndRebootsOnlyAfterASelfUpdate() {
        val results = mutableListOf<Int>()
        dpcApp().onInstallResult = { status, _ -> results += status }
        val apk = File(dpcApp().cacheDir, "update.apk")
        // Each delivery writes a fresh file and goes on only after the receiver has deleted it, so
        // the file is removed on success and on failure alike.
        fun deliver(status: Int, packageName: String) {
            apk.writeText("apk")
            dpcApp().sendBroadcast(Intent(dpcApp(), InstallReceiver::class.java)
                .putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName)
                .putExtra("apkFilePath", apk.path))
            waitUntil { !apk.exists() }
        }
        deliver(PackageInstaller.STATUS_SUCCESS, HAISO_PACKAGE_NAME)
        deliver(PackageInstaller.STATUS_FAILURE, dpcApp().packageName)
        // A failed self-update and a successful delivery-app install both leave the reboot
        // unrequested; only success for the app's own package requests one.
        assertFalse(devicePolicy().rebootRequested)
        deliver(PackageInstaller.STATUS_SUCCESS, dpcApp().packageName)
        assertTrue(devicePolicy().rebootRequested)
        // Every status reaches onInstallResult in delivery order.
        assertEquals(listOf(PackageInstaller.STATUS_SUCCESS, PackageInstaller.STATUS_FAILURE, PackageInstaller.STATUS_SUCCESS), results)
    }

    @Test
    fun webApiCallsSendPathAndHeaderAndDecodeJson() = runBlocking {
        // MockWebServer answers in queue order, so the five calls below must run in exactly this
        // order.
        MockWebServer().use { mock ->
            mock.enqueue(MockResponse().setBody("""{"major":1,"minor":2,"build":3,"extra":true}"""))
            mock.enqueue(MockResponse().setBody("""{"major":4,"minor":5,"build":6,"fileName":"a.apk"}"""))
            // The APK URL endpoints answer with a JSON string, which comes back as a plain String.
            mock.enqueue(MockResponse().setBody("\"http://host/a.apk\""))
            mock.enqueue(MockResponse().setBody("\"http://host/b.apk\""))
            mock.enqueue(MockResponse().setResponseCode(500))
            val web = dpcApp().web
            // configureHttpClient is applied to a fresh builder; the two checks show it keeps
            // OkHttp's default hostname verifier and trust manager class.
            val client = OkHttpClient.Builder().apply(web.configureHttpClient!!).build()
            assertSame(OkHttpClient().hostnameVerifier, client.hostnameVerifier)
            assertSame(OkHttpClient().x509TrustManager!!.javaClass, client.x509TrustManager!!.javaClass)
            web.baseUrl = mock.url("/").toString()
            // The unknown field extra is ignored, and the missing fileName still decodes equal to
            // the three-number VersionInfo.
            assertEquals(VersionInfo(1, 2, 3), web.getAutoUpdateLatestVersionInfo("HaisoApp"))
            assertEquals(VersionInfo(4, 5, 6, "a.apk"), web.getAutoUpdateLatestDpcVersionInfo("DPCApp"))
            assertEquals("http://host/a.apk", web.getAutoUpdateLatestApkUrl("HaisoApp"))
            assertEquals("http://host/b.apk", web.getAutoUpdateLatestDpcApkUrl("DPCApp"))
            // The fifth call gets HTTP 500, which surfaces as Retrofit's HttpException, unlike the
            // download path's IOException.
            val error = runCatching { web.getAutoUpdateLatestApkUrl("HaisoApp") }.exceptionOrNull() as HttpException
            assertEquals(500, error.code())

            // The paths show every call under /api/AutoUpdate/, with the app name as the last
            // segment.
            val requests = List(5) { mock.takeRequest() }
            assertEquals(listOf("LatestVersionInfo/HaisoApp", "LatestDpcVersionInfo/DPCApp", "LatestApkUrl/HaisoApp",
                "LatestDpcApkUrl/DPCApp", "LatestApkUrl/HaisoApp").map { "/api/AutoUpdate/$it" }, requests.map { it.path })
            requests.forEach { assertEquals("", it.getHeader("Authorization")) }
        }
    }
}
