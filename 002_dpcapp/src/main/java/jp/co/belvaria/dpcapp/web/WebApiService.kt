/*
 * Declares four GET endpoints of the auto-update API, each taking the product id in the path and
 * an Authorization header value.
 */
package jp.co.belvaria.dpcapp.web

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface WebApiService {

    /**
     * URL endpoints are suspend functions returning a Response directly; version-info endpoints
     * return a Call that WebApiClientBase passes through executeWithAuthHeader.
     */
    @GET("api/AutoUpdate/LatestApkUrl/{productId}")
    suspend fun getAutoUpdateLatestApkUrl(@Path("productId") productId: String, @Header("Authorization") authHeader: String): Response<String>

    @GET("api/AutoUpdate/LatestVersionInfo/{productId}")
    fun getAutoUpdateLatestVersionInfo(@Path("productId") productId: String, @Header("Authorization") authHeader: String): Call<VersionInfo>

    @GET("api/AutoUpdate/LatestDpcApkUrl/{productId}")
    suspend fun getAutoUpdateLatestDpcApkUrl(@Path("productId") productId: String, @Header("Authorization") authHeader: String): Response<String>

    @GET("api/AutoUpdate/LatestDpcVersionInfo/{productId}")
    fun getAutoUpdateLatestDpcVersionInfo(@Path("productId") productId: String, @Header("Authorization") authHeader: String): Call<VersionInfo>
}
