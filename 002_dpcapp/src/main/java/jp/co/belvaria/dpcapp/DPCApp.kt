/*
 * Application subclass that publishes itself through the global app and initialises SystemService
 * before any activity or receiver uses it. It also sets HTTP timeouts and full-body logging on the
 * web client. InstallReceiver reaches it through the application context to pass install results
 * to the onInstallResult callback.
 */
package jp.co.belvaria.dpcapp

import android.app.Application
import android.content.Context
import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class DPCApp : Application() {

    val versionName = BuildConfig.VERSION_NAME
    val web = WebApiClient()

    var onInstallResult : ((Int, String?) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "**** DPCApp.onCreate(): BuildConfig.VERSION_NAME=${versionName}")
        app = this
        SystemService.init(this)
        //タイムアウトとログレベル設定
        web.configureHttpClient = {
            it.connectTimeout(30, TimeUnit.SECONDS)
            it.writeTimeout(30, TimeUnit.SECONDS)
            it.readTimeout(60, TimeUnit.SECONDS)
            val log = HttpLoggingInterceptor()
            log.level = HttpLoggingInterceptor.Level.BODY
            it.addInterceptor(log)
        }
    }
    
    fun dpToPx(context: Context, value: Int): Int {
        val scale = context.resources.displayMetrics.density
        // The result is truncated toward zero, so 10 dp at density 2.75 gives 27.5, which becomes
        // 27.
        return (value * scale).toInt()
    }

    fun notifyInstallResult(status:Int, message:String?) {
        onInstallResult?.invoke(status,message)
    }
}
