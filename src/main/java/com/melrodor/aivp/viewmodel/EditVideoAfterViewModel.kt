/*
 * Fetches a task by id on the IO dispatcher while a loading dialog is shown, then publishes the
 * response through taskIdBean for observers. The dialog's timeout callback sets a per-call flag,
 * which makes a late response get discarded.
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

class EditVideoAfterViewModel : ViewModel() {

    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadDialog()
    }
    /**
     * Lazily created so observers and getTaskId share one LiveData; postValue lets it be set from
     * any thread.
     */
    val taskIdBean by lazy {
        MutableLiveData<BaseBean<NewInnerTaskBean>>()
    }

    fun getTaskId(context: Context, taskId: String) {
        // Local to each call and captured by both the coroutine and the timeout lambda, so
        // overlapping calls keep separate flags.
        var timeOut = false
        viewModelScope.launch {
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog(false)
                loadDialog.loadingTimeout = { timeOut = true }
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getTaskId(
                        UrlConstant.GET_TASKID,
                        hashMapOf("taskId" to taskId)
                    )
                }
                // A response arriving after the loading timeout is dropped
                if (timeOut) return@launch
                taskIdBean.postValue(data)
            } catch (e: JsonSyntaxException) {
                // Malformed responses are ignored silently
            } catch (e: Exception) {
                "\u7f51\u7edc\u5f02\u5e38\u6216\u670d\u52a1\u5668\u5f02\u5e38".ishowToast()
            } finally {
                // Runs on success, on the timeout return and after either catch branch.
                loadDialog.clearDialog()
            }
        }
    }
}
