package com.melrodor.aivp.util

import android.app.Application
import android.content.Context
import com.melrodor.aivp.util.csj.CSJUtil
import com.tencent.mmkv.MMKV

/**
 * The user's consent to the privacy agreement, kept in MMKV, and the SDKs that wait for it.
 */
class ComplianceGuidelines {

    /**
     * The stored consent flag; false until the user agrees.
     */
    var privacy: Boolean
        get() = MMKV.defaultMMKV()!!.decodeBool(PRIVACY_KEY, false)
        set(value) {
            MMKV.defaultMMKV()!!.encode(PRIVACY_KEY, value)
        }

    /**
     * Runs agreed when consent is stored, otherwise notAgreed; both with this as receiver.
     */
    fun guidellines(agreed: ComplianceGuidelines.() -> Unit, notAgreed: ComplianceGuidelines.() -> Unit) {
        if (privacy) agreed() else notAgreed()
    }

    /**
     * Starts the SDKs that may run only after consent: the ad SDK and customer service.
     */
    fun initPrivacy(context: Context) {
        CSJUtil.init(context)
        KFUtils.initSDK(context.applicationContext as Application)
    }

    private companion object {
        const val PRIVACY_KEY = "privacy"
    }
}
