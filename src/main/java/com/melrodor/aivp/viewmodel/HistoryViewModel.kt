/*
 * Loads the history record list and deletes single history entries through the shared Retrofit API
 * service, running each request on the IO dispatcher inside viewModelScope. Results are posted to
 * LiveData fields for observers. Only getRecode shows a loading dialog, and it drops a response
 * that arrives after the dialog's timeout callback has fired.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.RecodeBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryViewModel : ViewModel() {
    /**
     * One lazily created dialog serves every getRecode call, and each call runs createDialog on it
     * again.
     */
    private val loadDialog: LoadDialog by lazy { LoadDialog() }

    val recodeBean: MutableLiveData<BaseBean<RecodeBean>> by lazy { MutableLiveData<BaseBean<RecodeBean>>() }

    val deleteBean: MutableLiveData<BaseBean<*>> by lazy { MutableLiveData<BaseBean<*>>() }

    fun getRecode(context: Context) {
        // A local flag is made fresh on each call, so one request's timeout never suppresses
        // another's result.
        var timeout = false
        viewModelScope.launch {
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog(false)
                loadDialog.loadingTimeout = { timeout = true }
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getRecode(UrlConstant.Recode)
                }
                // A result arriving after the loading timeout is dropped
                if (!timeout) {
                    recodeBean.postValue(data)
                }
            } catch (e: JsonSyntaxException) {
            } catch (e: Exception) {
            } finally {
                // The dialog is cleared whether the request succeeded, threw or timed out.
                loadDialog.clearDialog()
            }
        }
    }

    fun deleteHistory(taskId: String) {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    // The taskId goes to the server as a single-entry map.
                    RetrofitUtils.apiService.deleteHistory(UrlConstant.DELETE_CHANGE_HISTORY, hashMapOf("taskId" to taskId))
                }
                deleteBean.postValue(data)
            } catch (e: Exception) {
            }
        }
    }

}
