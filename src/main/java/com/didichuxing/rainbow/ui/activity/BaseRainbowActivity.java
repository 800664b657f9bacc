package com.didichuxing.rainbow.ui.activity;

import com.cynolio.droid.base.BaseEventActivity;

/**
 * Base for this app's screens; adds an overridable title hook on top of BaseEventActivity.
 */
public abstract class BaseRainbowActivity extends BaseEventActivity {

    // Hook for subclasses; does nothing by default
    public void applyLabelAsTitle() {
    }

}
