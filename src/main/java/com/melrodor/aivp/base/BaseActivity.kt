/*
 * Abstract base for activities that set their layout from a resource id. onCreate sets the layout
 * from setActivityView(), calls initView then initData, and then wires up the back button and
 * title if the layout has them. userInfoBean is read from the default MMKV under the key
 * "userInfoBean" when the activity is built, and falls back to Constants.unLoginBean. Assigning it
 * broadcasts UPDATE_USERINFO. The login and VIP getters read MMKV again on every access.
 * gotoActivity puts typed extras into an Intent and starts the target activity.
 */
package com.melrodor.aivp.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.tencent.mmkv.MMKV

/*********
 *Description:用于构建一个基本的 Activity 页面
 ******************/
abstract class BaseActivity : AppCompatActivity() {

    //toolbar标题文本
    open fun setViewTitleText(): String {
        return ""
    }

    /**
     * The !! makes construction throw NullPointerException if defaultMMKV() returns null, so every
     * subclass depends on MMKV being usable before it is created.
     */
    val mmkv = MMKV.defaultMMKV()!!
    /**
     * Set to the runtime subclass's fully qualified name, not BaseActivity's.
     */
    val TAG = javaClass.name

    /***
     * 如果多处获取遗漏，采用省去判空问题
     */
    var userInfoBean: UserInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)
        ?: Constants.unLoginBean
        set(value) {
            // Assignment updates only this in-memory field; nothing here writes it back to MMKV.
            field = value
            // Runs after the field is stored, so the event carries the new bean.
            sendEvent(
                EventBusCallBack(
                    EventBusCallBack.Message.UPDATE_USERINFO,
                    userInfoBean
                )
            )
        }


    /**
     * The layout must be set before initView, because the findViewById lookups below and in
     * subclasses need inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setActivityView())
        initView(savedInstanceState)
        initData()
        // Layouts without R.id.iv_back return null, and the safe call then skips the listener.
        val backView = findViewById<View>(R.id.iv_back)

        backView?.setOnClickListener {
            // Goes through the open hook so subclasses can change what back does.
            backViewfinish()
        }
        // Set after initView, so this title overwrites any tv_title text that initView set.
        val titleView = findViewById<TextView>(R.id.tv_title)

        titleView?.text = setViewTitleText()

    }

    open fun backViewfinish() {
        finish()
    }


    /**
     * 跳转并携带参数，参数支持 Int、String、Float、Double、Long、Byte、Short、Char、
     * Parcelable 和 List 类型，使用pair传值
     *@param pair - 参数名+参数值，可多个
     *@param callBackValue -1：正常跳转，其余：带返回跳转
     */
    inline fun <reified A : Activity> gotoActivity(
        vararg pair: Pair<String, Any>,
        callBackValue: Int = -1
    ) {
        // A is reified because the function is inline, so A::class.java resolves at each call
        // site.
        val intent = Intent(this, A::class.java)
        if (pair.isNotEmpty()) {
            pair.forEach {
                val argValue = it.second
                // Each value goes to the putExtra overload that matches its runtime type. For
                // example, Pair("id", 5) is stored as an Int extra, and any unlisted type throws
                // IllegalArgumentException.
                when (argValue) {
                    is Int -> intent.putExtra(it.first, argValue)
                    is String -> intent.putExtra(it.first, argValue)
                    is Float -> intent.putExtra(it.first, argValue)
                    is Double -> intent.putExtra(it.first, argValue)
                    is Long -> intent.putExtra(it.first, argValue)
                    is Byte -> intent.putExtra(it.first, argValue)
                    is Short -> intent.putExtra(it.first, argValue)
                    is Char -> intent.putExtra(it.first, argValue)
                    is Parcelable -> intent.putExtra(it.first, argValue)
                    is List<*> -> intent.putParcelableArrayListExtra(
                        it.first,
                        argValue as ArrayList<Parcelable>
                    )
                    else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                }
            }
        }
        // The default -1 means a plain start. Any other value becomes the request code, so
        // gotoActivity<X>(callBackValue = 3) later delivers the result with requestCode 3.
        if (callBackValue == -1) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, callBackValue)
        }
    }

    /**
     * Must return a layout resource id, which onCreate passes to setContentView.
     */
    abstract fun setActivityView(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onStart() {
        super.onStart()

    }


    override fun onPause() {
        super.onPause()

    }




    /*
     *@Description：用户登录状态
     */
    val userLoginState: Boolean
        get() = (mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)
            ?: Constants.unLoginBean).nickName != "未登录1"

    /*
     *@Description：获取VIP状态
     */
    val userVip: Boolean
        get() = (mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)
            ?: Constants.unLoginBean).vipGrade > 0

}
