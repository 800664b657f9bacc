/*
 * Declares two argument-free lifecycle callbacks: destroy and resume.
 */
package com.didichuxing.map.maprouter.sdk.modules;

public interface Lifecycle2 {
    void onDestroy();
    void onResume();
}
