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
     * Throws if MMKV has not been initialized before the first request.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()!!

    /**
     * Built once per instance, so values are a snapshot taken at construction.
     */
    public val publicRequestMap: HashMap<String, String> = run {
        val mHashMap = HashMap<String, String>()
        //应用包名
        val packageName = MyApp.myApp!!.getMyAppPackage()
        mHashMap["packageName"] = packageName
        //用户id
        val userId = mmkv.decodeInt("userId", 0).toString()
        mHashMap["userId"] = userId
        //用户token
        val token = mmkv.decodeString("token", "") ?: ""
        mHashMap["token"] = token
        //设备token
        val deviceToken = mmkv.decodeString("deviceToken", "") ?: ""
        mHashMap["deviceToken"] = deviceToken
        //设备唯一标识 deviceId
        val deviceId = ""
        mHashMap["deviceId"] = deviceId
        //设备品牌 deviceType
        val deviceyType = getDeviceBrand()
        mHashMap["deviceyType"] = deviceyType
        //imei
        val imei = ""
        mHashMap["imei"] = imei
        //macId
        val macId =  ""
        mHashMap["macId"] = macId
        //oaid
        val oaid = ""
        mHashMap["oaid"] = oaid
        //idfa
        val idfa = ""
        mHashMap["idfa"] = idfa
        //获取设备型号
        val phoneModel = getDeviceModel()
        mHashMap["phoneModel"] = phoneModel
        //操作系统名称
        val phoneOs = getDeviceOS()
        mHashMap["phoneOs"] = phoneOs
        //操作系统版本
        val phoneOsVersion = getDeviceOSVersion()
        mHashMap["phoneOsVersion"] = phoneOsVersion
        //应用版本号
        val packageVersion = MyApp.myApp!!.getMyAppVersion()
        mHashMap["packageVersion"] = packageVersion
        //时间戳
        val timestamp = ""
        mHashMap["timestamp"] = timestamp
        //渠道信息
        val channel = getChannel(MyApp.myApp!!)
        mHashMap["channel"] = channel
        // Every key is always present, even with an empty value.
        mHashMap

    }
}
