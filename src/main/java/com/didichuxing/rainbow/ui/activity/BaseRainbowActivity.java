package com.didichuxing.rainbow.ui.activity;

import com.cynolio.droid.base.BaseEventActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for this app's screens; adds an overridable title hook on top of BaseEventActivity.
 */
public abstract class BaseRainbowActivity extends BaseEventActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The screen's requests, dropped when it is destroyed. */
    protected CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    // Hook for subclasses; does nothing by default
    public void applyLabelAsTitle() {
    }

}
