/*
 * Generic request callback where only onSuccess and onFailure are required; onStart and both
 * progress overloads default to doing nothing.
 */
package com.raldera.listener;

public abstract class HttpCallBack<T> {

    public void onStart() {

    }

    public void onLoading(long total, long current, boolean isUploading) {

    }

    public void onLoading(long total, long current, long speed, boolean isUploading) {

    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
