/*
 * Provides the GeTui push channel as an IPushComponent found through the service-provider
 * annotation. initPushConfig must run first because startPush reads the cached client id through
 * the stored context. The id under "getui_key" is written by getPushInfo and by GeTuiIntentService
 * when a new id is reported.
 */
package com.didi.sdk.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.igexin.sdk.PushManager;

@ServiceProvider(IPushComponent.class)
public class GeTuiPushComponent implements IPushComponent {

    private Logger logger = LoggerFactory.getLogger("DiDiPush");
    private Context context;

    @Override
    public void initPushConfig(Context context) {
        this.context = context;
        // Hooks the GeTui SDK to this module's service and intent service, so callbacks reach
        // GeTuiIntentService.
        PushManager.getInstance().initialize(context, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        logger.debug("GeTuiPushComponent initPushConfig finish");
    }

    @Override
    public void registerPush(DPushLisenter lisenter) {
    }

    @Override
    public PushInfo startPush() {
        // Uses only the cached id, so null is returned until a client id has been received or
        // getPushInfo has run.
        String cid = PushWraperConfig.getPushId(context, "getui_key");
        if (TextUtils.isEmpty(cid)) {
            return null;
        } else {
            return new PushInfo("cid", cid);
        }

    }

    @Override
    public void stopPush() {
    }

    /**
     * Registering a listener is a no-op, so there is nothing to remove and this always reports
     * false.
     */
    @Override
    public boolean unregisterPush(DPushLisenter lisenter) {
        return false;
    }

    @Override
    public PushInfo getPushInfo(Context context) {
        // Asks the SDK for the live id and caches it, then returns it even if it is empty.
        String cid = PushManager.getInstance().getClientid(context);
        PushWraperConfig.addPushId(context, "getui_key", cid);
        return new PushInfo("cid", cid);
    }

}
