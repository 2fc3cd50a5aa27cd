/*
 * Part of the stand-in for the Baidu map SDK's search (not served by any registry): the places
 * GeoCoder and PoiSearch answer from. They come from a JSON file, an array of
 * {"name", "address", "city", "lat", "lng"} with BD-09 coordinates: the file named by the system
 * property "pois" if set, otherwise pois.json beside this class on the classpath.
 */
package com.baidu.mapapi.search.core;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {

    private static final String TAG = "PoiData";
    private static List<PoiInfo> pois;

    private PoiData() {
    }

    /**
     * Every place in the data file, read once. A missing or broken file gives no places.
     */
    public static synchronized List<PoiInfo> all() {
        if (pois == null) {
            pois = Collections.unmodifiableList(load());
        }
        return pois;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * A fresh copy of a place, so callers may change what they get.
     */
    public static PoiInfo copy(PoiInfo poi) {
        PoiInfo info = new PoiInfo();
        info.name = poi.name;
        info.address = poi.address;
        info.city = poi.city;
        info.location = poi.location;
        return info;
    }

    private static List<PoiInfo> load() {
        List<PoiInfo> list = new ArrayList<>();
        String path = System.getProperty("pois");
        try (InputStream in = path != null && !path.isEmpty() ? new FileInputStream(path)
                : PoiData.class.getResourceAsStream("/com/baidu/mapapi/search/pois.json")) {
            if (in == null) {
                Log.w(TAG, "no POI data file");
                return list;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), Charset.forName("UTF-8")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo info = new PoiInfo();
                info.name = o.optString("name");
                info.address = o.optString("address");
                info.city = o.optString("city");
                info.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                list.add(info);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read POI data", e);
        }
        return list;
    }
}
