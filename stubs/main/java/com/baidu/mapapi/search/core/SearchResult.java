/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (not served by any
 * registry): the base of every search result, carrying its error state.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** The keyword matches places, but none in the city searched. */
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
