package e.i.a.h.d;

import java.util.Map;

/**
 * An Alipay payV2 answer: b() is the resultStatus ("9000" paid, "6001" cancelled by the user) and
 * a() the result text. Keys missing from the map leave the values null.
 */
public class a {
    private String resultStatus;
    private String result;

    public a(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String a() {
        return result;
    }

    public String b() {
        return resultStatus;
    }
}
