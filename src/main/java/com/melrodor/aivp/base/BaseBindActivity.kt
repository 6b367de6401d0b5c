/*
 * Abstract base activity that inflates its layout through data binding and exposes the generated
 * binding as a typed field. onCreate creates the binding from setLayout(), then calls initView and
 * initData in that order. It shares a default MMKV instance from which the user bean is decoded
 * under "userInfoBean" at construction. Assigning the bean broadcasts an UPDATE_USERINFO event.
 * The login and VIP getters read MMKV again on each access, and gotoActivity puts typed extras
 * into an Intent.
 */
package com.melrodor.aivp.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.tencent.mmkv.MMKV

/*********
 *Description:使用 DataBing 的基础 Activity
当你的项目需要使用 DataBing 的时候就可以使用这个基类
 ******************/
abstract class BaseBindActivity<BD:ViewDataBinding> : AppCompatActivity() {
    /**
     * Uninitialized until onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:BD

    val mmkv = MMKV.defaultMMKV()!!

    // 如果多处获取遗漏，采用省去判空问题
    var userInfoBean: UserInfoBean =
        mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)
            ?: Constants.unLoginBean
        set(value) {
            // Assignment changes only the in-memory bean; MMKV keeps its earlier value.
            field = value
            // 凡是setter后需要刷新的控件，进行EventBus监听
            sendEvent(
                EventBusCallBack(
                    EventBusCallBack.Message.UPDATE_USERINFO,
                    userInfoBean
                )
            )
        }

    /**
     * initView runs after the binding is assigned, so subclasses can use binding there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DataBindingUtil inflates the layout, sets it as the content view and returns the binding
        // typed as BD.
        binding=  DataBindingUtil.setContentView(this,setLayout())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayout(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
    /**
     * 跳转并携带参数，参数支持 Int、String、Float、Double、Long、Byte、Short、Char、
     * Parcelable 和 List 类型，使用pair传值
     *@param pair - 参数名+参数值，可多个
     *@param callBackValue -1：正常跳转，其余：带返回跳转
     */
    inline fun < reified A : Activity> gotoActivity(
        vararg pair: Pair<String, Any>,
        callBackValue: Int = -1
    ) {
        // Reified A lets the inline function build the Intent for the caller's target class.
        val intent = Intent(this, A::class.java)
        // With no pairs, the forEach is skipped and the Intent carries no extras.
        if (pair.isNotEmpty())
            pair.forEach {
                val argValue = it.second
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
                        argValue as ArrayList<Parcelable>?
                    )
                    else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                }
            }
        // -1 starts normally; any other value is the request code, e.g. 7 makes the result come
        // back with requestCode 7.
        if (callBackValue == -1) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, callBackValue)
        }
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
