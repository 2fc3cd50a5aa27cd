package com.raldera.frame.common;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Navigation bar checks.
 */
public class NavgationbarUtils {

    /**
     * True when the navigation bar takes part of the screen, i.e. the usable display is smaller
     * than the real one.
     */
    public static boolean navgationbarIsOpen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        // getSize leaves out system decorations, while getRealSize counts the whole display.
        display.getSize(size);
        display.getRealSize(realSize);
        // Both axes are checked because in landscape the bar can sit at the side.
        return realSize.y > size.y || realSize.x > size.x;
    }
}
