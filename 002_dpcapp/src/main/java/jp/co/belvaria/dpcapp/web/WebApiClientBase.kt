/*
 * Wraps the auto-update web API. Each public method gets a URL or VersionInfo for a product from
 * the lazily built Retrofit service and turns a non-2xx response into an HttpException.
 * Version-info requests go through the subclass hook executeWithAuthHeader as a Call. APK URL
 * requests are suspend calls that run directly. The service is cached in _service and rebuilt on
 * next use after baseUrl or configureHttpClient changes.
 */
package jp.co.belvaria.dpcapp.web

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

abstract class WebApiClientBase {
    /**
     * Setting a new URL drops the cached service, so the next request builds Retrofit against it.
     */
    var baseUrl = "http://example.com"
        set(value) {
            field = value
            _service = null
        }

    /**
     * Optional hook applied to a fresh OkHttpClient.Builder; when null, Retrofit uses its own
     * default client.
     */
    var configureHttpClient: ((OkHttpClient.Builder) -> Unit)? = null
        set(value) {
            field = value
            _service = null
        }

    /**
     * Passed as the Authorization header argument of every service call.
     */
    private var authHeader: String = ""

    /**
     * Implementations run the Call that createCall builds and return its Response; callers check
     * its status afterwards.
     */
    protected abstract fun <T> executeWithAuthHeader(createCall: () -> Call<T>): Response<T>

    private suspend fun <T> executeWithAuthHeaderSuspend(call: suspend () -> Response<T>): Response<T> {
        return call()
    }

    // Built lazily; cleared whenever baseUrl or configureHttpClient changes.
    private var _service: WebApiService? = null
    private fun getService(): WebApiService {
        val service = _service
        if (service != null) return service

        val contentType = "application/json; charset=utf-8".toMediaTypeOrNull()!!
        val json = Json {
            ignoreUnknownKeys = true
        }

        // Retrofit tries converter factories in the order added, so ByteArrayConverterFactory gets
        // first chance at each type and JSON, ignoring unknown keys, handles the rest.
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ByteArrayConverterFactory())
            .addConverterFactory(json.asConverterFactory(contentType))

        val configure = configureHttpClient
        if (configure != null) {
            val client = OkHttpClient.Builder().apply(configure).build()
            retrofitBuilder.client(client)
        }

        val retrofit = retrofitBuilder.build()

        val newService = retrofit.create(WebApiService::class.java)
        _service = newService
        return newService
    }

    suspend fun getAutoUpdateLatestApkUrl(productId: String): String {
        val response = executeWithAuthHeaderSuspend {
            getService().getAutoUpdateLatestApkUrl(productId, authHeader)
        }
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body() ?: throw IllegalStateException("レスポンスが空です。")
    }

    fun getAutoUpdateLatestVersionInfo(productId: String): VersionInfo {
        val response = executeWithAuthHeader {
            getService().getAutoUpdateLatestVersionInfo(productId, authHeader)
        }
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // An empty body throws NullPointerException here, whereas the URL methods throw
        // IllegalStateException.
        return response.body()!!
    }

    suspend fun getAutoUpdateLatestDpcApkUrl(productId: String): String {
        val response = executeWithAuthHeaderSuspend {
            getService().getAutoUpdateLatestDpcApkUrl(productId, authHeader)
        }
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body() ?: throw IllegalStateException("レスポンスが空です。")
    }

    fun getAutoUpdateLatestDpcVersionInfo(productId: String): VersionInfo {
        val response = executeWithAuthHeader {
            getService().getAutoUpdateLatestDpcVersionInfo(productId, authHeader)
        }
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }
}
