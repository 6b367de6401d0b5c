/*
 * Requests the complete order list from a fixed relative endpoint and posts the response to
 * vipBean. The request runs on the IO dispatcher inside viewModelScope, and any exception leaves
 * vipBean unchanged.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.PurchaseInfo
import com.melrodor.aivp.net.RetrofitUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatermarkViewModel : ViewModel() {

    //订阅的内容
    val vipBean: MutableLiveData<BaseBean<List<PurchaseInfo>>> by lazy {
        // The instance is created lazily on first access, so observers and queryVipInfo share it.
        MutableLiveData<BaseBean<List<PurchaseInfo>>>()
    }

    //订阅信息
    fun queryVipInfo() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.queryVipInfo("v1/balance/order/all")
                }
                vipBean.postValue(result)
            } catch (e: Exception) {
            }
        }
    }
}
