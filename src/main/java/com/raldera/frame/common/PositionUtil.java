/*
 * Turns a BD-09 point into GCJ-02, returned as a Gps built from latitude then longitude.
 */
package com.raldera.frame.common;

import com.talvonex.agent.db.model.Gps;

/**
 * Map coordinate conversions.
 */
public class PositionUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09 (Baidu) to GCJ-02 (Amap, Tencent, Google China).
     */
    public static Gps bd09_To_Gcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // The shifted point is taken in polar form, and the small sine and cosine terms remove
        // BD-09's extra radial and angular offset.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new Gps(gcjLat, gcjLon);
    }
}
