// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay app or service is reached;
// every payment answers not paid, as cancelled by the user (resultStatus "6001"). It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
