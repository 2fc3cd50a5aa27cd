/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (the SDK is not served by any
 * registry). Only what the app calls: initialize(Context).
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The stand-in needs no key check or native engine: initialize only keeps the application
 * context, as the SDK does.
 */
public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
