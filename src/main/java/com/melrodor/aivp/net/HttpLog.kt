/*
 * Sends each line from OkHttp's logging interceptor to Android's debug log.
 */
package com.melrodor.aivp.net

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 日志拦截打印
 */
class HttpLog : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("logInterceptor", message)
    }
}
