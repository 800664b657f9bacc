/*
 * An invocation handler for dynamic proxies that answers every proxied call with null at once,
 * while starting a background task that sleeps for one second and returns nothing.
 */
package com.sdk.address.fastframe;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@Keep
public class ProxyMockModel implements InvocationHandler {

    private static final int MOCK_SLEEP_TIME = 1000;
    private Object sub = null;

    public ProxyMockModel(Object sub) {
        this.sub = sub;
    }

    @Override
    public Object invoke(Object o, final Method method, final Object[] objects) throws Throwable {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // An interruption is only logged; the task's result is null either way.
                    Thread.sleep(MOCK_SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.execute();

        return null;
    }


}
