/*
 * Collects request parameters as name/value string pairs in public lists that callers read
 * directly. Query-string pairs keep insertion order and duplicates, and numeric values are stored
 * as decimal text.
 */
package org.solsalin.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * Stays null until the first addQueryStringParameter call, so readers must check for null, as
     * getParamstojson does.
     */
    public List<android.util.Pair<String, String>> queryStringParams;

    public List<android.util.Pair<String, String>> bodyParams;
    public android.util.Pair<String, File> fileParam;

    public void addQueryStringParameter(String name, String value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        queryStringParams.add(new android.util.Pair<String, String>(name, value));
    }

    public void addQueryStringParameter(String name, int value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        // String.valueOf gives the decimal text, so 42 is stored as "42".
        queryStringParams.add(new android.util.Pair<String, String>(name, String.valueOf(value)));
    }

    public void addQueryStringParameter(String name, long value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        queryStringParams.add(new android.util.Pair<String, String>(name, String.valueOf(value)));
    }

}
