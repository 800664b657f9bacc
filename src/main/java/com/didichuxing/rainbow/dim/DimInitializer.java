/*
 * Wires the app's messaging module into the chat, album, contact picker, search and camera
 * libraries at startup. initAll is the entry point: it runs the chat setup under a catch-all, so a
 * failure there still lets the other libraries initialize, then configures each library with
 * app-side config, data source and statistics objects. The chat setup installs an anonymous
 * RainbowEventHandler whose callbacks route chat UI events to hybrid web pages, app activities and
 * the DimCallHelper and VoipCallHelper singletons. Those callbacks turn async results into maps or
 * ContentValues for the chat library. Chat wiring is limited to the main process, while the other
 * initializers run in whatever process calls initAll.
 */
package com.didichuxing.rainbow.dim;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.common.album.Album;
import com.didi.comlab.dim.common.album.AlbumConfig;
import com.didi.comlab.dim.common.camera.DIMCameraSDK;
import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback;
import com.didi.comlab.dim.common.contact.core.PickParam;
import com.didi.comlab.dim.common.contact.core.PickerConfig;
import com.didi.comlab.dim.common.contact.data.model.Channel;
import com.didi.comlab.dim.common.contact.data.model.Department;
import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager;
import com.didi.comlab.horcrux.chat.di.manager.ActivityOnResumeOrPauseListener;
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher;
import com.didi.comlab.horcrux.chat.di.manager.ForegroundListener;
import com.didi.comlab.horcrux.chat.di.view.DiMessageGlobalDialogManager;
import com.didi.comlab.horcrux.chat.util.DIMDynamicContactDataHelper;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.search.SearchSdk;
import com.didi.comlab.horcrux.search.core.SearchConfig;
import com.didi.comlab.horcrux.search.core.SearchParam;
import com.didi.comlab.horcrux.search.view.GlobalSearchResultActivity;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.DimAdapterInitializer;
import com.didichuxing.rainbow.dim.adapter.RainbowEventHandler;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel;
import com.didichuxing.rainbow.dim.adapter.map.UserInfo;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.dim.camera.CameraStaticConfig;
import com.didichuxing.rainbow.dim.contact.ContactStatisticConfig2;
import com.didichuxing.rainbow.dim.contact.DichatContactDataSource;
import com.didichuxing.rainbow.dim.contact.RainbowContactConfig;
import com.didichuxing.rainbow.dim.helper.DimCallHelper;
import com.didichuxing.rainbow.dim.net.SignInterceptor;
import com.didichuxing.rainbow.dim.search.SearchConfigImpl;
import com.didichuxing.rainbow.dim.search.SearchDataSourceImpl;
import com.didichuxing.rainbow.dim.search.SearchStatistic;
import com.didichuxing.rainbow.dim.swarm.SwarmMessageHandler;
import com.didichuxing.rainbow.dim.swarm.VoIPEventSender;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.CallStatus;
import com.didichuxing.rainbow.ui.activity.FavouriteActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.PhotoPreviewActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.GlideAlbumLoader;
import com.didichuxing.rainbow.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.Interceptor;

/**
 * <pre>
 *     desc   : Message Initializer 消息模块初始化
 * </pre>
 */
public class DimInitializer {

