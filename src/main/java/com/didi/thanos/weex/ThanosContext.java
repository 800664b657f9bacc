/*
 * Hooks the host app provides to the Weex layer: user and app identity, custom Weex components and
 * modules, a canvas image loader, configuration and options, a title bar factory, a logger, and
 * the activity class pages open in. ThanosBridge reads the activity class through ThanosManager
 * and falls back to ThanosPageActivity when it is null.
 */
package com.didi.thanos.weex;

import android.app.Application;

import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

@ServiceProviderInterface
public interface ThanosContext {

    Application getAppContext();

    String getCity();

    String getPhone();

    String getUid();

    String getAppKey();

    Map<String, Class<? extends WXComponent>> getComponents();

    Map<String, Class<? extends WXModule>> getModules();

    IGImageLoaderThanos getIGImageLoaderThanos();

    ThanosManager.Config getThanosConfig();

    HashMap<String, String> getOptions();

    ThanosManager.TitleViewFactory getTitleFactory();

    /**
     * 返回定义的 ThanosActivity
     * 需自行实现
     * @return
     */
    Class<? extends AbsThanosActivity> getThanosActivityClass();

    Logger getLogger();

    /**
     * Logging sink with a plain variant and a variant that also takes a throwable.
     */
    interface Logger {
        void log(String msg);

        void log(String msg, Throwable throwable);
    }
}
