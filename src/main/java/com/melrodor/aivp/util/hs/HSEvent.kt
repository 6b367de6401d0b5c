/*
 * Builds one analytics record and hands it to EventLogger. sendEvent puts device fields under
 * "params" and the user id from HSUtil's MMKV store under "user". It adds the display name, an
 * optional amount and two timestamps to "content", nests that in the outer object, and sends it
 * under hs_Event_Name. Building the record reads nothing until sendEvent runs.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

import com.melrodor.aivp.util.getChannel
import com.melrodor.aivp.util.getDeviceBrand
import com.melrodor.aivp.util.getDeviceOS
import com.melrodor.aivp.util.getDeviceOSVersion
import com.melrodor.aivp.util.getMyAppVersion

import analytics.event.logger.EventLogger

import org.json.JSONException
import org.json.JSONObject

class HSEvent(
    val context: Context,
    val hs_Event_Name: String,
    val eventName: String = "",
    val price: Int = 0
) {

    fun sendEvent() {
        val logJSON = JSONObject()
        try {
            val deviceJson = JSONObject()
            deviceJson.put("language", "zh-CN")
            deviceJson.put("app_version", getMyAppVersion(context))
            deviceJson.put("app_channel", getChannel(context))
            deviceJson.put("os_name", getDeviceOS())
            deviceJson.put("os_version", getDeviceOSVersion())
            deviceJson.put("device_brand", getDeviceBrand())
            val userJSON = JSONObject()
            // MMKV returns 0 for a missing key, so both a missing id and a stored 0 become the
            // guest label, while a stored 42 becomes "42".
            userJSON.put("user_unique_id", HSUtil.mmkv.decodeInt("userId").takeIf { it != 0 }?.toString() ?: "游客") //游客
            val contentJSON = JSONObject()
            contentJSON.put("user", userJSON)
            contentJSON.put("params", deviceJson)
            contentJSON.put("event_name", eventName)
            // The amount is left out when price is zero, so events built with the default price
            // carry no amount field.
            if (price != 0)
                contentJSON.put("amount", price)
            contentJSON.put("app_id", "YOUR_ANALYTICS_APP_ID")
            contentJSON.put("app_name", "AI视频转换")
            contentJSON.put("time", System.currentTimeMillis().toString())
            contentJSON.put("event_date", System.currentTimeMillis().toString())
            logJSON.put("content", contentJSON)
        } catch (e: JSONException) {
        }
        // The name check runs only after the JSON is built; an empty key throws
        // IllegalArgumentException to the caller and nothing is sent.
        if (hs_Event_Name.isEmpty()) {
            throw IllegalArgumentException("事件名称禁止为空字符")
        }
        EventLogger.send(hs_Event_Name, logJSON)
    }

}
