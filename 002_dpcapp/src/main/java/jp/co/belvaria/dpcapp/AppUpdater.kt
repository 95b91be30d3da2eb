/*
 * Runs an in-app update for either of two applications, from user confirmation through version
 * check, download and installation. updateApp drives the whole sequence in the activity's
 * lifecycleScope, showing one dialog per step and stopping at the first refusal or failure. It
 * asks the web API for the newest version and compares it with the installed one through
 * canUpdate, isOlderThan and toLong. Next it downloads the APK with progress reporting, gunzips it
 * when it starts with the gzip magic bytes, and streams it into a PackageInstaller session. The
 * install result comes back through the app.onInstallResult callback, which installApk sets before
 * committing.
 */
package jp.co.belvaria.dpcapp

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import jp.co.belvaria.dpcapp.dialogs.ConfirmDialog
import jp.co.belvaria.dpcapp.dialogs.DownloadDialog
import jp.co.belvaria.dpcapp.dialogs.LoadingDialog
import jp.co.belvaria.dpcapp.dialogs.MessageDialog
import jp.co.belvaria.dpcapp.domain.ApplicationType
import jp.co.belvaria.dpcapp.web.VersionInfo
import jp.co.belvaria.dpcapp.web.downloads.createDownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** アプリのアップデートを管理するクラス */
class AppUpdater(private val activity: AppCompatActivity) {

    /**
     * 指定されたアプリの最新版をサーバーから取得してアップデートを実行
     * @param appType 更新対象アプリ
     */
    fun updateApp(appType: ApplicationType) {
        val fm = activity.supportFragmentManager
        val title = when(appType) {
            ApplicationType.DPCApp -> "ホームアプリアップデート"
            ApplicationType.HaisoApp -> "配送アプリアップデート"
        }
        // Runs on the main thread because of lifecycleScope, so dialogs can be shown directly;
        // network and file work is moved to Dispatchers.IO with withContext.
        activity.lifecycleScope.launch {
            // 確認メッセージ
            val confirmed = ConfirmDialog.show(
                fm, title,
                "アップデートを開始します。配送アプリからログアウトしていることを確認してください。\n" +
                        "※ログアウトせずにアップデートすると、入力済のデータが削除される可能性があります。"
            )
            if (!confirmed) return@launch

            // サーバーに最新バージョンの存在確認
            val loading = LoadingDialog.newInstance("バージョン確認中")
            loading.show(fm, null)
            // Two failure kinds are handled differently: an IOException shows a connection error
            // with the server URL and stops, while any other exception becomes null and is
            // reported as no downloadable version.
            val versionInfo = try {
                withContext(Dispatchers.IO) {
                    when(appType) {
                        ApplicationType.DPCApp ->
                            app.web.getAutoUpdateLatestDpcVersionInfo(DPC_PRODUCT_ID)
                        ApplicationType.HaisoApp ->
                             app.web.getAutoUpdateLatestVersionInfo(HAISO_PRODUCT_ID)
                    }
                }
            } catch (e: IOException) {
                Log.e("e-wit", "通信エラー", e)
                MessageDialog.show(fm, "通信エラー", "サーバーへの接続に失敗しました。\nサーバーURL=${app.web.baseUrl}")
                return@launch
            } catch (e: Exception) {
                Log.e("e-wit", "最新バージョン取得エラー: ${e.message}", e)
                null
            } finally {
                // Runs on every path, so the loading dialog is gone before any later dialog, even
                // after the early return in the IOException branch.
                loading.dismiss()
            }
            if (versionInfo == null) {
                // サーバーに新しいバージョンなし
                MessageDialog.show(fm, null, "ダウンロード可能なバージョンが存在しません。")
                return@launch
            }

            // 更新可能か確認
            if (!canUpdate(downloadedVersionInfo=versionInfo, appType=appType)) {
                // すでに最新版なので更新しない
                MessageDialog.show(fm, null, "最新のアップデートが存在しません")
                return@launch
            }

            // アップデート開始をユーザーに確認
            val message = if (appType == ApplicationType.DPCApp)
                "最新のアップデートが存在します。\n今すぐアップデートを開始しますか？\n" +
                "※通信状況によっては30分程度かかることもあります\n" +
                "※アップデート完了後、自動で端末を再起動します。"
            else
                "最新のアップデートが存在します。\n今すぐアップデートを開始しますか？\n" +
                "※通信状況によっては30分程度かかることもあります"
            val confirmed2 = ConfirmDialog.show(
                fm, title, message
            )
            if (!confirmed2) return@launch

            // ダウンロード状況を表示するダイアログ
            val downloadDialog = DownloadDialog.newInstance("ダウンロード中")
            downloadDialog.show(fm, null)

            try {
                // サーバーからファイルのダウンロード
                val fileURL = withContext(Dispatchers.IO) {
                    when(appType) {
                        ApplicationType.DPCApp ->
                            app.web.getAutoUpdateLatestDpcApkUrl(DPC_PRODUCT_ID)
                        ApplicationType.HaisoApp ->
                            app.web.getAutoUpdateLatestApkUrl(HAISO_PRODUCT_ID)
                    }
                }

                // The progress callback is invoked from the IO thread, so each update is posted to
                // Dispatchers.Main before it touches the dialog.
                val data = withContext(Dispatchers.IO) {
                    downloadWithProgress(fileURL) { progress ->
                        CoroutineScope(Dispatchers.Main).launch {
                            downloadDialog.updateProgress(progress)
                        }
                    }
                }
                // gzip圧縮されている場合は解凍
                val apk = if (isGzip(data)) decompressGzip(data) else data
                downloadDialog.dismiss()

                // apkインストール実行
                installApk(apk, appType)

            } catch (e: Exception) {
                Log.e("e-wit", "ダウンロード失敗", e)
                MessageDialog.show(fm, null, "ダウンロード失敗:${e.message}")
            } finally {
                downloadDialog.dismiss()
            }

        }
    }

