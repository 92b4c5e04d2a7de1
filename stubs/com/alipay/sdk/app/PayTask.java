package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. There is
 * no Alipay here: every payment answers unpaid (resultStatus "4000"), unless a test's own call to
 * setNextResult sets the next answer. The order strings it was given are kept in received.
 */
public class PayTask {

    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private static volatile Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; answers at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        received.add(orderInfo);
        Map<String, String> answer = nextResult;
        nextResult = null;
        if (answer != null) {
            return answer;
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "4000");
        unpaid.put("result", "");
        unpaid.put("memo", "unpaid");
        return unpaid;
    }

    /** For tests only: the answer the next payV2 call gives. */
    public static void setNextResult(Map<String, String> result) {
        nextResult = result;
    }
}
