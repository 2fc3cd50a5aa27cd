/*
 * Download callbacks for a saved path, a failure message and progress, plus a public cancel flag
 * that cancel() sets.
 */
package com.raldera.listener;

public abstract class FileDownloadListener {

    public abstract void onSuccess(String savePath);

    public abstract void onFailure(String error);

    public abstract void onLoading(long total, long current);

    public boolean cancel = false;

    public void cancel() {
        cancel = true;
    }

}
