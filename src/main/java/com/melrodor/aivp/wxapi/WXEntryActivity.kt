package com.melrodor.aivp.wxapi

import android.app.Activity
import android.os.Bundle
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity WeChat answers a sign-in request through. A granted sign-in (errCode 0) is posted as
 * WX_LOGIN with the SendAuth.Resp, whose code LoginActivity sends to the server; a refused or
 * cancelled one posts nothing. The activity closes once the answer is handled.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPKEY, false)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //微信登录
            sendEvent(EventBusCallBack(EventBusCallBack.Message.WX_LOGIN, resp))
        }
        finish()
    }
}