    /**
     * Expects to be called with the running Application, which must also implement
     * ForegroundListener, because initActivityManager casts it to that interface.
     */
    public static void initAll(final Application application) {
        try {
            // Any Throwable from chat setup, including a ClassCastException from the
            // ForegroundListener cast, is only printed, so the album, picker, search and camera
            // setup below still run; those later calls are not guarded, and an exception from them
            // propagates to the caller.
            initChat(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        initAlbum(application);
        initContactPicker();
        initSearch(application);
        initPlaceholder(application);
        initCamera();
    }

    /**
     * Sets up the chat library in a fixed order: activity tracking first, then the UI event
     * handler, then the adapter with its request interceptor, then the dialog ban list, and last
     * the swarm handlers registered through DimAdapterInitializer.
     */
    public static void initChat(final Application application) { // 初始化消息业务模块

        // In any process other than the main one this returns before touching the chat library, so
        // no event handler or adapter exists there; initAll still goes on to the other libraries.
        if (!AppUtils2.isMainProcess(application)) {
            return;
        }

        initActivityManager(application);

        // Each override below answers one chat UI event: web pages open through HybridRouter, and
        // native screens open through AppUtils2 or an explicit Intent.
        DIM.setUIEventHandler(new RainbowEventHandler() {
            @Override
            public void onClickUrlLoad(Context context, String url, String title) {
                HybridRouter.open(context, url, false, true);
            }

            @Override
            protected void onClickCommonUrl(Context context, String url) {
                HybridRouter.open(context, url);
            }

            @Override
            protected void onClickSearchPanel(Context context, String keyword) {
                AppUtils2.startActivityWithExtras(context, GlobalSearchResultActivity.class);
            }

            @Override
            public void onClickUserProfile(Context context, String dchatId) {
                // The dchat id and the current time in milliseconds are appended as query
                // parameters, so the profile URL differs on every call, even for the same user.
                String url = "https://page.web.example/driver-biz/rainbow-data/index.html?entry=homepage&dchat_id=" + dchatId + "&_t=" + System.currentTimeMillis();
                HybridRouter.open(context, url, false, false);
            }

            @Override
            public void onClickShowPhoto(Context context, String url) {

                AppUtils2.startActivityWithExtras(context, PhotoPreviewActivity.class, "key_url", url);
            }

            @Override
            protected void fetchCurrentUserInfo(Function1<? super UserInfo, Unit> callback) {
                // Builds the user record synchronously from LoginFacade and the LoginManager user
                // info, and invokes the callback before this method returns.
                UserInfo userInfo = new UserInfo(LoginFacade.getUid(), LoginFacade.getPhone(), LoginFacade.getToken(), LoginManager.getInstance().getUserInfo().getRoleId());
                callback.invoke(userInfo);
            }

            @Override
            protected void openChannelSettings(Context context, String channelId) {
                // A null context ends the call without starting FavouriteActivity; otherwise the
                // channel id travels as the "channelId" extra.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, FavouriteActivity.class);
                intent.putExtra("channelId", channelId);
                context.startActivity(intent);
            }

            @Override
            public void onForwardSearch(Context context, Function1<? super Map<String, String>, Unit> callback) {
                List<String> searchTypes = new ArrayList<>();
                List<String> forcePickIds = new ArrayList<>();

                // When a team context exists, the current user's own name is passed as a
                // force-pick id to the single-pick, search-only picker, which searches members and
                // channels.
                TeamContext teamContext = TeamContext.current();
                if (teamContext != null) {
                    forcePickIds.add(teamContext.getSelf().name);
                }

                searchTypes.add("SEARCH_TYPE_MEMBER");
                searchTypes.add("SEARCH_TYPE_CHANNEL");

                // The context is cast to AppCompatActivity, so this only works when called from such an
                // activity; any other context throws ClassCastException.
                ContactPicker.Companion.from((AppCompatActivity) context).withParams(
                        new PickParam.Builder()
                                .setOnlySearch(true)
                                .setSearchTypes(searchTypes)
                                .setIsSinglePick(true)
                                .addForcePickIdInfo(forcePickIds)
                                .build()
                ).startPick(new PickContactDataCallback() {
                    @Override
                    public void onPickContactData(List<Department> list, List<? extends Member> members, List<? extends Channel> channels) {
                        // Only the first picked channel and the first picked member are used. The
                        // map always carries the four keys, each defaulting to an empty string.
                        // Picking only channel C gives C's id, avatar and name, with ldap empty.
                        // Picking only member M gives empty channel fields, M's name as
                        // displayName and M's id as ldap. When both are present, the member's name
                        // wins for displayName.
                        Map<String, String> map = new HashMap<>();
                        Channel channel = null;
                        if (channels != null && !channels.isEmpty()) {
                            channel = channels.get(0);
                        }
                        Member member = null;
                        if (members != null && !members.isEmpty()) {
                            member = members.get(0);
                        }
                        String vchannelId = "";
                        String avatarUrl = "";
                        if (channel != null) {
                            vchannelId = channel.getId();
                            avatarUrl = channel.getAvatar();
                        }
                        map.put("vchannelId", vchannelId);
                        map.put("avatarUrl", avatarUrl);
                        String loginName = "";
                        String ldap = "";
                        if (member != null) {
                            loginName = member.getName();
                            ldap = member.getId();
                        } else if (channel != null) {
                            loginName = channel.getName();
                        }
                        map.put("displayName", loginName);
                        map.put("ldap", ldap);
                        callback.invoke(map);
                    }
                });
            }

            @Override
            protected void onClickStartRequestReceipt(Context context, String cid, List<String> creatingList) {
                // Role id 3 gets an edit launcher with no extra send types enabled, while every
                // other role also enables SMS and CALL; both variants preselect creatingList and
                // run DimCallHelper.checkSendCallStatus as the send check.
                if (LoginManager.getInstance().getUserInfo().getRoleId() == 3) {
                    new DiMessageEditLauncher.Builder(context, cid)
                            .setSelectedMembers(creatingList)
                            .setSendCheckCallback(DimCallHelper.INSTANCE::checkSendCallStatus)
                            .start();
                } else {
                    new DiMessageEditLauncher.Builder(context, cid)
                            .enableSendType(DiMessageEditLauncher.SendType.SMS)
                            .enableSendType(DiMessageEditLauncher.SendType.CALL)
                            .setSelectedMembers(creatingList)
                            .setSendCheckCallback(DimCallHelper.INSTANCE::checkSendCallStatus)
                            .start();
                }
            }

            @Override
            public void onChannelQuitOrDisband(Context context) {
                AppUtils2.startActivityWithExtras(context, MainActivity.class);
            }

            @Override
            protected void fetchChannelStatus(String cid, Function1<? super RainbowChannelStatusModel, Unit> callback) {
                // Status is looked up for the pair of the current user's dichat uid and the
                // channel id, and the helper delivers the result to the chat library's callback.
                DimCallHelper.INSTANCE.fetchContactStatus(LoginManager.getInstance().getUserInfo().getDichatUid(), cid, callback);
            }

            @Override
            protected void fetchOperationModel(String cid, Function1<? super RainbowOperationModel, Unit> callback) {
                DimCallHelper.INSTANCE.fetchOperationInfo(cid, callback);
            }


            @Override
            protected void onClickConferenceCall(Context context, String cid, boolean isVideo) {
            }

            @Override
            protected void onVoIPStartConferenceCall(Context context, String myUid, ArrayList<String> userList, boolean isVideo, boolean isCaller, boolean isAudio, boolean isVoipCall) {
            }

            @Override
            protected void onClickJoinConferenceCall(Context context, String uid, String callId, String uinId, String interphoneId, int size, boolean isVideo) {
            }

            @Override
            protected void onVoIPStartCall(Context context, String uid, String callId, String emids, int size, boolean isVideo) {
                // Only the uid, call id, participant count and video flag are forwarded; the emids
                // argument is not passed on.
                VoipCallHelper.INSTANCE.startVirtualCall(context, uid, callId, size, isVideo);
            }

            @Override
            protected void startP2PChat(Context context, String uid, Function2<? super Boolean, ? super ContentValues, Unit> callback) {
                // The current user's dichat uid and the peer uid go to DimCallHelper, and its
                // result is turned into ContentValues describing the alert the chat library shows.
                DimCallHelper.INSTANCE.fetchCallStatus(LoginManager.getInstance().getUserInfo().getDichatUid(), uid, (callStatus) -> {
                    // A null status means the lookup failed: a network-error toast is shown and
                    // the chat callback is never invoked, so the chat library gets no reply for
                    // this request.
                    if (callStatus == null) {
                        Toast.makeText(context, context.getString(R.string.tips_network_error), Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    String title = callStatus.title;
                    String content = callStatus.content;

                    CallStatus.ActionList actionRight = null;
                    CallStatus.ActionList actionLeft = null;

                    String leftText = "";
                    String rightText = "";
                    int leftActionType = 1;
                    int rightActionType = 1;

                    // The first action fills the left button; if actionList is null or empty, the
                    // exception is swallowed and the left button keeps an empty label and type 1.
                    try {
                        actionLeft = callStatus.actionList.get(0);
                        leftText = actionLeft.actionName;
                        leftActionType = actionLeft.type;
                    } catch (Exception e) {
                        if (actionLeft == null) {
                            leftText = "";
                        }
                    }

                    // The second action fills the right button the same way. With a one-entry
                    // list, the left button gets its label and type, while the right stays empty
                    // with type 1.
                    try {
                        actionRight = callStatus.actionList.get(1);
                        rightText = actionRight.actionName;
                        rightActionType = actionRight.type;
                    } catch (Exception e) {
                        if (actionRight == null) {
                            rightText = "";
                        }
                    }

                    // Null title and content become empty strings before being stored, while
                    // showAlert and hasVirtualCall are copied as they are; once a status has
                    // arrived, the callback is always called with true.
                    ContentValues values = new ContentValues();
                    values.put("showAlert", callStatus.showAlert);
                    if (title == null) {
                        title = "";
                    }
                    values.put("title", title);
                    if (content == null) {
                        content = "";
                    }
                    values.put("content", content);
                    values.put("leftText", leftText);
                    values.put("rightText", rightText);
                    values.put("leftActionType", leftActionType);
                    values.put("rightActionType", rightActionType);
                    values.put("hasVirtualCall", callStatus.hasVirtualCall);
                    callback.invoke(true, values);
                    return null;
                });
            }

            @Override
            public void onClickMessageToIssue(Context context, String cacheKey) {
                // The cache key is written to preferences under "message_to_issue_data" before the
                // page opens, so it is already stored when the feedback page loads.
                PreferenceUtils.putString("message_to_issue_data", cacheKey);
                String url = "https://page.web.example/driver-biz/rainbow-question-feedback/?entry=question-create&from=im&_t=" + System.currentTimeMillis();
                HybridRouter.open(context, url);
            }

        });

        // Every request made through the chat adapter passes through this single SignInterceptor.
        final List<Interceptor> interceptorList = Collections.singletonList(new SignInterceptor());
        DimAdapterInitializer.init(application, false, "release", interceptorList);
        DiMessageGlobalDialogManager.addBanActivity(SplashActivity.class);
        DiMessageGlobalDialogManager.addBanActivity(MainActivity.class);

        initSwarm();
    }

    /**
     * Hands the Application to the chat library's ActivityManager and names MainActivity as the
     * main screen; the Application is cast to ForegroundListener, so it must implement that
     * interface or the cast throws, which initAll catches.
     */
    private static void initActivityManager(Application application) {
        ActivityManager.INSTANCE.init(application);
        ActivityManager.INSTANCE.setMainActivityClass(MainActivity.class);
        ActivityManager.INSTANCE.setForegroundListener((ForegroundListener) application);
        ActivityManager.INSTANCE.setPauseOrResume(new ActivityOnResumeOrPauseListener() {
            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }
        });
    }


    /**
     * Registers the swarm message handler and the VoIP event sender with the adapter; it runs only
     * after DimAdapterInitializer.init in initChat, so it is skipped in non-main processes.
     */
    private static void initSwarm() {
        DimAdapterInitializer.register(new SwarmMessageHandler(), new VoIPEventSender());
    }

    /**
     * Uses the application context, GlideAlbumLoader as the image loader, and the default locale
     * as read once at this call.
     */
    private static void initAlbum(Application application) {
        AlbumConfig config = AlbumConfig.newBuilder(application.getApplicationContext())
                .setAlbumLoader(new GlideAlbumLoader())
                .setLocale(Locale.getDefault())
                .build();
        Album.initialize(config);
    }

    /**
     * The dynamic source is whatever getLatestMemberData returns when this runs, while static
     * contacts come from DichatContactDataSource.
     */
    private static void initContactPicker() {
        PickerConfig config = new PickerConfig.Builder()
                .setStatisticConfig(new ContactStatisticConfig2())
                .setDynamicDataSource(DIMDynamicContactDataHelper.INSTANCE.getLatestMemberData())
                .setStaticDataSource(new DichatContactDataSource())
                .setCommonConfig(new RainbowContactConfig())
                .build();
        ContactPicker.Companion.init(config);
    }

    private static void initSearch(Application application) {
        SearchConfig config = new SearchConfig.Builder()
                .setDataSource(new SearchDataSourceImpl())
                .setCommonConfig(new SearchConfigImpl(application.getApplicationContext()))
                .setStatisticConfig(new SearchStatistic()).build();
        // Search runs with the DChat flag off, using app-side data source, config and statistics
        // objects.
        SearchParam param = new SearchParam.Builder().setIsDChat(false).build();
        SearchSdk.Companion.init(config, param);
    }

    private static void initCamera() {
        // Camera setup only installs the static config object.
        DIMCameraSDK.INSTANCE.setStaticConfig(new CameraStaticConfig());
    }

    private static void initPlaceholder(Application application) {
    }

}
