/*
 * Declares a single no-argument onComplete callback for completion notices.
 */
package com.didi.thanos.weex.manager;

public interface ILoadListener {
    public void onComplete();
}
