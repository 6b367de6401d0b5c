/*
 * getTaskId shows a loading dialog, runs the task request on the IO dispatcher, then posts the
 * response to taskIdBean. The dialog's timeout callback sets a local flag that is checked after
 * the request returns, so a response arriving after the timeout is dropped. The dialog is cleared
 * in finally on every path.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.NewInnerTaskBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeVDownLoadViewModel : ViewModel() {

    /**
     * One dialog is created lazily and reused across calls, with createDialog run again for each
     * request.
     */
    private val loadDialog: LoadDialog by lazy {
        LoadDialog()
    }

    /**
     * 获取任务id
     */
    val taskIdBean: MutableLiveData<BaseBean<NewInnerTaskBean>> by lazy {
        MutableLiveData<BaseBean<NewInnerTaskBean>>()
    }

    fun getTaskId(context: Context, taskId: String) {
        viewModelScope.launch {
            var isTimeout = false
            try {
                loadDialog.apply {
                    createDialog(context)
                    showDialog()
                    loadingTimeout = {
                        isTimeout = true
                    }
                }
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getTaskId(UrlConstant.GET_TASKID, hashMapOf(Pair("taskId", taskId)))
                }
                if (isTimeout) {
                    return@launch
                }
                // postValue lets observers receive the result on the main thread.
                taskIdBean.postValue(result)
            } catch (e: JsonSyntaxException) {
                // malformed response is ignored silently
            } catch (e: Exception) {
                // Other failures only show a toast; taskIdBean keeps its previous value.
                ishowToast("网络异常或服务器异常")
            } finally {
                loadDialog.clearDialog()
            }
        }
    }

}
