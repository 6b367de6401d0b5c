package com.melrodor.aivp.net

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
        // Logging is a network interceptor, so it runs after HeaderInterceptor and logs the added
        // headers.
        val mOkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(httplogInter)//网络
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // BODY logs full form bodies, including login and payment fields.
        httplogInter.level = HttpLoggingInterceptor.Level.BODY
        //不在日志中输出用户token
        httplogInter.redactHeader("token")
        // The @Url values passed to each call resolve against BASE_URL.
        apiService = Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(UrlConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
}
