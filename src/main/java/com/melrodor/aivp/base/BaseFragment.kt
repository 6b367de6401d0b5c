/*
 * Base fragment that inflates the layout id returned by viewName into views and then runs initData
 * before handing the view back, so initData can find child views but runs again on every
 * onCreateView. It also provides a typed activity launcher that copies key/value pairs into Intent
 * extras. Two read-only checks decode the cached UserInfoBean stored in the default MMKV store
 * under the key userInfoBean.
 */
package com.melrodor.aivp.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.util.Constants
import com.tencent.mmkv.MMKV

abstract class BaseFragment:Fragment() {

    lateinit var views : View

    val mmkv = MMKV.defaultMMKV()!!

    abstract fun viewName() : Int

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        views = inflater.inflate(viewName(), container, false)
        initData()
        return views
    }

    /**
     * Reified so A::class.java is usable; each pair's runtime type picks the putExtra overload,
     * e.g. Pair("id", 5) goes through the Int overload, while a null or unsupported value throws
     * IllegalArgumentException.
     */
    inline fun <reified A: Activity>startActivity(vararg pair: Pair<String, Any?>){
        val intent = Intent(context, A::class.java).apply {
            if (pair.isNotEmpty()) {
                pair.forEach {
                    when(it.second) {
                        is Int -> this.putExtra(it.first, it.second as Int)
                        is String -> this.putExtra(it.first, it.second as String)
                        is Float -> this.putExtra(it.first, it.second as Float)
                        is Double -> this.putExtra(it.first, it.second as Double)
                        is Long -> this.putExtra(it.first, it.second as Long)
                        is Byte -> this.putExtra(it.first, it.second as Byte)
                        is Short -> this.putExtra(it.first, it.second as Short)
                        is Char -> this.putExtra(it.first, it.second as Char)
                        is Parcelable -> this.putExtra(it.first, it.second as Parcelable)
                        is List<*> -> this.putParcelableArrayListExtra(it.first, it.second as ArrayList<Parcelable>)
                        else -> throw IllegalArgumentException("参数传递格式异常:${it.second}")
                    }
                }
            }
        }
        startActivity(intent)
    }

    //判断用户是否登录
    val userLoginState: Boolean get() {
        // Falls back to Constants.unLoginBean when nothing is stored, so the check never sees
        // null.
        val userInfoBean : UserInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)?: Constants.unLoginBean
        // Logged in means the nickname differs from this fixed placeholder name.
        return userInfoBean.nickName!="未登录1"
    }

    //判断用户是否是vip
    val userVip: Boolean get() {
        val userInfoBean : UserInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)?: Constants.unLoginBean
        // Only a grade above zero counts as vip; 0 or negative grades do not.
        return userInfoBean.vipGrade > 0
    }
}
