/*
 * Loads recommended keywords and paged keyword fragments through Retrofit on the IO dispatcher and
 * publishes each response to its own LiveData. getKeyWords wraps its request in a loading dialog
 * and discards the response if the dialog's timeout callback fired first. getKeyFragment fetches
 * without a dialog. Both run in viewModelScope, so pending requests are cancelled when the
 * ViewModel is cleared.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.KeyFragmentBean
import com.melrodor.aivp.base.bean.KeyOutBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinesSearchViewModel : ViewModel() {
    /**
     * One dialog instance is reused across calls and is re-created against the given context on
     * each getKeyWords call.
     */
    private val loadDialog by lazy { LoadDialog() }
    val keyWordBean by lazy {
        MutableLiveData<BaseBean<KeyOutBean>>()
    }
    val keyFragmentBean by lazy {
        MutableLiveData<BaseBean<KeyFragmentBean>>()
    }
    fun getKeyWords(context: Context) {
        viewModelScope.launch {
            // Local to each launch, so a timeout from one call cannot affect a later call.
            var timeOut = false
            try {
                loadDialog.apply {
                    createDialog(context)
                    showDialog()
                    loadingTimeout = {
                        timeOut = true
                    }
                }
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getKeyWords(UrlConstant.Recommended_keywords)
                }
                // The dialog already timed out, so the result is dropped
                if (timeOut) return@launch
                keyWordBean.postValue(data)
            } catch (e: JsonSyntaxException) {
            } catch (e: Exception) {
            } finally {
                // Runs on success, the timeout return, caught exceptions and coroutine
                // cancellation alike.
                loadDialog.clearDialog()
            }
        }
    }

    /**
     * The page number is sent under the pageIdx key, alongside the id as categoryId.
     */
    private suspend fun queryNetWork(id: String, pageNo: Int) = withContext(Dispatchers.IO) {
        RetrofitUtils.apiService.getKeyFragment(
            UrlConstant.Keywords_fragment,
            hashMapOf(
                "categoryId" to id,
                "pageIdx" to pageNo
            )
        )
    }

    fun getKeyFragment(_id: String, pageNum: Int) {
        viewModelScope.launch {
            try {
                val networkData = queryNetWork(_id, pageNum)
                keyFragmentBean.postValue(networkData)
            } catch (e: JsonSyntaxException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
