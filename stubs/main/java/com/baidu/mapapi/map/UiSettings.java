/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings (not served by any registry):
 * whether touch gestures move the map.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }

    boolean isGesturesEnabled() {
        return gesturesEnabled;
    }
}
