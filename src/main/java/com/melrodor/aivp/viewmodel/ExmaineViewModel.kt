/*
 * Fetches the examine status from the server and stores its audit value in ExmaineHelper.
 * queryExmaine launches a coroutine tied to the view model's lifetime, performs the request on the
 * IO dispatcher and then passes only the audit field on. The result therefore reaches the helper
 * rather than a LiveData, and any exception is caught without notice.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.ExamineBean
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExmaineViewModel : ViewModel() {

    val exmianBean by lazy { MutableLiveData<BaseBean<ExamineBean>>() }

    fun queryExmaine() {
        viewModelScope.launch {
            try {
                val dataBean = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.queryExamine(UrlConstant.QUERY_EXMAINE)
                }
                // A response without data, or a failed request, ends the call quietly and leaves
                // the helper's audit value unchanged.
                val data = dataBean?.data ?: return@launch
                ExmaineHelper.setExmainData(data.audit)
            } catch (e: Exception) {
            }
        }
    }
}
