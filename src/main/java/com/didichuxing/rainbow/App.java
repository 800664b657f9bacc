/*
 * Starts the app by loading a delegate class by name and handing this Application to the
 * delegate's onCreate, after launching the patch facade once the base context is attached. It also
 * keeps a static foreground flag that the listener callbacks set.
 */
package com.didichuxing.rainbow;

import android.app.Application;
import android.content.Context;

import com.didi.comlab.horcrux.chat.di.manager.ForegroundListener;
import com.didi.sdk.onehotpatch.ONEPatchFacade;

import java.lang.reflect.Method;

public class App extends Application implements ForegroundListener{

    private Object applicationDelegate;

    private Class applicationDelegateClass;

    /**
     * Starts false and only changes through the two callbacks below.
     */
    public static boolean sForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Loading, instantiating and invoking all happen reflectively through the app's class
            // loader. Any failure is rethrown unchecked, which aborts startup.
            applicationDelegateClass = Class.forName("com.didichuxing.rainbow.RainbowAppDelegate", true, getClassLoader());
            applicationDelegate = applicationDelegateClass.newInstance();
            Method method = applicationDelegateClass.getDeclaredMethod("onCreate", Application.class);
            method.setAccessible(true);
            method.invoke(applicationDelegate, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after super.attachBaseContext, so the base context is already set when the facade
        // receives this Application.
        ONEPatchFacade.launch(this);
    }

    @Override
    public void onAppForeground() {
        sForeground = true;
    }

    @Override
    public void onAppBackground() {
        sForeground = false;
    }
}
