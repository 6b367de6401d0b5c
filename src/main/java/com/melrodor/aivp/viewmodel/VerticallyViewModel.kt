/*
 * Fetches a record list and deletes history entries through the shared Retrofit API service, and
 * publishes each response to a LiveData for observers. Each call runs in viewModelScope, does the
 * request on the IO dispatcher and posts the result. Any exception is swallowed, so observers see
 * no new value.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.RecodeBean
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VerticallyViewModel : ViewModel() {

    //观察者，以及公布者
    val recodeBean: MutableLiveData<BaseBean<RecodeBean>> by lazy {
        MutableLiveData<BaseBean<RecodeBean>>()
    }

    /**
     * The star projection lets any BaseBean payload returned by the delete call be posted here.
     */
    val deleteBean: MutableLiveData<BaseBean<*>> by lazy {
        MutableLiveData<BaseBean<*>>()
    }


    //获取我的制作列表
    fun getRecode() {

        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getRecode(UrlConstant.Recode)
                }
                recodeBean.postValue(result)

            } catch (e: JsonSyntaxException) {

            } catch (e: Exception) {

            }
        }

    }

    //删除历史记录
    fun deleteHistory(taskId: String) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService
                        .deleteHistory(UrlConstant.DELETE_CHANGE_HISTORY, HashMap<String, String>().apply {
                            // taskId is the only field sent in the request map.
                            put("taskId", taskId)
                        })
                }
                // A failed delete posts nothing, so deleteBean keeps its previous value.
                deleteBean.postValue(result)
            } catch (e: Exception) {
            }
        }

    }
}