    /**
     * ダウンロードされたバージョンが現在のバージョンと比べて新しいかを判定
     * @param downloadedVersionInfo サーバーからダウンロードされたバージョン情報
     * @param appType 更新対象アプリ
     * @return true=新しいバージョンなので更新可能, false=新しくないので更新不可
     */
    @VisibleForTesting
    internal fun canUpdate(downloadedVersionInfo: VersionInfo, appType: ApplicationType): Boolean {
        // The DPC version comes from the running app itself, and the delivery app's version comes
        // from the package manager, which gives null when that app is absent.
        val versionName = when(appType) {
            ApplicationType.DPCApp ->
                app.versionName
            ApplicationType.HaisoApp ->
                getHaisoAppVersionName()
        }
        return if (versionName == null) {
            // 現在のバージョンが取得できない（未インストール）ので更新する
            true
        } else {
            isOlderThan(versionName=versionName, versionInfo = downloadedVersionInfo)
        }
    }

    /**
     * APKインストール実行
     * @param apk apkバイナリ
     * @param appType 更新対象アプリ
     */
    @VisibleForTesting
    internal suspend fun installApk(apk: ByteArray, appType: ApplicationType) {
        val fm = activity.supportFragmentManager

        // インストール中ダイアログ
        val installDialog = LoadingDialog.newInstance("インストール中")
        installDialog.show(fm, null)
        // インストール結果受け取り実装
        app.onInstallResult = { statusCode, message ->
            activity.runOnUiThread {
                installDialog.dismiss()
                // インストール完了のレスポンスは1回だけ呼ばれる前提
                // 残ったままだと、次回インストール時にもこのコールバックが呼び出されてしまうのでnull化
                app.onInstallResult = null

                // 以下はDPCApp更新時
                // アップデートが成功すれば端末が自動で再起動するので「再起動を待っています」を出力
                if (appType == ApplicationType.DPCApp) {
                    LoadingDialog.newInstance("再起動を待機しています")
                        .show(fm, null)
                }
            }
        }


        // Declared outside the try so the catch block can abandon a session that was opened but
        // never committed.
        var session: PackageInstaller.Session? = null
        try {
            // インストール
            val packageInstaller = activity.packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionId = packageInstaller.createSession(params)
            session = packageInstaller.openSession(sessionId)

            // Writes the whole in-memory APK as one entry named "package", with its exact size
            // given up front.
            withContext(Dispatchers.IO) {
                session.openWrite("package", 0, apk.size.toLong()).use {
                    it.write(apk)
                    it.flush()
                }
            }
            val action = when(appType) {
                ApplicationType.DPCApp -> ACTION_INSTALL_COMMIT_DPC
                ApplicationType.HaisoApp -> ACTION_INSTALL_COMMIT_HAISO
            }
            val intent = Intent(activity, InstallReceiver::class.java).apply {
                this.action = action
            }
            // sessionId is used as the request code so that each session gets its own
            // PendingIntent. FLAG_MUTABLE lets the system add the install status extras to the
            // broadcast.
            val pendingIntent = PendingIntent.getBroadcast(
                activity,
                sessionId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // commit returns right away; the outcome arrives later as the broadcast aimed at
            // InstallReceiver.
            session.commit(pendingIntent.intentSender)
            session.close()

        } catch (e: Exception) {
            // インストール時のエラーの場合は、結果コードが返ってこないので
            // コールバックが呼び出されない。そのため、ここでインストール中ダイアログを消し、書き込み途中のセッションを破棄する
            installDialog.dismiss()
            // Drops any partly written session and rethrows, so updateApp still shows the failure
            // message.
            session?.abandon()
            throw e
        }

    }

    /**
     * 配送アプリのバージョンを機器から取得
     * @return 配送アプリのバージョン名
     */
    private fun getHaisoAppVersionName(): String? {
        try {
            // Flags 0 asks only for basic package info, which is enough to read versionName.
            val haisoAppPackageInfo = activity.packageManager.getPackageInfo(HAISO_PACKAGE_NAME, 0)
            return haisoAppPackageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // 配送アプリがインストールされていない
            return null
        }
    }

    /**
     * 機器にインストール済のアプリのバージョンが ダウンロードされたバージョンよりも前のものならtrue
     * @param versionName 現在のバージョン
     * @param versionInfo サーバーからダウンロードしてきたバージョン
     */
    private fun isOlderThan(versionName: String, versionInfo: VersionInfo): Boolean {
        // Accepts exactly three dot-separated numbers with an optional trailing "d", for example
        // "1.2.3" or "1.2.3d". Any other format fails the match, and the method returns false, so
        // no update is offered.
        val versionRegex = Regex("""(\d+)\.(\d+)\.(\d+)d?""")
        return versionRegex.matchEntire(versionName)?.let {
            val (vMajor, vMinor, vBuild) = it.destructured
            // toInt throws when a number group has too many digits for an Int; the non-local
            // return then gives false.
            val currentVersion = try {
                toLong(vMajor.toInt(), vMinor.toInt(), vBuild.toInt())
            } catch (e: Exception) {
                Log.d("e-wit", "アプリのバージョン番号を解析できません: $versionName")
                return false
            }
            val targetVersion = toLong(versionInfo.major, versionInfo.minor, versionInfo.build)
            // Worked example: installed 1.2.3 against server 1.3.0 compares 0x0001_0002_0000_0003
            // with 0x0001_0003_0000_0000, so the result is true and an update is offered.
            currentVersion < targetVersion

        } ?: false
    }

    /**
     * バージョンを比較用のlongに変換。
     * メジャーを48bit目から、マイナを32bit目から、ビルドを下位32bitに格納する
     * @param major メジャー
     * @param minor マイナ
     * @param build ビルド
     */
    private fun toLong(major: Int, minor: Int, build: Int): Long {
        // Packs the three parts into one Long so that a single numeric comparison orders versions
        // by major, then minor, then build.
        return (major.toLong() shl 48) or (minor.toLong() shl 32) or build.toLong()
    }

    /**
     * バイト配列がgzip圧縮されている状態かを判定
     * 最初の2バイトがgzipか否かの判定
     * @return true=gzip圧縮   false=gzip圧縮されていない
     */
    @VisibleForTesting
    internal fun isGzip(bytes: ByteArray): Boolean =
        bytes.size >= 2 && bytes[0] == GZIPInputStream.GZIP_MAGIC.toByte()
                && bytes[1] == (GZIPInputStream.GZIP_MAGIC shr 8).toByte()
    /**
     * gzip解凍
     * @param compressed 圧縮データ
     * @return 解凍後
     */
    @VisibleForTesting
    internal fun decompressGzip(compressed: ByteArray): ByteArray {
        ByteArrayInputStream(compressed).use { byteIn ->
            GZIPInputStream(byteIn).use { gzipIn ->
                val byteOut = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var len: Int
                // read returns -1 at the end of the stream; each chunk of up to 1024 bytes is
                // appended until then.
                while (gzipIn.read(buffer).also { len = it } != -1) {
                    byteOut.write(buffer, 0, len)
                }
                return byteOut.toByteArray()
            }
        }
    }
    /**
     * ダウンロードの状況をパーセントで出力する機能付きのダウンロード
     * @param url ダウンロード元
     * @param onProgress ダウンロードの割合
     * @return ダウンロードしたデータ
     */
    @VisibleForTesting
    internal suspend fun downloadWithProgress(
        url: String,
        onProgress: (Int) -> Unit
    ): ByteArray {
        // ダウンロードサービス作成
        val service = createDownloadService { downloaded, total ->
            if (total > 0) {
                // For example, 512 of 2048 bytes gives 25. The calculation is skipped when total
                // is 0 or negative, which covers a response with an unknown length.
                onProgress(((downloaded * 100) / total).toInt())
            }
        }
        // ファイルダウンロード
        val response = service.downloadFile(url)
        // A non-2xx status is turned into an IOException, which the download catch block in
        // updateApp reports.
        if (!response.isSuccessful) throw IOException("HTTPエラー: ${response.code()}")

        // ダウンロードが完了したらreturnする
        val body = response.body() ?: throw IOException("レスポンスボディが空です。")
        // The whole file is held in memory, and the method returns only after the body stream is
        // fully copied and closed.
        val output = ByteArrayOutputStream()
        body.byteStream().use { input ->
            input.copyTo(output)
        }
        return output.toByteArray()
    }

}
