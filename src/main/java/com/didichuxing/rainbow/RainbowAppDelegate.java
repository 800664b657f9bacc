/*
 * Drives application start-up. onCreate stores the Application in a static field that getApp and
 * getAppContext read. It then brings up analytics, language, logging, networking, security, login,
 * web bridges, contacts, search, push and utilities in a fixed order on the main thread. On API 23
 * and above, Thanos and location setup waits for the first idle pass of the main looper.
 * Share-key, Hyperlane, IM and logger setup runs on a TaskExecutor thread, and hot-patch checking
 * starts last. Many steps catch Throwable and only print it, so one failing SDK does not stop the
 * rest. The instance also listens on EventBus for IM kick-off events and keeps a start stamp for
 * launch-time tracking.
 */
package com.didichuxing.rainbow;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.MessageQueue;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.cynolio.droid.e.Analytics;
import com.cynolio.droid.d.LocaleManager;
import com.cynolio.droid.model.IDept;
import com.cynolio.droid.model.IDeptMember;
import com.cynolio.droid.model.PushMessage;
import com.didi.comlab.dim.common.camera.DIMCameraSDK;
import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.core.PickerConfig;
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager;
import com.didi.comlab.horcrux.chat.helper.LanguageManager;
import com.didi.comlab.horcrux.chat.statistic.StatisticManager;
import com.didi.comlab.horcrux.chat.util.DIMDynamicContactDataHelper;
import com.didi.comlab.horcrux.search.SearchSdk;
import com.didi.comlab.horcrux.search.core.SearchConfig;
import com.didi.comlab.horcrux.search.core.SearchParam;
import com.didi.dynamic.manager.DownloadManager;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.FusionInitConfig;
import com.didi.onekeyshare.wrapper.WechatPlatform;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.ISecurityInfo;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.rainbow.dim.DimInitializer;
import com.didichuxing.rainbow.dim.camera.CameraStaticConfig;
import com.didichuxing.rainbow.dim.statistic.OmegaStatisticPoster;
import com.didichuxing.rainbow.dim.contact.ContactStatisticConfig2;
import com.didichuxing.rainbow.dim.contact.DichatContactDataSource;
import com.didichuxing.rainbow.dim.contact.RainbowContactConfig;
import com.didichuxing.rainbow.dim.net.HttpHelper;
import com.didichuxing.rainbow.dim.search.SearchConfigImpl;
import com.didichuxing.rainbow.dim.search.SearchDataSourceImpl;
import com.didichuxing.rainbow.dim.search.SearchStatistic;
import com.didichuxing.rainbow.dim.swarm.RainbowActivator;
import com.didichuxing.rainbow.dim.swarm.RainbowSwarmConfig;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.AbstractHybridModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.ContactModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.EntranceModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.ImageBrowserModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.ImageModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.JavaScriptBridgeModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.LoginModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.PageModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.UserModule;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.Message;
import com.didichuxing.rainbow.push.PushInitializer;
import com.didichuxing.rainbow.safemode.SafeModeHelper;
import com.didichuxing.rainbow.thanos.OneCarWeb;
import com.didichuxing.rainbow.ui.activity.DispatcherActivity;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.OmegaTracker;
import com.didichuxing.rainbow.utils.notification.NotificationHelper2;
import com.didichuxing.rainbow.utils.permission.PermissionChecker;
import com.didichuxing.rainbow.utils.log.ImFacade;
import com.didichuxing.rainbow.utils.log.LoggerManager;
import com.didichuxing.rainbow.videoreview.manager.VideoReviewManager;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.garvilix.fusion.FusionInitializer;
import com.garvilix.fusion.components.MultipleImagePickerModule;
import com.garmetro.hyperlanesdk.HyperlaneSDK;

