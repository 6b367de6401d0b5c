/*
 * Runs a login request: it shows a loading dialog, sends the code to the WX_LOGIN endpoint on the
 * IO dispatcher, and publishes the response through the userInfoBean LiveData. A local flag, set
 * by the dialog's loadingTimeout callback, decides whether a late response is published, and the
 * dialog is cleared in finally whatever the outcome.
 */
package com.melrodor.aivp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {
    private val loadDialog: LoadDialog by lazy {
        LoadDialog()
    }

    val userInfoBean : MutableLiveData<BaseBean<UserInfoBean>> by lazy {
        MutableLiveData()
    }

    fun login(code: String, context: Context) {
        viewModelScope.launch {
            // Each login call gets its own flag, which the callback below captures and which is
            // read once the request returns.
            var isTimeOut = false
            try {
                loadDialog.createDialog(context)
                loadDialog.showDialog()
                loadDialog.loadingTimeout = {
                    isTimeOut = true
                }
                val result = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.wxLogin(UrlConstant.WX_LOGIN, HashMap<String, String>().apply {
                        put("code", code)
                        put("sign", "")
                    })
                }
                // A result arriving after the loading timeout is dropped
                if (isTimeOut) {
                    return@launch
                }
                userInfoBean.postValue(result)
            } catch (parseException: JsonSyntaxException) {

            } catch (exception: Exception) {

            } finally {
                // Runs after success, after the early return on timeout and after either catch, so
                // the dialog is cleared on every exit path.
                loadDialog.clearDialog()
            }
        }
    }
}
