/*
 * Single-method callback with no arguments and no result, called through dismiss().
 */
package com.raldera.listener;

public interface DialogDismissListener {

    void dismiss();
}
