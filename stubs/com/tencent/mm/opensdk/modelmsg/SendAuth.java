// Stand-in for the WeChat opensdk's SendAuth (com.tencent.mm.opensdk.modelmsg): the sign-in request
// and its answer carrying the auth code.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    /**
     * Keeps only the scope in this stub, unlike the opensdk's Req, which also carries a state
     * string that comes back in the answer.
     */
    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "_wxapi_sendauth_resp_token";

        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }
    }
}
