/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat, for
 * refresh-header-material 2.1.0 (built against the support library; the app's Gradle build maps
 * it to androidx with Jetifier). Only the member that library calls, done by androidx's.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
