/*
 * Two no-argument callbacks, sure() and cancel(), for the implementer to handle separately.
 */
package com.raldera.listener;

public interface DialogOnClickListener {

    void sure();

    void cancel();
}
