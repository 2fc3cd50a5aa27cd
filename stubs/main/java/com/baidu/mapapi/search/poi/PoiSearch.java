/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by any
 * registry). searchInCity answers from the POI data file (PoiData): places whose name or address
 * holds every word of the keyword (ignoring case), those in the city first, at most 10 (the SDK's
 * default page). Nothing anywhere gives RESULT_NOT_FOUND; matches only outside the city, with
 * cityLimit true, give AMBIGUOUS_KEYWORD. The result reaches the listener on the main thread,
 * after the call returns, as in the SDK.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, sending nothing, when the option has no city or no keyword.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || isEmpty(option.city) || isEmpty(option.keyword)) {
            return false;
        }
        final String city = option.city;
        final String keyword = option.keyword;
        final boolean cityLimit = option.cityLimit;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(search(city, keyword, cityLimit));
                }
            }
        });
        return true;
    }

    /** Forgets the listener and drops the results not yet delivered, as the SDK's destroy does. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static PoiResult search(String city, String keyword, boolean cityLimit) {
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<PoiInfo> inCity = new ArrayList<>();
        List<PoiInfo> elsewhere = new ArrayList<>();
        for (PoiInfo poi : PoiData.all()) {
            if (!matches(poi, words)) {
                continue;
            }
            if (sameCity(city, poi.city)) {
                inCity.add(PoiData.copy(poi));
            } else {
                elsewhere.add(PoiData.copy(poi));
            }
        }
        List<PoiInfo> found = new ArrayList<>(inCity);
        if (!cityLimit) {
            found.addAll(elsewhere);
        }
        if (found.isEmpty()) {
            return new PoiResult(elsewhere.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                    : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null);
        }
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR,
                found.size() > PAGE_SIZE ? new ArrayList<>(found.subList(0, PAGE_SIZE)) : found);
    }

    private static boolean matches(PoiInfo poi, String[] words) {
        String text = ((poi.name == null ? "" : poi.name) + " " + (poi.address == null ? "" : poi.address))
                .toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** "北京" and "北京市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return !isEmpty(a) && !isEmpty(b) && cityName(a).equals(cityName(b));
    }

    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
