/*
 * Creates a Retrofit service that streams files from absolute URLs and reports progress while the
 * body is read. A network interceptor wraps every response body in ProgressResponseBody. Its
 * forwarding source adds up the bytes of each read and passes the running total and the declared
 * length to onProgress. With @Streaming the body is handed over unread, so the callbacks fire as
 * the caller consumes it.
 */
package jp.co.belvaria.dpcapp.web.downloads

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    /** 絶対URLのファイルを読み込みながら取得する */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}

/**
 * ダウンロードサービスを作成
 * @param onProgress ボディを読み込むたびに(読み込み済みバイト数, 全体のバイト数)で呼ばれる。全体が不明なときは-1
 */
fun createDownloadService(onProgress: (downloaded: Long, total: Long) -> Unit): DownloadService {
    val client = OkHttpClient.Builder()
        .addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // body!! throws if a network response has no body; the wrapper replaces the body
            // before Retrofit sees the response.
            response.newBuilder().body(ProgressResponseBody(response.body!!, onProgress)).build()
        }
        .build()
    return Retrofit.Builder()
        // 各リクエストは絶対URLなので、baseUrlは使われない
        .baseUrl("http://localhost/")
        .client(client)
        .build()
        .create(DownloadService::class.java)
}

private class ProgressResponseBody(
    private val body: ResponseBody,
    private val onProgress: (Long, Long) -> Unit
) : ResponseBody() {
    /**
     * Created once on first use, so every source() call returns the same counting stream and the
     * total keeps growing across calls.
     */
    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var downloaded = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) {
                    downloaded += read
                    // Fires only for reads that returned bytes, never at end of stream; for a
                    // 300000-byte body the last call passes 300000.
                    onProgress(downloaded, contentLength())
                }
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()
    override fun contentLength(): Long = body.contentLength()
    override fun source(): BufferedSource = source
}
