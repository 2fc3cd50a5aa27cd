/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult (not served by any registry).
 * The app only names the type in its listener; the stand-in never sends one.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
