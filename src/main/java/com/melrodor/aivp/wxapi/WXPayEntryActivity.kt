package com.melrodor.aivp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity WeChat answers a payment through. Only a completed payment (errCode 0) is posted, as
 * WX_PAY for CenterVipActivity; a cancelled or failed one posts nothing. The activity closes once
 * the answer is handled.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPKEY, false)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX
            && resp.errCode == BaseResp.ErrCode.ERR_OK
        ) {
            //微信支付成功
            sendEvent(EventBusCallBack(EventBusCallBack.Message.WX_PAY))
        }
        finish()
    }
}
