/*
 * Collects the common request fields into one map: the app package, version and channel, the
 * stored user id and tokens, and the device brand, model, OS and OS version. HeaderInterceptor
 * turns this map into headers on each request. The map is filled once, when an instance is
 * constructed. Stored values are therefore read at that moment, and a changed login is only picked
 * up by a newly created instance.
 */
package com.melrodor.aivp.net

import com.melrodor.aivp.MyApp
import com.melrodor.aivp.util.getChannel
import com.melrodor.aivp.util.getDeviceBrand
import com.melrodor.aivp.util.getDeviceModel
import com.melrodor.aivp.util.getDeviceOS
import com.melrodor.aivp.util.getDeviceOSVersion
import com.melrodor.aivp.util.getMyAppPackage
import com.melrodor.aivp.util.getMyAppVersion
import com.tencent.mmkv.MMKV

class HeaderInterceptorData  {
    /**
     * `!!` throws if MMKV yields no default instance, so MMKV must be set up before construction.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()!!

    /**
     * A missing stored user id becomes "0" and missing tokens become empty strings. MyApp.myApp
     * must already be set or construction throws.
     */
    public val publicRequestMap: HashMap<String, String> = run {
        val mHashMap = HashMap<String, String>()
        //应用包名
        mHashMap["packageName"] = MyApp.myApp!!.getMyAppPackage()
        //用户id
        mHashMap["userId"] = mmkv.decodeInt("userId", 0).toString()
        //用户token
        mHashMap["token"] = mmkv.decodeString("token", "") ?: ""
        //设备token
        mHashMap["deviceToken"] = mmkv.decodeString("deviceToken", "") ?: ""
        //设备唯一标识 deviceId
        mHashMap["deviceId"] = ""
        //设备品牌 deviceType
        mHashMap["deviceyType"] = getDeviceBrand()
        //imei
        mHashMap["imei"] = ""
        //macId
        mHashMap["macId"] = ""
        //oaid
        mHashMap["oaid"] = ""
        //idfa
        mHashMap["idfa"] = ""
        //获取设备型号
        mHashMap["phoneModel"] = getDeviceModel()
        //操作系统名称
        mHashMap["phoneOs"] = getDeviceOS()
        //操作系统版本
        mHashMap["phoneOsVersion"] = getDeviceOSVersion()
        //应用版本号
        mHashMap["packageVersion"] = MyApp.myApp!!.getMyAppVersion()
        //时间戳
        mHashMap["timestamp"] = ""
        //渠道信息
        mHashMap["channel"] = getChannel(MyApp.myApp!!)
        // Every key is always present, even with an empty value.
        mHashMap

    }
}
