package com.didichuxing.rainbow.dim.adapter;

import android.app.Application;

import com.didi.comlab.dim.component.task.DIMTaskComponentManager;
import com.didi.comlab.dim.component.task.api.DIMTodo;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.message.action.handler.DIMMessageActionHandlerRegistry;
import com.didi.comlab.horcrux.chat.message.bottom.DIMMessageBottomMenuRegistry;
import com.didi.comlab.horcrux.chat.message.custom.DIMCustomMessageViewRegister;
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister;
import com.didi.comlab.horcrux.chat.message.input.function.item.DIMMessageInputFunctionItemRegistry;
import com.didi.comlab.horcrux.chat.message.toolbar.AbsMessageToolbar;
import com.didi.comlab.horcrux.chat.settings.footer.DIMSettingsFooterRegistry;
import com.didi.comlab.horcrux.chat.settings.header.DIMSettingsHeaderRegistry;
import com.didi.comlab.horcrux.chat.settings.item.DIMSettingsItemRegistry;
import com.didi.comlab.horcrux.chat.settings.manage.DIMGroupManageItemRegistry;
import com.didi.comlab.horcrux.chat.statistic.TraceSender;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.event.EventType;
import com.didi.comlab.horcrux.core.event.HorcruxEventBus;
import com.didi.comlab.horcrux.core.message.custom.DIMCustomMessageRegister;
import com.didi.comlab.horcrux.core.network.DIMNetworkService;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncApiRegistry;
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher;
import com.didi.comlab.voip.statistic.VoIPTraceSender;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.channel.EditableGroupNameItem;
import com.didichuxing.rainbow.dim.adapter.channel.GroupAppealSettingsItem;
import com.didichuxing.rainbow.dim.adapter.channel.GroupDissolveFooter;
import com.didichuxing.rainbow.dim.adapter.channel.GroupManagementSettingsItem;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowMemberBlockItem;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowSettingHeaderGroupConversation;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowSettingHeaderGroupMemberSnippet;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowSettingsFooterGroupExit;
import com.didichuxing.rainbow.dim.adapter.channel.SingleAppealItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.AdminManageItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.AdminRecallItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.AtAllManageItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.ChannelMuteItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.DissolveGroupManageItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.OwnerManageOnlyItem;
import com.didichuxing.rainbow.dim.adapter.channel.manage.OwnerTransferItem;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowAwardMessage;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowAwardMessageModel;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowOrderMessage;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowOrderMessageModel;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowToolMessage;
import com.didichuxing.rainbow.dim.adapter.custom.RainbowToolMessageModel;
import com.didichuxing.rainbow.dim.adapter.sync.ChannelConfigSyncItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;

/**
 * Joins the chat SDK to the app: it starts the SDK against the app's IM server and registers the
 * app's own chat plug-ins (the location and star input items, the star, task, issue and appeal
 * message actions, the channel settings, headers, footers and group management items, the
 * custom message cards and the location message's, the chat screen's toolbar and the channel
 * config sync), and hands the todo component its API and the app's content provider.
 */
public final class DimAdapterInitializer {

    /**
     * Whether the conversation list is grouped by category (the setting screen's switch); it
     * starts as the chat's config has it.
     */
    public static final AtomicBoolean categoryEnabled = new AtomicBoolean(false);

    /**
     * The chat's category mode that the switch turns on and off: the conversation list groups by
     * category, and the chat settings offer the category item, only while the config lists it.
     */
    private static final String CATEGORY_MODE = "efficiency";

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
        categoryEnabled.set(DIM.getConfig().getConversation().getCategoryMode().contains(CATEGORY_MODE));
        DIMWebLauncher.init(application, debug);
        DIMWebLauncher.registerWebMiscProvider(new RainbowWebMiscProvider());
        registerPlugins();
    }

    /**
     * Turns the conversation list's categories on or off (the setting screen's switch); the list
     * that shows takes the change at once.
     */
    public static void setCategoryEnabled(boolean enabled) {
        categoryEnabled.set(enabled);
        List<String> modes = DIM.getConfig().getConversation().getCategoryMode();
        modes.remove(CATEGORY_MODE);
        if (enabled) {
            modes.add(CATEGORY_MODE);
        }
        TeamContext team = TeamContext.current();
        if (team != null) {
            HorcruxEventBus.INSTANCE.post(EventType.ACCOUNT_PREFERENCE_CHANGED, team.getAccountPreference());
        }
    }

    public static void register(TraceSender traceSender, VoIPTraceSender voipTraceSender) {
        DIM.setTraceSender(traceSender);
        DIM.setVoIPTraceSender(voipTraceSender);
    }

    /**
     * Registers the app's chat plug-ins.
     */
    private static void registerPlugins() {
        DIMSettingsHeaderRegistry.INSTANCE
                .register(new RainbowSettingHeaderGroupMemberSnippet())
                .register(new RainbowSettingHeaderGroupConversation());
        DIMSettingsItemRegistry.INSTANCE
                .register(new EditableGroupNameItem())
                .register(new GroupManagementSettingsItem())
                .register(new SingleAppealItem())
                .register(new GroupAppealSettingsItem())
                .register(new RainbowMemberBlockItem());
        DIMSettingsFooterRegistry.INSTANCE
                .register(new RainbowSettingsFooterGroupExit())
                .register(new GroupDissolveFooter());
        DIMGroupManageItemRegistry.INSTANCE
                .register(new ChannelMuteItem())
                .register(new DissolveGroupManageItem())
                .register(new OwnerManageOnlyItem())
                .register(new AtAllManageItem())
                .register(new AdminRecallItem())
                .register(new OwnerTransferItem())
                .register(new AdminManageItem());
        DIMMessageActionHandlerRegistry.INSTANCE
                .registerLongClickHandler(new MessageStarActionHandler())
                .registerLongClickHandler(new MessageToIssueActionHandler())
                .registerLongClickHandler(new MessageAppealActionHandler())
                .registerLongClickHandler(new MessageToTaskAction());
        DIMMessageInputFunctionItemRegistry.INSTANCE
                .register(new StarFunctionItem())
                .register(new RainbowLocationFunctionItem());
        DIMMessageBottomMenuRegistry.INSTANCE
                .register(new RainbowMessageBottomItemStar())
                .register(new ToIssueMenuItem())
                .register(new MessageToTaskMenuItem());
        DIMCustomMessageRegister.INSTANCE.register(RainbowAwardMessageModel.class);
        DIMCustomMessageRegister.INSTANCE.register(RainbowOrderMessageModel.class);
        DIMCustomMessageViewRegister.INSTANCE.register(new RainbowAwardMessage());
        DIMCustomMessageViewRegister.INSTANCE.register(new RainbowOrderMessage());
        DIMCustomMessageRegister.INSTANCE.register(RainbowToolMessageModel.class);
        DIMCustomMessageViewRegister.INSTANCE.register(new RainbowToolMessage());
        CustomMessageItemRegister.INSTANCE.register(new LocationMessageItem());
        AbsMessageToolbar.Companion.set(RainbowMessageToolbar.class);
        // The todo component asks the signed-in team's API for its requests.
        DIMTodo.INSTANCE.init(api -> TeamContext.current().getSnitchApi(api));
        DIMTaskComponentManager.INSTANCE.registerContentProvider(new RainbowTaskContentProvider());
        DIMSyncApiRegistry.INSTANCE.register(new ChannelConfigSyncItem());
    }
}
