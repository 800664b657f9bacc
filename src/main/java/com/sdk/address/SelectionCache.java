/*
 * Holds one shared set of selection data (a title, two views, a listener and a callback), owned by
 * a single session id at a time. claim takes ownership only while the slot is free at -1, and the
 * getters return null to any other id. release by the owner clears everything and frees the slot.
 * The weakly held view is read apart from the session and is not cleared by release.
 */
package com.sdk.address;

import android.view.View;

import com.sdk.poibase.RecSugListener;

import java.lang.ref.WeakReference;

public class SelectionCache {

    private int sessionId = -1;

    private String title = null;

    private View primaryView = null;

    private View secondaryView = null;

    private RecSugListener poi = null;

    private AddressCallback addressResult = null;

    // 以弱引用持有的 View
    private WeakReference<View> weakView = null;

    public static SelectionCache getInstance() {
        return SelectionCache.SingletonHolder.instance;
    }

    /**
     * A later claim while the slot is owned is ignored: after claim(5), claim(7) keeps 5 and
     * getTitle(7) returns null.
     */
    public void claim(int sessionId) {
        if (this.sessionId == -1) {
            this.sessionId = sessionId;
        }
    }

    public String getTitle(int sessionId) {
        return this.sessionId == sessionId ? this.title : null;
    }

    public View getSecondaryView(int sessionId) {
        return this.sessionId == sessionId ? this.secondaryView : null;
    }

    public View getPrimaryView(int sessionId) {
        return this.sessionId == sessionId ? this.primaryView : null;
    }

    public RecSugListener getPoi(int sessionId) {
        return this.sessionId == sessionId ? this.poi : null;
    }

    public AddressCallback getAddressResult(int sessionId) {
        return this.sessionId == sessionId ? this.addressResult : null;
    }

    public void release(int sessionId) {
        if (this.sessionId == sessionId) {
            this.title = null;
            this.primaryView = null;
            this.poi = null;
            this.addressResult = null;
            this.secondaryView = null;
            this.sessionId = -1;
        }
    }

    public View getWeakView() {
        return this.weakView != null ? this.weakView.get() : null;
    }

    private static final class SingletonHolder {
        private static final SelectionCache instance = new SelectionCache();
    }
}
