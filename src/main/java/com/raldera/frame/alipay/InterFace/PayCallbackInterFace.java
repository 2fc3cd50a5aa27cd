package com.raldera.frame.alipay.InterFace;

/**
 * Result of a payment (Alipay or WeChat Pay), delivered on the main thread. Both methods do
 * nothing unless overridden.
 */
public abstract class PayCallbackInterFace {

    /**
     * The empty bodies let a caller override only success() or only fail().
     */
    public void success() {
    }

    public void fail() {
    }
}
