/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption (not served by
 * any registry): a keyword search in a city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    String keyword;
    /** True (the SDK's default): only places in the city. False: the city's places first, then
     * others. */
    boolean cityLimit = true;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
