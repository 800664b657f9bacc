/*
 * Supplies the Thanos (Weex) SDK with the app's context, the signed-in user's phone and uid, the
 * stored city id and the app key, and names the bridge modules, the image loader adapter, the page
 * activity and a logger. Each getter reads its value again on every call, so a later sign-in or
 * city change shows on the next call. The getters for components, options, the title factory and
 * the canvas image loader return null.
 */
package com.didichuxing.rainbow.thanos;

import android.app.Application;

import com.didi.thanos.core_sdk.hybrid.WXFusionModule;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.Logger2;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the Thanos (Weex) SDK: who the user is, the app's modules and its page screen.
 * ThanosManager finds it as the provider of ThanosContext.
 */
public class ThanosContextImpl implements ThanosContext {

    @Override
    public Application getAppContext() {
        return RainbowAppDelegate.getApp();
    }

    @Override
    public String getCity() {
        // CityManager answers "0" while no city is stored, so before the user info has been
        // fetched the SDK gets "0" rather than null.
        return CityManager.getInstance().getCityId();
    }

    @Override
    public String getPhone() {
        return LoginFacade.getPhone();
    }

    @Override
    public String getUid() {
        return LoginFacade.getUid();
    }

    @Override
    public String getAppKey() {
        // The package name serves as the app key, so builds with different application ids report
        // different keys.
        return getAppContext().getPackageName();
    }

    @Override
    public Map<String, Class<? extends WXComponent>> getComponents() {
        return null;
    }

    /** "Bridge" is the name the SDK asks for (back key, event tracking), "Fusion" the page screen's. */
    @Override
    public Map<String, Class<? extends WXModule>> getModules() {
        // A new map on each call; its keys are the module names that the pages call.
        Map<String, Class<? extends WXModule>> modules = new HashMap<>();
        modules.put("Bridge", TribeBridgeModule.class);
        modules.put("Fusion", WXFusionModule.class);
        return modules;
    }

    @Override
    public IGImageLoaderThanos getIGImageLoaderThanos() {
        return null;
    }

    @Override
    public ThanosManager.Config getThanosConfig() {
        // A fresh config on each call, with only the image loader adapter set; every other setting
        // keeps the builder's default.
        return new ThanosManager.Config.Builder().setImgLoaderAdapter(new ThanosImageLoader()).build();
    }

    @Override
    public HashMap<String, String> getOptions() {
        return null;
    }

    @Override
    public ThanosManager.TitleViewFactory getTitleFactory() {
        return null;
    }

    @Override
    public Class<? extends AbsThanosActivity> getThanosActivityClass() {
        return TribeThanosActivity.class;
    }

    @Override
    public Logger getLogger() {
        // A new logger on each call; plain messages go to the debug log under the "Thanos" tag.
        return new Logger() {
            @Override
            public void log(String msg) {
                Logger2.logDebugWithTag("Thanos", msg);
            }

            @Override
            public void log(String msg, Throwable throwable) {
                // Only the throwable's string form, its class and message, is appended, so the
                // line carries no stack trace.
                Logger2.logErrorWithTag("Thanos", msg + ": " + throwable);
            }
        };
    }
}
