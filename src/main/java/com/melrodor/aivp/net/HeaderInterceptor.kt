package com.melrodor.aivp.net

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A fresh HeaderInterceptorData is built per request, so stored userId and token are
        // reread on every call.
        val mBuilder: Request.Builder = chain.request().newBuilder()
        //添加公共请求的参数
        addHeaders(mBuilder, HeaderInterceptorData().publicRequestMap)
        return chain.proceed(mBuilder.build())
    }


    //添加拦截器构建的 header参数
    private fun addHeaders(builder: Request.Builder, map: HashMap<String, String>): Request.Builder {
        val headers = builder.build().headers().newBuilder()
        map.entries.forEach {
            // Appends, so an existing header with the same name is kept beside this one. Values
            // with non-ASCII characters, such as some device model names, are kept as they are.
            headers.addUnsafeNonAscii(it.key, it.value)
        }
        return builder.headers(headers.build())
    }
}
