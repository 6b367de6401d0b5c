/*
 * Fetches a video download address by shot ID and a task record by task ID, exposing each response
 * through its own LiveData. Both calls follow the same path: show the shared loading dialog,
 * register a timeout callback, run the Retrofit request on the IO dispatcher, then post the result
 * only if the timeout flag is still false. Parse failures stay silent, other exceptions show a
 * toast, and the finally block clears the dialog on every exit path.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.NewInnerTaskBean
import com.melrodor.aivp.base.bean.VideoDownBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 下载
 */
class DownLoadViewModel : ViewModel() {

    /**
     * loading
     */
    private val loadDialog by lazy {
        // One dialog instance serves both requests, so overlapping calls share it and the first to
        // finish calls clearDialog on it.
        LoadDialog()
    }

    val videoDown by lazy {
        MutableLiveData<BaseBean<VideoDownBean>>()
    }

    val taskIdBean by lazy {
        MutableLiveData<BaseBean<NewInnerTaskBean>>()
    }

    /**
     * 获取下载地址
     */
    fun getVideoDown(shotId: String, context: Context) {

        viewModelScope.launch {
            val result: BaseBean<VideoDownBean>?
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog()
                var isTimeout = false
                // The flag is local to this launch; if the callback runs before the request
                // returns, the response is dropped and observers see nothing.
                loadDialog.loadingTimeout = {
                    isTimeout = true
                }

                result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getVideoDown(UrlConstant.getVideoLoad, hashMapOf<String, String>("shotId" to shotId))
                }

                if (!isTimeout) {
                    videoDown.postValue(result)
                }
            } catch (e: Exception) {
                // Parse errors end the call with no toast and no posted value.
                if (e is JsonSyntaxException) {
                    // 数据解析异常时不提示
                } else {
                    ("网络异常或服务器异常").ishowToast()
                }
            } finally {
                loadDialog.clearDialog()
            }

        }
    }

    /**
     * 获取taskid
     */
    fun getTaskId(context: Context, taskId: String) {
        viewModelScope.launch {
            val result: BaseBean<NewInnerTaskBean>?
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog()
                var isTimeout = false
                loadDialog.loadingTimeout = {
                    isTimeout = true
                }
                // Same flow as getVideoDown, but the request map carries taskId.
                result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getTaskId(UrlConstant.GET_TASKID,
                        hashMapOf<String, String>("taskId" to taskId))
                }

                if (!isTimeout) {
                    taskIdBean.postValue(result)
                }
            } catch (e: Exception) {
                if (e is JsonSyntaxException) {
                    // 数据解析异常时不提示
                } else {
                    ("网络异常或服务器异常").ishowToast()
                }
            } finally {
                loadDialog.clearDialog()
            }

        }
    }
}
