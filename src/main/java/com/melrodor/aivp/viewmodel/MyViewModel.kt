/*
 * Fetches two server responses and publishes each to observers through its own LiveData. Each
 * fetch method launches a coroutine in viewModelScope, runs the Retrofit call on the IO dispatcher
 * and then posts the result. Any exception leaves the LiveData untouched, so observers see no
 * failure signal. The calls are independent, can run in any order and are cancelled when the
 * ViewModel is cleared.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.PurchaseInfo
import com.melrodor.aivp.base.bean.RecodeBean
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyViewModel:ViewModel() {
    /**
     * Created on first access, so observers and later posts share one instance.
     */
    val recodeBean by lazy {
        MutableLiveData<BaseBean<RecodeBean>>()
    }
    val vipBean by lazy {
        MutableLiveData<BaseBean<List<PurchaseInfo>>>()
    }

    fun getRecode() {
        viewModelScope.launch{
            try{
                val data = withContext(Dispatchers.IO){
                    RetrofitUtils.apiService.getRecode(UrlConstant.Recode)
                }
                recodeBean.postValue(data)
            } catch (e:JsonSyntaxException) {
                // Malformed response is ignored
            } catch (e:Exception) {
                // Request failures are ignored
            }
        }
    }
    fun queryVipInfo() {
        viewModelScope.launch{
            try{
                val data = withContext(Dispatchers.IO){
                    // The endpoint path is passed as a literal here rather than taken from
                    // UrlConstant.
                    RetrofitUtils.apiService.queryVipInfo("v1/balance/order/all")
                }
                vipBean.postValue(data)
            } catch (e:Exception) {
                // Request failures are ignored
            }
        }
    }
}
