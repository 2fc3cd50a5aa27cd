package com.callavio.library;

/**
 * 框架资源
 */
public final class R {
    private R() {
    }

    /**
     * string 资源IDS
     */
    public static final class string {
        public static final int app_name = 2131689502;

        private string() {

        }
    }
}
