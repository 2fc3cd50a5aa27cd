package com.raldera.frame.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.raldera.frame.alipay.InterFace.PayCallbackInterFace;
import com.raldera.frame.common.UIUtils;
import com.talvonex.agent.PhoneApplication;

import java.util.Map;

/**
 * Alipay app payment. The result goes to PhoneApplication.payCallbackInterFace, which is then
 * cleared, as the WeChat Pay result does.
 */
public class AliPay {

    /**
     * resultStatus of a paid order.
     */
    private static final String RESULT_PAID = "9000";

    private Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order string from the server. PayTask blocks, so it runs on a background
     * thread; the result is reported on the main thread.
     */
    public void pay(final String orderStr) {
        // PayTask.payV2 blocks until the payment ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = false;
                try {
                    PayTask payTask = new PayTask(activity);
                    Map<String, String> result = payTask.payV2(orderStr, true);
                    // Only resultStatus "9000" counts as paid; a null result or any other status
                    // is reported as a failure.
                    paid = result != null && RESULT_PAID.equals(result.get("resultStatus"));
                } catch (RuntimeException e) {
                    paid = false;
                }
                // The anonymous Runnable can only capture a final local, so the result is copied
                // here.
                final boolean isPaid = paid;
                // Posting to the main looper lets success() and fail() touch views and show the
                // toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        report(isPaid);
                    }
                });
            }
        }).start();
    }

    private void report(boolean paid) {
        // The callback is taken and cleared before it runs, so a new callback set from inside
        // success() or fail() is not wiped. A second result finds null and is dropped.
        PayCallbackInterFace callback = PhoneApplication.payCallbackInterFace;
        //回调监听器置空
        PhoneApplication.payCallbackInterFace = null;
        if (callback != null) {
            if (paid) {
                callback.success();
            } else {
                callback.fail();
                // The toast only shows when a callback was waiting for this payment.
                UIUtils.toastByText("支付失败");
            }
        }
    }
}
