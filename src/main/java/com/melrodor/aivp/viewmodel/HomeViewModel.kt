/*
 * Loads recommended keywords and paged keyword fragments from the network for a screen that
 * observes two LiveData fields. Each request runs in viewModelScope, which cancels it when the
 * ViewModel is cleared, and switches to Dispatchers.IO for the Retrofit call. The response is then
 * posted, so a failed call leaves the previous value in place.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.KeyFragmentBean
import com.melrodor.aivp.base.bean.KeyOutBean
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {

    /**
     * Created lazily on first access, so observers and getKeyWords share one instance.
     */
    val keyWordBean: MutableLiveData<BaseBean<KeyOutBean>> by lazy {
        MutableLiveData<BaseBean<KeyOutBean>>()
    }

    fun getKeyWords() {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getKeyWords(UrlConstant.Recommended_keywords)
                }
                keyWordBean.postValue(data)
            } catch (e: JsonSyntaxException) {
                // malformed response: keep the current value
            } catch (e: Exception) {
            }
        }
    }

    val keyFragmentBean: MutableLiveData<BaseBean<KeyFragmentBean>> by lazy {
        MutableLiveData<BaseBean<KeyFragmentBean>>()
    }

    /**
     * Sends the category id and page index as a map; for example, _id 3 and pageNum 2 send
     * categoryId=3 and pageIdx=2.
     */
    private suspend fun queryNetWork(_id: Int, pageNum: Int): BaseBean<KeyFragmentBean>? {
        return withContext(Dispatchers.IO) {
            RetrofitUtils.apiService.getKeyFragment(
                UrlConstant.Keywords_fragment, hashMapOf("categoryId" to _id, "pageIdx" to pageNum)
            )
        }

    }

    fun getKeyFragment(_id: Int, pageSize: Int, pageNum: Int, loadError: (() -> Unit)? = null) {
        viewModelScope.launch {
            try {

                val networkData = queryNetWork(_id, pageNum)
                keyFragmentBean.postValue(networkData)

            } catch (e: JsonSyntaxException) {
                // malformed response is ignored without reporting a load error
            } catch (e: Exception) {
                // Only non-JSON failures reach this callback, and a null callback drops the error.
                loadError?.invoke()
            }
        }
    }
}
