/*
 * Loads the goods list, requests Alipay and WeChat prepay orders, and reloads user info. Each
 * method launches a coroutine in viewModelScope, runs the Retrofit call on the IO dispatcher, and
 * posts the response to its own lazily created LiveData for observers. A JsonSyntaxException posts
 * nothing. Any other exception shows a toast. The user-info method also posts a built response on
 * that path, so its observers still receive a value.
 */
package com.melrodor.aivp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.melrodor.aivp.base.bean.AliPayBean
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.GoodsBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.base.bean.WXPayBean
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.net.UrlConstant
import com.melrodor.aivp.util.ishowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CenterVipViewModel : ViewModel() {
    /**
     * Created on first access. postValue may be called from any thread, and if several posts land
     * before the main thread runs, only the latest is delivered.
     */
    val goodsBean: MutableLiveData<BaseBean<GoodsBean>> by lazy {
        MutableLiveData<BaseBean<GoodsBean>>()
    }

    fun getGoods() {
        viewModelScope.launch {
            try {
                // withContext suspends the launched coroutine until the request returns, so
                // postValue below always sees the finished result.
                val data = withContext(Dispatchers.IO) {
                    RetrofitUtils.apiService.getGoods(UrlConstant.GET_GOODS)
                }
                // Reached only when the call succeeds. On any exception, observers of goodsBean
                // get no new value.
                goodsBean.postValue(data)
            } catch (je: JsonSyntaxException) {
                //解析失败时静默忽略
            } catch (e: Exception) {
                "网络异常或服务器异常".ishowToast()
            }
        }
    }

    //支付宝
    val alipayBean: MutableLiveData<BaseBean<AliPayBean>> by lazy {
        MutableLiveData<BaseBean<AliPayBean>>()
    }

    fun aliPay(goodId: Int) {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    val url = "v1/ali/pay/prepay/"
                    val parameter = HashMap<String, String>().apply {
                        // goodId is sent as its decimal string, so 12 becomes "12".
                        this["goodId"] = goodId.toString()
                    }
                    RetrofitUtils.apiService.aliPay(url, parameter)
                }
                alipayBean.postValue(data)
            } catch (je: JsonSyntaxException) {
                //解析失败时静默忽略
            } catch (e: Exception) {
                "网络异常或服务器异常".ishowToast()
            }
        }
    }


    //微信
    val wxpayBean: MutableLiveData<BaseBean<WXPayBean>> by lazy {
        MutableLiveData<BaseBean<WXPayBean>>()
    }

    /**
     * The contact fields default to empty strings but are always put in the map, so wxPay(5) sends
     * goodId "5" plus three empty values.
     */
    fun wxPay(goodId: Int, contactsName: String = "", contactsPhone: String = "", contactsAddress: String = "") {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    val url = "v1/wechat/pay/prepay/"
                    val parameter = HashMap<String, String>().apply {
                        this["goodId"] = goodId.toString()
                        this["contactsName"] = contactsName
                        this["contactsPhone"] = contactsPhone
                        this["contactsAddress"] = contactsAddress
                    }
                    RetrofitUtils.apiService.wxPay(url, parameter)
                }
                wxpayBean.postValue(data)
            } catch (je: JsonSyntaxException) {
                //解析失败时静默忽略
            } catch (e: Exception) {
                "网络异常或服务器异常".ishowToast()
            }
        }
    }


    //获取用户信息
    val userInfoBean: MutableLiveData<BaseBean<UserInfoBean>> by lazy {
        MutableLiveData<BaseBean<UserInfoBean>>()
    }

    //再次获取用户信息；请求失败时按已付款处理（vipGrade=1）
    fun getMyInfomation(userId: Int, uib: UserInfoBean) {
        viewModelScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    val url = "v1/user/info"
                    // Unlike the payment maps, userId goes in as an Int rather than a string.
                    val parameter = HashMap<String, Int>().apply {
                        this["userId"] = userId
                    }
                    RetrofitUtils.apiService.queryUserInfo(url, parameter)
                }
                userInfoBean.postValue(data)
            } catch (je: JsonSyntaxException) {
                //解析失败时静默忽略
            } catch (e: Exception) {
                // This changes the caller's own uib object, so it reports vipGrade 1 even before
                // the LiveData delivers.
                uib.apply {
                    this.vipGrade=1
                }
                // Wraps the changed uib with 200 and this message, so observers read it through
                // the same LiveData as a real reply.
                val jl = BaseBean(200, "", "网络异常,用户已付款",uib)
                userInfoBean.postValue(jl)
                "网络异常或服务器异常".ishowToast()
            }
        }
    }

}
