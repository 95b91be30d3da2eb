/*
 * Runs the Retrofit call built by createCall synchronously and returns its response without adding
 * any auth header.
 */
package jp.co.belvaria.dpcapp

import jp.co.belvaria.dpcapp.web.WebApiClientBase
import retrofit2.Call
import retrofit2.Response

class WebApiClient: WebApiClientBase() {

    override fun <T> executeWithAuthHeader(createCall: () -> Call<T>): Response<T> {
        val call = createCall.invoke()
        val response = call.execute()
        return response
    }
}
