/*
 * Base class for file-transfer callbacks: every hook has an empty body, so subclasses override
 * only what they need, and progress is a plain public field.
 */
package org.solsalin.inface;

public abstract class FileCallbackInterFace  {

    public int progress;

    public void success() {
    }


    public void fail() {
    }

    public void position(int postion) {

    }
    public void progress(int progress) {
    }

    public void success(String netpath) {
    }

    public void fail(int code, String json) {
    }
    public void success(String url, String userBean) {
    }
}
