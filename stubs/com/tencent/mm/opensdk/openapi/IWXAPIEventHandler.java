// Stand-in for the WeChat opensdk's IWXAPIEventHandler (com.tencent.mm.opensdk.openapi): receives
// what handleIntent rebuilds from the WeChat app's intent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
