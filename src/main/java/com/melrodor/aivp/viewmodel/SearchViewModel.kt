/*
 * Two network fetches are exposed to screens through LiveData: a list of recommended keywords, and
 * paged content fragments for one keyword. Each call launches a coroutine in viewModelScope that
 * shows the shared loading dialog and runs the Retrofit request on the IO dispatcher. It posts the
 * result to its LiveData unless the dialog's timeout callback has fired first. The dialog is
 * cleared once the request finishes.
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

class SearchViewModel : ViewModel() {
    // 加载dialog
    private val loadDialog: LoadDialog by lazy {
        // One dialog instance is built lazily on first use and shared by both request methods.
        LoadDialog()
    }
    // 关键字合集
    val keyWordBean: MutableLiveData<BaseBean<KeyOutBean>> by lazy {
        MutableLiveData()
    }
    // 关键字内容片段合集
    val keyFragmentBean: MutableLiveData<BaseBean<KeyFragmentBean>> by lazy {
        MutableLiveData()
    }

    /**
     * description: 获取关键字合集
     */
    fun getKeyWords(context: Context) {
        viewModelScope.launch {
            // The loadingTimeout lambda set below captures this per-request flag, so a response
            // that arrives after the dialog reports a timeout is dropped instead of posted.
            var isTimeout = false
            try {
                //--创建网络请求的 loading 框
                loadDialog.createDialog(context)
                //--显示 loading 框
                loadDialog.showDialog()
                //--请求超时后标记超时，不再分发结果
                loadDialog.loadingTimeout = {
                    isTimeout = true
                }
                // The request runs off the main thread while this coroutine suspends; clearing the
                // ViewModel cancels it through viewModelScope.
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getKeyWords(UrlConstant.Recommended_keywords)
                }

                if (!isTimeout) {
                    keyWordBean.postValue(data)
                }
            } catch (e: JsonSyntaxException) {

            } catch (e: Exception) {

            } finally {
                // Finally runs after success, a caught exception or cancellation, so the dialog is
                // cleared on every path.
                loadDialog.clearDialog()
            }
        }
    }

    /**
     * description: 获取对应关键字内容片段合集
     */
    fun getKeyFragment(keyword: String, pageSize: Int, pageNum: Int, context: Context) {
        viewModelScope.launch {
            var isTimeout = false
            try {
                //--创建网络请求的 loading 框
                loadDialog.createDialog(context)
                //--显示 loading 框
                loadDialog.showDialog()
                //--请求超时后标记超时，不再分发结果
                loadDialog.loadingTimeout = {
                    isTimeout = true
                }
                val data = withContext(Dispatchers.IO) {
                    // For example, keyword "cat", pageSize 10 and pageNum 2 become three map
                    // entries passed with the endpoint constant.
                    val maps = hashMapOf<String, Any>("keyword" to keyword, "pageSize" to pageSize, "pageNum" to pageNum)
                    RetrofitUtils.apiService.getKeyFragment(UrlConstant.Keywords_fragment, maps)
                }

                // Same timeout rule as getKeyWords: a late result is not posted.
                if (!isTimeout) {
                    keyFragmentBean.postValue(data)
                }
            } catch (e: JsonSyntaxException) {

            } catch (e: Exception) {

            } finally {
                loadDialog.clearDialog()
            }
        }
    }
}
