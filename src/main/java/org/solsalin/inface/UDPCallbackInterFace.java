/*
 * Base class for request callbacks whose five hooks all do nothing, so subclasses override only
 * the ones they use.
 */
package org.solsalin.inface;

public abstract class UDPCallbackInterFace  {
    public void success() {
    }
    public void success(String json) {
    }

    public void fail() {
    }

    public void fail(int code, String json) {
    }
    public void onFail(String json) {
    }
}
