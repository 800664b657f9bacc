/*
 * Static lookups through the OSGi bundle context of CatchlogActivator: the Application, the user's
 * phone from the user service, and two toggle names read from the bundle's JSON config. Each
 * method catches every exception and returns a fallback: null for the application and an empty
 * string otherwise. Callers must therefore test the result instead of catching exceptions.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;

import com.didichuxing.swarm.a.b_2;
import com.didichuxing.swarm.a.UserService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class SwarmHelper {

    private static final String BundleName = "com.didichuxing.afanty.catchlog";

    /**
     * Returns null when any step fails, including a missing activator, bundle or service
     * reference.
     */
    public static Application getApplication() {
        Application application = null;
        try {
            BundleContext context = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<Application> ref = context.getServiceReference(Application.class);
            application = context.getService(ref);
        } catch (Exception e) {
        }
        return application;
    }

    public static String getAppPackageName() {
        Application application = getApplication();
        if (application != null) {
            return application.getPackageName();
        } else {
            return "";
        }

    }

    /**
     * Takes the phone value from the user service's auth data. If the service or the data is
     * absent, the empty string is returned.
     */
    public static String getUserPhoneNumber() {
        String phone = "";
        try {
            BundleContext context = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<UserService> refUser = context.getServiceReference(UserService.class);
            UserService user = context.getService(refUser);
            phone = user.getAuthData().getString("phone");
        } catch (Exception e) {
        }
        return phone;
    }

    public static String getCatchToggleName() {
        InputStream i = null;
        String name = "";
        try {
            BundleContext context = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<b_2> ref = context.getServiceReference(b_2.class);
            b_2 swmToggle = context.getService(ref);
            JsonParser parser = new JsonParser();
            // The returned stream is parsed as JSON shaped like {"toggles": {"catchlog": name}}. A
            // missing key or a non-object value throws, which leaves name empty.
            i = swmToggle.a(BundleName);
            JsonElement el = parser.parse(new InputStreamReader(i));
            JsonObject jsonObj = el.getAsJsonObject().get("toggles").getAsJsonObject();
            name = jsonObj.get("catchlog").getAsString();
        } catch (Exception e) {

        } finally {
            // Closed in finally, so the stream is released on both the success and the failure
            // path.
            if (i != null) {
                try {
                    i.close();
                } catch (Exception e) {
                }
            }
        }
        return name;
    }

    /**
     * Same read as getCatchToggleName but for the wifiupload key. Each call repeats the lookup and
     * the parse; nothing is cached.
     */
    public static String getWifiUploadToggleName() {
        InputStream i = null;
        String name = "";
        try {
            BundleContext context = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<b_2> ref = context.getServiceReference(b_2.class);
            b_2 swmToggle = context.getService(ref);
            JsonParser parser = new JsonParser();
            i = swmToggle.a(BundleName);
            JsonElement el = parser.parse(new InputStreamReader(i));
            JsonObject jsonObj = el.getAsJsonObject().get("toggles").getAsJsonObject();
            name = jsonObj.get("wifiupload").getAsString();
        } catch (Exception e) {

        } finally {
            if (i != null) {
                try {
                    i.close();
                } catch (Exception e) {
                }
            }
        }
        return name;
    }

}
