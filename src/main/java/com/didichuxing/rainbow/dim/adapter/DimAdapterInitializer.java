package com.didichuxing.rainbow.dim.adapter;

import android.app.Application;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.settings.header.DIMSettingsHeaderRegistry;
import com.didi.comlab.horcrux.chat.settings.item.DIMSettingsItemRegistry;
import com.didi.comlab.horcrux.chat.settings.manage.DIMGroupManageItemRegistry;
import com.didi.comlab.horcrux.chat.statistic.TraceSender;
import com.didi.comlab.horcrux.core.network.DIMNetworkService;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncApiRegistry;
import com.didi.comlab.voip.statistic.VoIPTraceSender;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.channel.EditableGroupNameItem;
import com.didichuxing.rainbow.dim.adapter.channel.GroupManagementSettingsItem;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowSettingHeaderGroupMemberSnippet;
import com.didichuxing.rainbow.dim.adapter.channel.manage.ChannelMuteItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.DissolveGroupManageItem;
import com.didichuxing.rainbow.dim.adapter.sync.ChannelConfigSyncItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;

/**
 * Joins the chat SDK to the app: it starts the SDK against the app's IM server and registers the
 * app's own chat plug-ins (the location and star input items, the star, task, issue and appeal
 * message actions, the channel settings, headers, footers and group management items, the
 * custom message cards and the channel config sync).
 */
public final class DimAdapterInitializer {

    /**
     * Whether the conversation list is grouped by category (the setting screen's switch).
     */
    public static final AtomicBoolean categoryEnabled = new AtomicBoolean(false);

    private DimAdapterInitializer() {
    }

    /**
     * @param env the server set to use: only "release" is known
     */
    public static void init(Application application, boolean debug, String env, List<Interceptor> interceptors) {
        if (!"release".equals(env)) {
            throw new IllegalArgumentException("unknown IM environment " + env);
        }
        DIM.setDebugEnabled(debug);
        DIMNetworkService.INSTANCE.setHttpInterceptors(interceptors);
        DIM.initialize(application, application.getString(R.string.dim_app_id),
                application.getString(R.string.dim_server_url_release));
        registerPlugins();
    }

    public static void register(TraceSender traceSender, VoIPTraceSender voipTraceSender) {
        DIM.setTraceSender(traceSender);
        DIM.setVoIPTraceSender(voipTraceSender);
    }

    /**
     * Registers the plug-ins that are in the build; the others (the location and star input
     * items, the message actions and bottom items, the other settings items, headers and footers,
     * the group manage items and the custom message cards) join here as they come in.
     */
    private static void registerPlugins() {
        DIMSettingsHeaderRegistry.INSTANCE
                .register(new RainbowSettingHeaderGroupMemberSnippet());
        DIMSettingsItemRegistry.INSTANCE
                .register(new EditableGroupNameItem())
                .register(new GroupManagementSettingsItem());
        DIMGroupManageItemRegistry.INSTANCE
                .register(new ChannelMuteItem())
                .register(new DissolveGroupManageItem());
        DIMSyncApiRegistry.INSTANCE.register(new ChannelConfigSyncItem());
    }
}
