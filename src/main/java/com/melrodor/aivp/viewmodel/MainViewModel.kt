/*
 * Fetches a user's profile from the v1/user/info endpoint on the IO dispatcher and publishes it
 * through the userInfoBean LiveData. Parse failures are swallowed and other exceptions show a
 * toast, so observers receive only responses that parsed.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {
    val userInfoBean: MutableLiveData<BaseBean<UserInfoBean>> by lazy {
        MutableLiveData<BaseBean<UserInfoBean>>()
    }

    fun getMyInfomation(userId: Int) {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.queryUserInfo("v1/user/info", HashMap<String, Int>().apply {
                        put("userId", userId)
                    })
                }
                // postValue delivers to observers later on the main thread, and a second post
                // before that delivery replaces this one.
                userInfoBean.postValue(data)
            } catch (parseException: JsonSyntaxException) {
                // Parse errors are ignored without notifying the user
            } catch (e: Exception) {
                "网络异常或服务器异常".ishowToast()
            }
        }
    }
}
