/*
 * Stand-in for the support library's android.support.v4.view.animation.FastOutSlowInInterpolator:
 * refresh-header-material 2.1.0 (the MaterialHeader of VideoLookActivity) was built against the
 * support library, and the app's Gradle build maps it to androidx (Jetifier). This is androidx's.
 */
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