import didi.com.dicommon.DiCommonSdk;
import didi.com.dicommon.util.AppContext;
import didi.com.dicommon.util.AppInfoUtil;
import didi.com.dicommon.util.TaskExecutor;
import didi.com.dicommon.location.LocationService;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RainbowAppDelegate {
    private final String TAG = "RainbowAppDelegate";
    /**
     * Passed to DiCommonSdk.init as the application id.
     */
    public static final int APPID = 20009;

    /**
     * Set by the constructor. getInstance therefore returns null until an instance is built, and
     * the most recently built one afterwards.
     */
    private static RainbowAppDelegate sInstance;
    /**
     * Null until onCreate runs. getAppContext dereferences it and throws NullPointerException if
     * called earlier.
     */
    private static Application sApplication;

    public static boolean sForeground = false;

    public ArrayList<IDept> mChooseDeptList;
    public ArrayList<IDeptMember> mChooseDeptMemberList;

    /**
     * Lists the bridge module classes that initFusion exports. Each is exported under the name
     * from its HybridModule annotation, and a class without that annotation is skipped. The list
     * is unmodifiable, so it cannot change at run time.
     */
    private static final List<Class<? extends AbstractHybridModule>> MODULES =
            Collections.unmodifiableList(Arrays.asList(
                    JavaScriptBridgeModule.class,
                    ContactModule.class,
                    LoginModule.class,
                    PageModule.class,
                    ImageModule.class,
                    UserModule.class,
                    EntranceModule.class,
                    ImageBrowserModule.class));

    public static RainbowAppDelegate getInstance() {
        return sInstance;
    }

    public RainbowAppDelegate() {
        sInstance = this;
    }

    public static Context getAppContext() {
        return sApplication.getApplicationContext();
    }

    public static Application getApp() {
        return sApplication;
    }

    public void onCreate(final Application pApplication) {

        // Must be assigned first, because every later step reads sApplication.
        sApplication = pApplication;

        SafeModeHelper.startCheck();

        // Analytics comes first among the SDKs. Its setup also stamps mStartTime, which
        // trackLaunchTime needs.
        this.initOmega();

        this.initLanguage();

        // Timber calls made after this point are routed through LogcatTree; earlier calls have no
        // tree to reach.
        this.initTimber();

        // 注册 EventBus
        EventBus.getDefault().register(this);

        HttpHelper.init(true);

        // The callbacks read LoginFacade on each call. They therefore report whichever user is
        // logged in when the security SDK asks, not the user at start-up.
        SecurityWrapper.doInit(sApplication, new ISecurityInfo() {
            @Override
            public String getPhone() {
                return LoginFacade.getPhone();
            }

            @Override
            public String getUid() {
                return LoginFacade.getUid();
            }

            @Override
            public String getTicket() {
                return LoginFacade.getToken();
            }
        });

        LoginFacade.init();
        // Needs LoginFacade.init to have run on the line above, because it passes the phone number
        // from LoginFacade.getPhone().
        DiCommonSdk.init(sApplication, APPID, AppInfoUtil.getChannelId(sApplication), LoginFacade.getPhone());
        AppContext.setAppContext(sApplication);

        // A VmPolicy built with no detections enabled replaces any VM policy set earlier with one
        // that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        initFusion();

        // Thanos and location start here on older devices, but on newer ones they run only after
        // this method returns and the main queue goes idle.
        LazyInitSDK();

        // initContact and initCamera have no try/catch, so an exception in either stops onCreate
        // before initUser and every later step.
        this.initContactAndSearch();
        this.initUser();

        this.initMessageCenter();
        this.initUtils();

        DimInitializer.initAll(sApplication);

        // This block runs off the main thread. Nothing after this call may assume that these four
        // steps have finished.
        TaskExecutor.getInstance().execute(() -> {
            initWXSDK();
            initHyperlaneSDK();
            ImFacade.initIM();
            LoggerManager.getInstance().initLoggerSdk(sApplication);
        });

        initHotPatch();
    }

    private void initWXSDK() {
        // Reads a meta-data entry from the app manifest through AppUtils2 and stores it in the
        // static WechatPlatform.APP_KEY. This runs on the TaskExecutor thread.
        WechatPlatform.APP_KEY = AppUtils2.getMetaDataValue(sApplication, "Wechat.ApplicationId");
    }

    private void LazyInitSDK() {
        // MessageQueue is obtained from Looper.getQueue, which exists only from API 23 (M). Older
        // devices therefore run the work at once instead of deferring it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initThanos();
            initLocation();
        } else {
            // The handler runs when the main queue first has no pending messages, after the
            // start-up work queued by now has drained.
            sApplication.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    initThanos();
                    initLocation();
                    // Returning false removes the handler after one call, so Thanos and location
                    // are started exactly once.
                    return false;
                }
            });
        }
    }

    /**
     * 初始化 Thanos SDK
     */
    private void initThanos() {
        // One outer catch covers the whole step, so a failure in ThanosManager also skips the
        // component registration and FusionInitializer. Only a WXException from registerComponent
        // is caught separately, which lets FusionInitializer still run.
        try {
            ThanosManager.getInstance().init();
            try {
                WXSDKEngine.registerComponent("DonutWebView", OneCarWeb.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
            FusionInitializer.init();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Public entry for use after start-up. Any Exception from VideoReviewManager is printed and
     * swallowed, so callers get no failure signal.
     */
    public void initVideoInterview(String key,String token){
        try {
            VideoReviewManager.getInstance().init(key,token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start search and contact sdk initiation
     */
    private void initContactAndSearch() {
        this.initContact();
        this.initSearch();
        this.initAbility();
        this.initCamera();
    }

    private void initAbility() {

    }


    private void initHyperlaneSDK() {
        try {
            // All three calls share one try. A failure in init also skips setChannelId and the
            // activation event.
            HyperlaneSDK.getInstance().init(sApplication, "34");
            HyperlaneSDK.getInstance().setChannelId(AppInfoUtil.getChannelId(sApplication));
            HyperlaneSDK.getInstance().sendEvent(HyperlaneSDK.HyperlaneAppEvent.ACTIVATION);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initFusion() {
        try {
            FusionEngine.init(sApplication, new FusionInitConfig.Builder()
                    .setPhone("")
                    .setCityId(0)
                    .setBusinessAgent(new BusinessAgent(sApplication) {
                        @Override
                        public String getUserPhone() {
                            return "";
                        }

                        @Override
                        public boolean isWhiteUrl(Context context, String s) {
                            // Only the company's own pages, over https on its ".example" hosts, get the bridge.
                            Uri uri = Uri.parse(s);
                            String host = uri.getHost();
                            return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                                    && host.toLowerCase(Locale.ROOT).endsWith(".example");
                        }

                    })
                    .build());
            // 多图选择
            FusionEngine.export("DonutImagePicker", MultipleImagePickerModule.class);
            // Runs after the image picker export. A module without the annotation is skipped
            // silently by exports.
            for (Class<? extends BaseHybridModule> module : MODULES) {
                exports(module);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void exports(Class<? extends BaseHybridModule> module) {
        // getAnnotation reads the annotation by reflection. It returns non-null only if
        // HybridModule is retained at run time.
        HybridModule moduleName = module.getAnnotation(HybridModule.class);
        if (moduleName != null) {
            FusionEngine.export(moduleName.value(), module);
        }
    }

    private void initHotPatch() {
        try {
            DownloadManager.setModuleUrlHost(PatchManager.getHost(sApplication));
            DownloadManager downloadManager = DownloadManager.getInstance(sApplication);
            downloadManager.setExtraParameter(PatchManager.getAppKey(sApplication),
                    LoginFacade.getPhone(), -1, -1.0, -1.0, "");
            downloadManager.addDownloadListener(1, new HotPatchDownloadListener(sApplication));
            // The check starts only after the listener has been added, so its results can reach
            // HotPatchDownloadListener.
            downloadManager.checkModuleAndDownload();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initMessageCenter() {
        try {
            // The push initialisation, MessageCenter.init, startPush and the subscription share
            // one try. An early failure leaves no ExternalMessage handler registered.
            PushInitializer.INSTANCE.init(sApplication, true);
            MessageCenter.init(sApplication);
            MessageCenter.startPush();
            MessageCenter.create(this).subscribe(ExternalMessage.class)
                    .handler(new ExternalMessage.Handler(R.drawable.icon_logo) {
                        @Override
                        protected void onPassThroughMessageArrive(ExternalMessage message) {
                            Log.d(TAG, "onPassThroughMessageArrive");
                            // The anonymous TypeToken subclass keeps the full generic type
                            // PushMessage<Message>, so Gson fills data with Message objects rather
                            // than maps.
                            TypeToken<PushMessage<Message>> mMessage = new TypeToken<PushMessage<Message>>() {};
                            PushMessage<Message> pushMessage = new Gson().fromJson(message.body, mMessage.getType());
                            // The default handling in super runs only when all of these hold: the
                            // body parsed to a non-null value, it has data, a user is logged in,
                            // the app is in the background and jumpTo is non-empty. Otherwise the
                            // message is dropped. Gson returns null for an empty body, and the
                            // first check catches that.
                            if (pushMessage != null && pushMessage.data != null && LoginFacade.isLoggedIn()
                                    && !App.sForeground && !TextUtils.isEmpty(pushMessage.data.jumpTo)) {
                                super.onPassThroughMessageArrive(message);
                            }
                        }

                        @Override
                        protected void onMessageClick(ExternalMessage message) {
                            super.onMessageClick(message);
                            Log.d(TAG, "onMessageClick " + message.body);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the Application context, which has no task of its own.
                            Intent newIntent = new Intent(sApplication, DispatcherActivity.class);
                            // DispatcherActivity receives the raw push body under the extra key
                            // "offline_message".
                            newIntent.putExtra("offline_message", message.body);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sApplication.startActivity(newIntent);
                        }
                    });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initLanguage() {
        // The locale is fixed to Chinese regardless of device settings and is pushed into three
        // separate language managers.
        LocaleManager.getInstance().setCurrentLocale(Locale.CHINESE);

        LanguageManager.INSTANCE.updateLanguage(sApplication, Locale.SIMPLIFIED_CHINESE.getLanguage());
        com.didi.comlab.horcrux.framework.language.LanguageManager.updateLanguage(sApplication, 2);
    }

    private void initTimber() {
        // VERBOSE/DEBUG/INFO 不输出, 其余写入 logcat
        class LogcatTree extends Timber.Tree {

            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Examples: Timber.d arrives as Log.DEBUG and is dropped, and Timber.w arrives as
                // Log.WARN and goes to Log.w. ASSERT, and any priority not listed, falls to
                // default and is written with Log.i.
                switch (priority) {
                    case Log.VERBOSE:
                    case Log.DEBUG:
                    case Log.INFO: {
                        break;
                    }
                    case Log.WARN: {
                        Log.w(tag, message, t);
                        break;
                    }
                    case Log.ERROR: {
                        Log.e(tag, message, t);
                        break;
                    }
                    default: {
                        Log.i(tag, message, t);
                    }
                }
            }
        }
        // Planting adds to Timber's global list of trees. Calling initTimber a second time would
        // add another tree and duplicate every logged line.
        Timber.plant(new LogcatTree());
    }

    private void initLocation() {
        // Starts in LOW_FREQUENCY. The listener switches to BATTERY_SAVE after a fix and back to
        // LOW_FREQUENCY after an error. It checks the current mode first, so the mode is set only
        // when it changes.
        LocationService.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        LocationService.getInstance().start();
        LocationService.getInstance().addListener(new LocationListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                Logger2.logDebugWithTag("initLocation", "onLocationChanged => " + locationInfo.toString());
                if (LocationService.getInstance().getIntervalMode() != DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE) {
                    LocationService.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
                }
                // Each fix refreshes the city. The city-id and country-code suppliers registered
                // in initOmegaSDK read that value.
                CityManager.getInstance().refreshCity();
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                Logger2.logDebugWithTag("initLocation", "onStatusUpdate => " + desc);
            }

            @Override
            public void onLocationError(int err, LocationError errInfo) {
                Logger2.logDebugWithTag("initLocation", "onLocationError => " + errInfo.getErrorCode() + ", " + errInfo.getErrorMessage());
                if (LocationService.getInstance().getIntervalMode() != DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY) {
                    LocationService.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
                }
            }
        });
    }

    private void initContact() {
        // getLatestMemberData is called once, at init time, and its result is handed to the picker
        // config.
        ContactPicker.Companion.init(new PickerConfig.Builder()
                .setStatisticConfig(new ContactStatisticConfig2())
                .setDynamicDataSource(DIMDynamicContactDataHelper.INSTANCE.getLatestMemberData())
                .setStaticDataSource(new DichatContactDataSource())
                .setCommonConfig(new RainbowContactConfig())
                .build());
    }

    private void initSearch() {
        try {
            SearchConfig config = new SearchConfig.Builder()
                    .setDataSource(new SearchDataSourceImpl())
                    .setCommonConfig(new SearchConfigImpl(sApplication))
                    .setStatisticConfig(new SearchStatistic())
                    .build();
            SearchParam defaultParam = new SearchParam.Builder()
                    .setIsDChat(false)
                    .build();
            // Search gets its config together with a default SearchParam. Any failure here is
            // printed and the start-up continues.
            SearchSdk.Companion.init(config, defaultParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initCamera() {
        DIMCameraSDK.INSTANCE.setStaticConfig(new CameraStaticConfig());
    }

    /**
     * 用户相关初始化
     */
    private void initUser() {
        LoginManager.getInstance().loadUserInfo();
    }

    /**
     * Stays 0 until initOmegaSDK stamps it, and trackLaunchTime treats 0 as missing. setStartTime
     * unboxes its Long argument, so passing null throws NullPointerException.
     */
    private long mStartTime;
    public void setStartTime(Long time){
       mStartTime = time;
    }
    public Long getStartTime(){
       return mStartTime;
    }

    /**
     * 记录启动耗时
     */
    public void trackLaunchTime() {
       //如果取不到启动时间就不要上报了
        if(mStartTime == 0){
           return;
        }

        // Example: a start stamp of 1,000 ms and a current time of 4,500 ms report
        // app_launch_total 3,500. Both event attributes are sent as the empty JSON object "{}".
        Event event = new Event("app_launch_time");
        event.putAttr("app_launch_total", System.currentTimeMillis() - mStartTime);
        event.putAttr("mainevents", new JSONObject().toString());
        event.putAttr("subevents", new JSONObject().toString());
        OmegaSDK.trackEvent(event);
    }

    private void initOmega() {
        try {
            initOmegaSDK();
        } catch (Throwable first) {
            Logger2.logError("Omega init failed !" + first);
            try {
                // 清除数据后重新初始化SDK
                SafeModeHelper.clearAppCache(sApplication);
                initOmegaSDK();
                OmegaTracker.trackEventWithParams("tech_safe_mode_clean_omega_data", null);
            } catch (Throwable again) {
                Logger2.logError("Omega init failed again !" + again);
            }
        }
        // IM的Omega通用事件初始化
        StatisticManager.INSTANCE.initialize(sApplication, new OmegaStatisticPoster());
    }

    private void initOmegaSDK() {
        SystemUtil.init(sApplication);
        // These suppliers are called whenever the SDK asks. Uid, phone and city therefore follow
        // later login and city changes.
        OmegaSDK.setGetUid(LoginFacade::getUid);
        // Integer.parseInt throws NumberFormatException when CityManager returns a non-numeric
        // city id, and also when it returns null.
        OmegaSDK.setGetCityId(() -> Integer.parseInt(CityManager.getInstance().getCityId()));
        OmegaSDK.setGetPhone(LoginFacade::getPhone);
        OmegaSDK.setGetDailingCountryCode(() -> CityManager.getInstance().getCountryCode());
        ApolloManager.init(sApplication);

        SwarmLauncher.getInstance().start(sApplication, new RainbowActivator(), RainbowActivator.ActivatorCompanion.getManifestPaths(), new RainbowSwarmConfig());
        OmegaSDK.init(sApplication);
        Analytics.getInstance().addDefaultReporter();
        // The stamp is taken only after these SDKs come up. If both attempts in initOmega fail, it
        // stays 0 and no launch time is reported.
        setStartTime(System.currentTimeMillis());
    }

    private void initUtils() {
        try {
            NotificationHelper2.init(sApplication);
            // initOmegaSDK has already called SystemUtil.init without a permission check. Here it
            // is called again only when READ_PHONE_STATE is granted.
            if (PermissionChecker.hasPermissions(sApplication, Manifest.permission.READ_PHONE_STATE)) {
                SystemUtil.init(sApplication);
            } else {
                Logger2.logDebugWithTag("App", "no READ_PHONE_STATE permission");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the dialog must be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(com.didi.comlab.horcrux.core.event.Event<Map<String, Object>> event) {
        // Either event type shows the kick-off dialog over the top activity, and every other type
        // is ignored.
        if (event.getType().equals("DEVICE_HAD_BEEN_REVOKE") ||
                event.getType().equals("LOGIN_REQUIRED")) {
            Log.d("kickoff", "IM Kickoff (App)，要求重新登录");
            DialogManager.getInstance().showKickoffDialog(ActivityManager.INSTANCE.getTopActivity(), null);
        }
    }
}
