/*
 * Wraps a ViewManager so that each view added through it is remembered with its latest layout
 * params until it is removed. Each call goes to the delegate first and is recorded only if the
 * delegate returns normally. Iterating yields the recorded view/params pairs in the order the
 * views were first added.
 */
package com.didichuxing.swarm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class TrackedViewManager implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>> {

    private final ViewManager delegate;
    private final Map<View, ViewGroup.LayoutParams> viewParams =
        Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());

    public TrackedViewManager(ViewManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // The lock spans the delegate call and the record, so another add or remove cannot slip in
        // between them; if the delegate throws, nothing is recorded.
        synchronized (viewParams) {
            delegate.addView(view, params);
            viewParams.put(view, params);
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        delegate.updateViewLayout(view, params);
        // Replacing a key in a LinkedHashMap keeps its original position, so an update does not
        // reorder iteration.
        viewParams.put(view, params);
    }

    @Override
    public void removeView(View view) {
        synchronized (viewParams) {
            delegate.removeView(view);
            viewParams.remove(view);
        }
    }

    @Override
    public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
        // Live view: later adds and removes show through it.
        return viewParams.entrySet().iterator();
    }
}
