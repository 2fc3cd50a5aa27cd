/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served by any registry).
 * It keeps the map status (centre and zoom), the markers and the my-location data, reports touches
 * to the OnMapTouchListener and lets drags pan the map; MapView draws what it holds.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Where a new map looks before the app moves it, as in the SDK: central Beijing. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
    private static final float DEFAULT_ZOOM = 12.0f;
    private static final float MIN_ZOOM = 3.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();

    private LatLng target = DEFAULT_TARGET;
    private float zoom = DEFAULT_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapTouchListener touchListener;

    /** Last pointer position of a drag, or null when no drag is going on. */
    private float[] dragFrom;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The stand-in draws one plain kind of map, the normal one; the type is only kept.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * The stand-in moves at once; the SDK animates the same change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        if (update.target != null) {
            target = update.target;
        }
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), zoom);
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        mapView.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        mapView.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        mapView.invalidate();
    }

    /**
     * Adds a marker. Only MarkerOptions are drawn; they are the only overlay the app adds.
     */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            MarkerOptions marker = (MarkerOptions) options;
            if (marker.position == null) {
                throw new IllegalArgumentException("marker's position can not be null");
            }
            markers.add(marker);
            mapView.invalidate();
        }
    }

    /**
     * Removes every marker; the my-location layer stays.
     */
    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Every touch on the map reaches the touch listener first; a drag then pans the map while
     * gestures are enabled.
     */
    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = new float[]{event.getX(), event.getY()};
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragFrom != null) {
                    if (uiSettings.isGesturesEnabled()) {
                        pan(event.getX() - dragFrom[0], event.getY() - dragFrom[1]);
                    }
                    dragFrom = new float[]{event.getX(), event.getY()};
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragFrom = null;
                break;
            default:
                break;
        }
    }

    /** Moves the map content by dx, dy pixels, so the point under the finger follows it. */
    private void pan(float dx, float dy) {
        MapStatus status = getMapStatus();
        Point newCentre = new Point(Math.round(status.targetScreen.x - dx), Math.round(status.targetScreen.y - dy));
        target = new Projection(status).fromScreenLocation(newCentre);
        mapView.invalidate();
    }
}
