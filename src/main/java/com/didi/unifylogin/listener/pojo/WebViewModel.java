package com.didi.unifylogin.listener.pojo;

import android.app.Activity;

/** A page that the login screens ask the app to open (the law text, a help page). */
public class WebViewModel {
    private final Activity activity;
    private final String url;

    public WebViewModel(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }
}
