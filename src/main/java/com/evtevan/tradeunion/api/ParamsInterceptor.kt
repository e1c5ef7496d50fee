/*
 * Logs each HTTP exchange for debugging. It times the call, reads the whole response body, and
 * logs the URL-decoded request, the body of POST requests and the response text. Because reading
 * the body consumes it, the interceptor returns a copy of the response with a fresh body made from
 * the text it read.
 */
package com.evtevan.tradeunion.api

import com.evtevan.tradeunion.utils.tools.MyLogUtils

import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class ParamsInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val times = System.currentTimeMillis()
        // The timer wraps only the rest of the chain, so the logged time covers sending, waiting
        // and receiving.
        var response = chain.proceed(chain.request())
        val diff = System.currentTimeMillis() - times
        val responseBody = response.body!!
        val type = responseBody.contentType()
        // string() reads the whole body into memory and closes it, which is why a new body is
        // built from content before returning.
        val content = response.body!!.string()
        MyLogUtils.d("Response", "\n")
        MyLogUtils.d("Response", "----------请求开始----------------")
        MyLogUtils.d("Response",
            "| " + URLDecoder.decode(request.toString(), "UTF-8"))
        if ("POST" == request.method ) {
            val buffer = Buffer()
            try {
                request.body?.writeTo(buffer)
                var charset = Charset.forName("UTF-8")
                val contentType = request.body?.contentType()
                if (contentType != null) {
                    // If the content type names no charset, the UTF-8 default passed in is
                    // returned.
                    charset = contentType.charset(Charsets.UTF_8)!!
                }
                MyLogUtils.d("Response", "| RequestParams: " + buffer.readString(charset))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        MyLogUtils.d("Response", "| Response:$content")
        MyLogUtils.d("Response", "----------请求结束，用时:$diff----------")
        return response.newBuilder()
            .body(ResponseBody.create(type, content))
            .build()
    }

    /**
     * Escapes any % not followed by two hex digits as %25 and every + as %2B, then URL-decodes, so
     * those characters survive. For example, "a+b%zz" becomes "a%2Bb%25zz" and decodes back to
     * "a+b%zz". If decoding fails, the escaped text is returned.
     */
    fun replacer(str: String): String {
        var data = str
        try {
            data = data.replace("%(?![0-9a-fA-F]{2})".toRegex(),"%25")
            data = data.replace("\\+".toRegex(), "%2B")
            data = URLDecoder.decode(data, "utf-8")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return data
    }
}
