/*
 * Stand-in for xUtils3's entry class org.xutils.x (the library is not served by the registry):
 * Ext.init keeps the application, http() gives the HTTP manager that posts form requests.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private static Application sApp;

    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static Application app() {
        return sApp;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static final class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            sApp = app;
        }
    }
}
