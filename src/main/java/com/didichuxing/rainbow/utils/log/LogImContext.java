/*
 * Supplies the IM engine with the app's session and device details, mostly read live from
 * LoginFacade, plus fixed answers for the remaining hooks; it is abstract so that ImContextFactory
 * can instantiate it through an anonymous subclass.
 */
package com.didichuxing.rainbow.utils.log;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMContext;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DeviceUtils2;

import java.util.ArrayList;

public abstract class LogImContext extends IMContext {
    public static final String defaultUid = "-1";

    public LogImContext(){
    }

    @Override
    public long getUid() {
        // An empty or null uid becomes "-1", so a logged-out user yields -1; a non-numeric uid
        // makes Long.parseLong throw NumberFormatException.
        final String uid = TextUtils.isEmpty(LoginFacade.getUid()) ? defaultUid : LoginFacade.getUid();

        return Long.parseLong(uid);
    }

    @Override
    public String getToken() {
        return LoginFacade.getToken();
    }

    @Override
    public boolean isLoginNow() {
        // LoginFacade.isLoggedIn is called twice, so the logged value and the returned value come
        // from separate reads.
        AppLogger.getInstance().info("IMLog IMEntrance isLoginNow = " + LoginFacade.isLoggedIn());
        return LoginFacade.isLoggedIn();
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils2.getCachedDeviceId();
    }

    @Override
    public String getVersionName() {
        return AppUtils2.getCachedVersionName();
    }

    @Override
    public Class<?> getAppMainClass() {
        return MainActivity.class;
    }

    @Override
    public boolean getIMBottomConfig(int configType) {
        return false;
    }

    /**
     * Returns null rather than an empty list.
     */
    @Override
    public ArrayList<String> getQuickReplyList(int isWaiter) {
        return null;
    }

    @Override
    public boolean isMainActivityAlive() {
        return true;
    }

    @Override
    public String getCurrenLoginUser() {
        return null;
    }

    @Override
    public Uri getNotificationSoundUri() {
        return null;
    }

    @Override
    public int getAppChannel() {
        return 1070;
    }

}
