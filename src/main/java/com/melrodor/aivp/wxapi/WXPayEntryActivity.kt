package com.melrodor.aivp.wxapi

import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * The activity WeChat answers a payment through. Only a completed payment (errCode 0) is posted, as
 * WX_PAY for CenterVipActivity; a cancelled or failed one posts nothing. The activity closes once
 * the answer is handled.
 */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp?) {
        if (resp?.errCode == BaseResp.ErrCode.ERR_OK) {
            //微信支付成功
            sendEvent(EventBusCallBack(EventBusCallBack.Message.WX_PAY))
        }
        finish()
    }
}
