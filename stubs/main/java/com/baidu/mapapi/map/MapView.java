/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served by any registry).
 * A plain view: no map tiles, only a background with a grid that moves with the map, the markers
 * and the my-location dot, placed by the BaiduMap's projection. Touches go to the BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final Paint gridPaint = new Paint();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
        gridPaint.setColor(Color.rgb(0xE0, 0xDC, 0xD6));
        gridPaint.setStrokeWidth(1f);
        dotPaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
        haloPaint.setColor(Color.argb(0x40, 0x2F, 0x80, 0xED));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The stand-in draws no zoom buttons, so there is nothing to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
        invalidate();
    }

    /**
     * This stub's onPause does nothing, unlike the SDK's MapView, whose onPause pauses the map's
     * rendering until onResume.
     */
    public void onPause() {
    }

    /**
     * Drops the markers; the view draws nothing more afterwards.
     */
    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!destroyed && isEnabled()) {
            map.onTouch(event);
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        MapStatus status = map.getMapStatus();
        Projection projection = new Projection(status);
        drawGrid(canvas, projection, status);
        for (MarkerOptions marker : map.markers) {
            drawMarker(canvas, projection, marker);
        }
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            drawMyLocation(canvas, projection);
        }
    }

    /** Grid lines every 256 world pixels, so panning and zooming visibly move the map. */
    private void drawGrid(Canvas canvas, Projection projection, MapStatus status) {
        double step = Projection.TILE_SIZE;
        double left = projection.worldX(status.target.longitude) - status.targetScreen.x;
        double top = projection.worldY(status.target.latitude) - status.targetScreen.y;
        for (double x = step - (left % step); x < getWidth(); x += step) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), gridPaint);
        }
        for (double y = step - (top % step); y < getHeight(); y += step) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, gridPaint);
        }
    }

    private void drawMarker(Canvas canvas, Projection projection, MarkerOptions marker) {
        Point p = projection.toScreenLocation(marker.position);
        Drawable icon = marker.icon == null ? null : ContextCompat.getDrawable(getContext(), marker.icon.resourceId);
        if (icon == null) {
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, dotPaint);
            return;
        }
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        int left = Math.round(p.x - w * marker.anchorX);
        int top = Math.round(p.y - h * marker.anchorY);
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        MyLocationData data = map.myLocationData;
        Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
        float density = getResources().getDisplayMetrics().density;
        float halo = (float) (data.accuracy / projection.metersPerPixel(data.latitude));
        if (halo > 0) {
            canvas.drawCircle(p.x, p.y, halo, haloPaint);
        }
        MyLocationConfiguration config = map.myLocationConfiguration;
        Drawable icon = config == null || config.customMarker == null ? null
                : ContextCompat.getDrawable(getContext(), config.customMarker.resourceId);
        if (icon != null) {
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
            icon.setBounds(p.x - w / 2, p.y - h / 2, p.x + w / 2, p.y + h / 2);
            icon.draw(canvas);
        } else {
            canvas.drawCircle(p.x, p.y, 7 * density, dotPaint);
        }
    }
}
