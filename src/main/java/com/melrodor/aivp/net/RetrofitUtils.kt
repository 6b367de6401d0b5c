/*
 * Builds one OkHttp client and one ApiService the first time the object is accessed; every caller
 * shares them. HeaderInterceptor is an application interceptor, so it runs before the network
 * logging interceptor whatever the order it was added in. Logged requests therefore already carry
 * the common headers.
 */
package com.melrodor.aivp.net

import android.content.pm.ApplicationInfo
import com.melrodor.aivp.MyApp
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {
    val httplogInter = HttpLoggingInterceptor(HttpLog())
    var apiService: ApiService
        private set

    init {
        val mOkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(httplogInter)//网络
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // Only a debuggable build logs, with full form bodies, including login and payment fields.
        httplogInter.level = if (MyApp.myApp!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            // Setting the level after build() still applies, because the client holds this same
            // interceptor instance, which reads its level on each request.
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        //不在日志中输出用户token、用户id和设备token
        httplogInter.redactHeader("token")
        // The log replaces the values of these named headers but keeps the names, so the rest of
        // HeaderInterceptorData's map is still printed.
        httplogInter.redactHeader("userId")
        httplogInter.redactHeader("deviceToken")
        // Responses are parsed by Gson into the Bean types declared in ApiService.
        apiService = Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(UrlConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
}
