/*
 * Requests material data for a share link on the IO dispatcher while a loading dialog is shown,
 * then publishes the result to observers through LiveData. A timeout callback on the dialog sets a
 * local flag, and a late response is discarded. The finally block clears the dialog after success,
 * failure or timeout.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.MaterialBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialViewModel : ViewModel() {

    /**
     * One lazily created dialog is reused by every call.
     */
    private val loadDialog: LoadDialog by lazy { LoadDialog() }
    val materialBean: MutableLiveData<MaterialBean> by lazy { MutableLiveData() }

    fun getMaterial(context: Context, share: String) {
        viewModelScope.launch {
            var timeOut = false
            try {
                loadDialog.createDialog(context, 15000)
                loadDialog.showDialog()
                // The flag is checked only after the request returns, so the request itself keeps
                // running.
                loadDialog.loadingTimeout = {
                    timeOut = true
                }
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getMaterial(UrlConstant.GET_MATERIAL, hashMapOf("shareUrl" to share))
                }
                // Returning here still runs the finally block, so the dialog is cleared without
                // posting data.
                if (timeOut) return@launch
                materialBean.postValue(data)
            } catch (e: JsonSyntaxException) {
                // a malformed response is silently ignored
            } catch (e: Exception){
                e.printStackTrace()
                ishowToast("视频解析失败,请尝试重新解析")
            } finally {
                loadDialog.clearDialog()
            }
        }
    }

}
