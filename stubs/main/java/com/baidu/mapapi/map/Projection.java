/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection (not served by any registry):
 * converts between screen points of the map view and coordinates, with a Web Mercator projection
 * around the current map status.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    /** Width of the whole world in pixels at zoom 0; it doubles with each zoom level. */
    static final double TILE_SIZE = 256.0;

    private final LatLng target;
    private final Point targetScreen;
    private final double worldSize;

    Projection(MapStatus status) {
        this.target = status.target;
        this.targetScreen = status.targetScreen;
        this.worldSize = TILE_SIZE * Math.pow(2.0, status.zoom);
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = worldX(target.longitude) + (point.x - targetScreen.x);
        double wy = worldY(target.latitude) + (point.y - targetScreen.y);
        double longitude = wx / worldSize * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * wy / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    Point toScreenLocation(LatLng latLng) {
        double dx = worldX(latLng.longitude) - worldX(target.longitude);
        double dy = worldY(latLng.latitude) - worldY(target.latitude);
        return new Point((int) Math.round(targetScreen.x + dx), (int) Math.round(targetScreen.y + dy));
    }

    /** Metres covered by one pixel at the given latitude. */
    double metersPerPixel(double latitude) {
        return 2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(latitude)) / worldSize;
    }

    /** World pixel x of a longitude, 0 at 180°W. */
    double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    /** World pixel y of a latitude, 0 at the top of the Mercator square. */
    double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double rad = Math.toRadians(lat);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * worldSize;
    }
}
