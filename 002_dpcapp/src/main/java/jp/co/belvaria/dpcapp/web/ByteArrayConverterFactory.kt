/*
 * Lets Retrofit return raw response bytes. For a ByteArray return type the whole body is read into
 * memory, and any other type gets null so that Retrofit asks the next converter factory.
 */
package jp.co.belvaria.dpcapp.web

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** レスポンスボディをByteArrayに変換する。ByteArray以外の型は他の変換に任せる */
class ByteArrayConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == ByteArray::class.java) Converter<ResponseBody, ByteArray> { it.bytes() } else null
}
