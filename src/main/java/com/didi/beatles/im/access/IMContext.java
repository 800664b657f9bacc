package com.didi.beatles.im.access;

import android.net.Uri;

import java.util.ArrayList;

/** What the IM engine asks of the host app: the signed-in user, the device and the app. */
public abstract class IMContext {

    public abstract long getUid();

    public abstract String getToken();

    public abstract boolean isLoginNow();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    /** The screen that a click on an IM notification opens when the app is not running. */
    public abstract Class<?> getAppMainClass();

    public abstract boolean getIMBottomConfig(int configType);

    public abstract ArrayList<String> getQuickReplyList(int isWaiter);

    public abstract boolean isMainActivityAlive();

    public abstract String getCurrenLoginUser();

    public abstract Uri getNotificationSoundUri();

    public abstract int getAppChannel();
}
