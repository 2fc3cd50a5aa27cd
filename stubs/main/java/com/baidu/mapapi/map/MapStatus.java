/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not served by any registry):
 * the map's centre, its screen point and its zoom level.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Geographic centre of the map. */
    public final LatLng target;
    /** Screen point (in the map view) that shows target: the view's centre. */
    public final Point targetScreen;
    /** Zoom level, 3 to 21 as in the SDK. */
    public final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private Point targetScreen;
        private float zoom;

        public Builder(MapStatus status) {
            this.target = status.target;
            this.targetScreen = status.targetScreen;
            this.zoom = status.zoom;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, targetScreen, zoom);
        }
    }
}
