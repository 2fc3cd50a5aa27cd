/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiResult (not served by any
 * registry): the places a keyword search found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        this.error = error;
        this.allPoi = allPoi;
    }

    /**
     * The places found (a list the caller may change), or null when none were.
     */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
