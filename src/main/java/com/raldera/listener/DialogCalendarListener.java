/*
 * Single-method callback that hands a Calendar value to its implementer through sure().
 */
package com.raldera.listener;

import java.util.Calendar;

public interface DialogCalendarListener {
    void sure(Calendar calendar);
}
