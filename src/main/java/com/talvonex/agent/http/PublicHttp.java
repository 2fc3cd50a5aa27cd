/*
 * Holds only a lazily created shared instance, returned by get.
 */
package com.talvonex.agent.http;

public class PublicHttp {

    private static PublicHttp http;

    public static PublicHttp get() {
        if (http == null) {
            http = new PublicHttp();
        }
        return http;
    }

}
