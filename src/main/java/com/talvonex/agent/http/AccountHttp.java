/*
 * Holds only a lazily created shared instance, returned by get.
 */
package com.talvonex.agent.http;

public class AccountHttp {

    private static AccountHttp http;

    public static AccountHttp get() {
        if (http == null) {
            http = new AccountHttp();
        }
        return http;
    }

}
