package com.didichuxing.rainbow.thanos;

import android.content.Context;

import com.didi.onehybrid.container.FusionWebView;

/**
 * The "DonutWebView" component that Thanos pages embed: a hybrid web view, so that an embedded
 * page reaches the app's exported bridge modules as the app's own web screens do.
 */
public class OneCarWeb extends FusionWebView {

    public OneCarWeb(Context context) {
        super(context);
    }
}
