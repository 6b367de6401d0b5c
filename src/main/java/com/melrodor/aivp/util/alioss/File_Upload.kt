/*
 * Uploads a local file to an OSS bucket on an IO coroutine while a loading dialog is shown, then
 * passes the caller a URL made of UrlConstant.MEDIA_BASE plus the object name. Credentials come
 * from an STS provider at UrlConstant.STS_URL, and each upload builds its client with the timeouts
 * and limits set in config. Client and service failures are logged and shown as toasts, and the
 * dialog is cleared in every outcome.
 */
package com.melrodor.aivp.util.alioss

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.melrodor.aivp.MyApp
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class File_Upload {

    /**
     * Lazy, so the dialog is created on the first upLoad call and then reused by later uploads on
     * this instance.
     */
    private val loadDialog by lazy { LoadDialog() }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Logs only on the report where currentSize equals totalSize, which is the final one.
     */
    private val progress = OSSProgressCallback { _: PutObjectRequest, currentSize: Long, totalSize: Long ->
        if (currentSize == totalSize) {
            Log.i("上传 ", "up success")
        }
    }

    private fun credentialProvider(): OSSAuthCredentialsProvider {
        return OSSAuthCredentialsProvider(UrlConstant.STS_URL)
    }

    private fun config(): ClientConfiguration {
        val conf = ClientConfiguration()
        // 15 * 1000 gives 15000 ms for both timeouts.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        // Zero means a failed request is not retried, so the first failure goes straight to the
        // catch blocks.
        conf.maxErrorRetry = 0 // 失败后最大重试次数
        return conf
    }

    fun upLoad(context: Context, bucketName: String, objectName: String, path: String, upSuccessCallback: (generatedURL: String) -> Unit) {
        // The 15000 ms dialog timeout matches the connection timeout, and loadingTimeout shows a
        // toast when it expires.
        loadDialog.createDialog(context, 15 * 1000)
        loadDialog.showDialog()
        loadDialog.loadingTimeout = {
            "获取异常,请稍后重试".ishowToast()
        }
        // putObject blocks, so running it in this IO scope keeps the caller's thread free.
        scope.launch {
            try {
                val oss = OSSClient(MyApp.myApp, UrlConstant.OSS_ENDPOINT, credentialProvider(), config())
                val put = PutObjectRequest(bucketName, objectName, path)
                put.progressCallback = progress
                oss.putObject(put)
                loadDialog.clearDialog()
                // For example, objectName "a/b.mp4" yields MEDIA_BASE followed by "a/b.mp4". The
                // callback runs on the IO coroutine.
                upSuccessCallback("${UrlConstant.MEDIA_BASE}${objectName}")
            } catch (e: ClientException) {
                Log.w("File_upClient:", e.message!!)
                "网络异常".ishowToast()
            } catch (e: ServiceException) {
                Log.w("File_upService:", e.message!!)
                "服务器异常,请稍后重试".ishowToast()
            } finally {
                // Runs after success and after any exception, so the dialog is dismissed either
                // way.
                loadDialog.clearDialog()
            }
        }
    }
}
