// Stand-in for the WeChat opensdk's BaseReq (com.tencent.mm.opensdk.modelbase): a request sent to
// the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
