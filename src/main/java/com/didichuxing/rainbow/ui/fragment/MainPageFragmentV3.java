package com.didichuxing.rainbow.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.didi.driver.ollie.Ollie;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.model.v3.MainPageInfoV3;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.ui.viewmodel.MainPageViewModel;
import com.didichuxing.rainbow.ui.viewmodel.UserInfoViewModel;
import com.didichuxing.rainbow.ui.view.BannerCard;
import com.didichuxing.rainbow.ui.view.CustomScrollView;
import com.didichuxing.rainbow.ui.view.MainAppCardView;
import com.didichuxing.rainbow.ui.view.MainPageDataCardV3;
import com.didichuxing.rainbow.ui.view.MainTodoCardView;
import com.didichuxing.rainbow.ui.view.NewsCard;
import com.didichuxing.rainbow.utils.log.AppLogger;
import com.didichuxing.rainbow.utils.OmegaTracker;
import com.didichuxing.rainbow.utils.WatermarkUtils;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;

import didi.com.dicommon.util.StringUtil2;

import com.zhangyue.we.x2c.X2C;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPageFragmentV3 extends BaseEventFragment implements ViewActionListener {

    @Override
    protected View getTitleView() {
        return null;
    }

    /**
     * The string is stored under "arg_fragment" in the arguments; nothing in this class reads it
     * back.
     */
    public static MainPageFragmentV3 newInstance(String fragment) {
        Bundle args = new Bundle();
        args.putString("arg_fragment", fragment);
        MainPageFragmentV3 f = new MainPageFragmentV3();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_page_layout_v3;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // Observers are set up here. Until this runs, viewModel is null and the requestData calls
        // in onResume and setUserVisibleHint are skipped.
        initViewModel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The remote toggle picks the inflater. When the toggle is present and enabled, X2C builds
        // the same layout id without attaching it to container; a missing or disabled toggle falls
        // back to the base class.
        ApolloToggle toggle = ApolloManager.getToggle("android_X2C_switcher");
        if (toggle != null && toggle.isEnabled()) {
            return X2C.inflate(inflater, getLayoutId(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Event-bus messages are accepted but ignored.
     */
    @Override
    public void onEventComing(EventMessage eventMessage) {

    }

    @Bind(R.id.img_head)
    ImageView mImgHead;

    @Bind(R.id.main_status_icon)
    ImageView mStatusIcon;

    @Bind(R.id.main_status_text)
    TextView mStatusText;

    @Bind(R.id.main_status_items_layout)
    RelativeLayout mStatusLayout;

    @Bind(R.id.notice)
    View mNotice;

    @Bind(R.id.main_page_content)
    ViewGroup mContentView;

    @Bind(R.id.watermark)
    View mWaterMarker;

    @Bind(R.id.main_page_v3_scroller)
    public CustomScrollView mScrollView;

    /**
     * The last rendered page, which renderPage compares against to skip duplicate renders.
     */
    private MainPageInfoV3 pageInfo; // 首页信息
    private MainPageViewModel viewModel; // 视图模型

    /**
     * Default card order, used only when the server sends no rankList. Keys must match the checks
     * in addCards.
     */
    private static final String[] sectionKeys={
            "todo_list", // 待办事务
            "kpi_data", // kpi数据
            "new_banner_list", // banner
            "news", // 新闻资讯
            "app_list" // 工具列表
    };

    private void initViewModel() {
        // Scoping to the activity lets this view model and its data outlive the fragment's view,
        // and other fragments of the same activity can share it.
        viewModel = ViewModelProviders.of(getActivity()).get(MainPageViewModel.class);
        // With the fragment as lifecycle owner, updates are delivered only while it is at least
        // started and stop once it is destroyed.
        viewModel.getLiveData().observe(this, pageInfo -> onPageInfoChanged(pageInfo));
        observeUserInfo();
    }

    private void onPageInfoChanged(MainPageInfoV3 pageInfo) {
        renderPage(pageInfo);
    }

    private void observeUserInfo() {
        UserInfoViewModel userInfoViewModel = ViewModelProviders.of(getActivity()).get(UserInfoViewModel.class);
        userInfoViewModel.getLiveData().observe(this, info -> updateWatermark((UserInfo) info));
        userInfoViewModel.subscribeUserInfo();
    }

    private void updateWatermark(UserInfo info) {
        // The watermark is drawn only when the user info has a non-empty chat uid and the view is
        // bound; otherwise the previous background stays.
        if (info != null && !TextUtils.isEmpty(info.getDichatUid())) {
            if (mWaterMarker != null) {
                mWaterMarker.setBackground(WatermarkUtils.createWatermark(getContext(), info.getDichatUid()));
            }
        }
    }

    // 首页主体渲染
    private void renderPage(MainPageInfoV3 pageInfo) {
        // LiveData callbacks can arrive while the fragment is detached or its activity is going
        // away, and later steps use getActivity() and bound views.
        if (!isAdded()) return;

        if (getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed() || pageInfo == null) {return;}

        // When the new page equals the last one by MainPageInfoV3.equals, rendering is skipped.
        // Repeated requests with unchanged data therefore keep the existing cards and guides.
        if (pageInfo.equals(this.pageInfo)) {return;}

        // Old cards are cleared first, so each render leaves only this page's cards.
        mContentView.removeAllViews();
        this.pageInfo = pageInfo;

        OmegaTracker.trackDribeHomeSwitch();

        // 渲染Header
        renderHeader(pageInfo);

        // 卡片需要渲染的section
        List<String> sections = pageInfo != null && !CollectionUtil.isEmpty(pageInfo.rankList) ? pageInfo.rankList : Arrays.asList(sectionKeys);

        // 渲染卡片
        addCards(sections, pageInfo);
    }

    private View[] cardViews = new View[2];
    /**
     * 向内容区添加卡片
     * @param sectionKeys 分组名称
     * @param pageInfo 首页信息
     */
    private void addCards(List<String> sectionKeys, MainPageInfoV3 pageInfo) {
        if (pageInfo == null) {return;}

        // 将section添加到mContentView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MainTodoCardView todoView = null;
        MainAppCardView appView = null;
        for (String key : sectionKeys) {
            if ("todo_list".equals(key) && !CollectionUtil.isEmpty(pageInfo.todoList)) {
                todoView = new MainTodoCardView(getActivity()).bindItems(this, pageInfo.todoList, null);
                mContentView.addView(todoView, params);
            }
            if ("kpi_data".equals(key) && !CollectionUtil.isEmpty(pageInfo.listKpiData) ) {
                final MainPageDataCardV3 dataCardView = new MainPageDataCardV3(getActivity()).bindData(this, pageInfo, getActivity());
                mContentView.addView(dataCardView, params);
                boolean isTeamData = false;
                // A match on the given kpiName selects data_guide_content with an x offset of -40;
                // otherwise personal_data_guide_content with -80 is used.
                for (MainPageInfoV3.KpiData kpiData : pageInfo.listKpiData) {
                    if (kpiData.kpiName.equals("\u56e2\u961f\u6570\u636e")) {
                        isTeamData = true;
                        break;
                    }
                }

                // Registers a guide that highlights the data card and scrolls mScrollView to it.
                // Completing this guide calls LoginFacade.setAgreementAccepted.
                Ollie.from(getActivity(), Ollie.GuideType.STRONG)
                        .setTarget(dataCardView)
                        .setScrollView(mScrollView)
                        .setArrowInfo(R.drawable.guide_arrow, Ollie.Direction.BOTTOM, -100, 20)
                        .setContentInfo(isTeamData ? R.drawable.data_guide_content : R.drawable.personal_data_guide_content, Ollie.Direction.BOTTOM, isTeamData ? -40 : -80, 120)
                        .setRogerInfo(R.drawable.guide_next, Ollie.Direction.BOTTOM, -100, 180)
                        .setShape(Ollie.GuideShape.RECTANGULAR)
                        .setRadius(8)
                        .setOffsetLeft(-12)
                        .setOffsetRight(-12)
                        .setOffsetTop(-6)
                        .setOffsetBottom(-6)
                        .setCompleteListener(new Ollie.GuideViewCompleteListener() {
                            @Override
                            public void onComplete() {
                                LoginFacade.setAgreementAccepted();
                            }
                        })
                        .register(1);
                AppLogger.getInstance().debugAndRemote("Ollie", "regist dataCardView");
            }
            // The banner card needs both bannerInfo and a non-empty crossBannerContents, while the
            // news card only needs a non-null news object.
            if ("new_banner_list".equals(key) && pageInfo.bannerInfo != null && !CollectionUtil.isEmpty(pageInfo.bannerInfo.crossBannerContents)) {
                mContentView.addView(new BannerCard(getActivity()).bindData(pageInfo.bannerInfo.crossBannerContents, this), params);
            }
            if ("news".equals(key) && pageInfo.news != null) {
                mContentView.addView(new NewsCard(getActivity()).bindNews(pageInfo.news, this), params);
            }
            if ("app_list".equals(key) && !CollectionUtil.isEmpty(pageInfo.appList)) {
                appView = new MainAppCardView(getActivity()).bindData(this, pageInfo.appList, null);
                mContentView.addView(appView, params);
                // A second guide points upward at the app card and has an empty completion
                // callback.
                Ollie.from(getActivity(), Ollie.GuideType.STRONG)
                        .setTarget(appView)
                        .setScrollView(mScrollView)
                        .setArrowInfo(R.drawable.guide_up_arrow, Ollie.Direction.TOP, -100, 20)
                        .setContentInfo(R.drawable.app_guide_content, Ollie.Direction.TOP, -40, 170)
                        .setRogerInfo(R.drawable.guide_finish, Ollie.Direction.TOP, -100, 120)
                        .setShape(Ollie.GuideShape.RECTANGULAR)
                        .setRadius(8)
                        .setOffsetLeft(-12)
                        .setOffsetRight(-12)
                        .setOffsetTop(-8)
                        .setOffsetBottom(-8)
                        .setCompleteListener(new Ollie.GuideViewCompleteListener() {
                            @Override
                            public void onComplete() {
                            }
                        })
                        .register(2);
                AppLogger.getInstance().debugAndRemote("Ollie", "regist appCarView");
            }
        }

        // This is called even when neither card was created; the posted task then does nothing.
        notifyCardsUpdated(todoView, appView);
    }

    /**
     * 渲染Header
     * @param pageInfo 页面信息
     */
    private void renderHeader(final MainPageInfoV3 pageInfo) {
        if (pageInfo == null) {return;}
        // Without a head image URL, the default drawable id is loaded instead. The same drawable
        // is the error fallback, so a failed URL load also shows it. Glide's load accepts either a
        // resource id or a String.
        Object url = StringUtil2.isEmpty(pageInfo.headImgUrl) ? Integer.valueOf(R.drawable.head_default) : pageInfo.headImgUrl;
        // Using the application context ties the request to the app rather than to this fragment's
        // lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(getActivity().getApplicationContext()).load(url);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.head_default);
        // CircleCrop crops the avatar to a circle before it is set on mImgHead.
        builder.apply(options.transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(mImgHead);

        // Without workStatus, the status layout is left as it was, keeping the visibility from the
        // layout or from an earlier render.
        if (null != pageInfo.workStatus) {
            mStatusLayout.setVisibility(View.VISIBLE);
            // An empty icon URL leaves the previous icon in place.
            if (!StringUtil2.isEmpty(pageInfo.workStatus.statusIconUrl)) {
                Glide.with(getContext().getApplicationContext()).load(pageInfo.workStatus.statusIconUrl).into(mStatusIcon);
            }
            mStatusText.setText(pageInfo.workStatus.statusTitle);

            // The status text is captured once here, so the click event reports the title shown at
            // render time.
            final Map<String, Object> params = new HashMap<>();
            params.put("status", mStatusText.getText());
            mStatusText.setOnClickListener(v -> onStatusClick(pageInfo, params, v));
        }

        if (null != pageInfo.messageCenter) {
            TextView redDotView = mNotice.findViewById(R.id.red_dot);
            TextView redDotZeroView = mNotice.findViewById(R.id.red_dot_zero);
            // An unread count of 0 hides both dots, and a negative count shows only the
            // red_dot_zero view. A positive count shows the number, capped at 99: 5 shows "5" and
            // 150 shows "99+".
            if (pageInfo.messageCenter.unreadCount == 0) {
                redDotView.setVisibility(View.GONE);
                redDotZeroView.setVisibility(View.GONE);
            } else if (pageInfo.messageCenter.unreadCount < 0) {
                redDotView.setVisibility(View.GONE);
                redDotZeroView.setVisibility(View.VISIBLE);
            } else {
                redDotZeroView.setVisibility(View.GONE);
                redDotView.setVisibility(View.VISIBLE);
                redDotView.setText(pageInfo.messageCenter.unreadCount > 99 ? "99+" : "" + pageInfo.messageCenter.unreadCount);
            }

            mNotice.findViewById(R.id.notice_img).setOnClickListener(v -> onMessageClick(pageInfo, v));
        }
    }

    private void onStatusClick(MainPageInfoV3 pageInfo, Map<String, Object> params, View v) {
        // Opens the status path and tracks driver_status_ck with the captured status text.
        onViewAction(v, pageInfo.workStatus.statusPath, "driver_status_ck", params);
    }

    private void onMessageClick(MainPageInfoV3 pageInfo, View v) {
        onViewAction(v, pageInfo.messageCenter.path, "wyc_dritribe_message_ck", null);
    }

    @Override
    public void onResume() {
        // The guard avoids registering twice, which EventBus rejects; onPause pairs it with an
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each resume asks for fresh data, and renderPage drops the result if it equals what is
        // shown.
        if (viewModel != null) {
            viewModel.requestData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible also requests data, so together with onResume a page can be requested
        // twice; the equality check in renderPage absorbs unchanged results.
        if (isVisibleToUser) {
            if (viewModel != null) {
                viewModel.requestData();
            }
        }
    }

    @Override
    public void onViewAction(View view, String url, String tag, Map<String, Object> params) {
        // All card and header actions end here: the URL is opened through HybridRouter, and the
        // tag is tracked with params, which may be null.
        HybridRouter.open(getContext(), url);
        OmegaTracker.trackEventWithParams(tag, params);
    }

    private UpdateListener updateListener;

    /**
     * Only renders that finish after this call reach the listener, since notifyCardsUpdated reads
     * the field when its posted task runs.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    // 布局完成后把待办卡片和工具卡片回调给监听者
    private void notifyCardsUpdated(final View todoCard, final View appCard) {
        if (mContentView != null) {
            // Posting runs the callback in a later pass of the view's message queue rather than
            // inside addCards.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is sent when no listener is set or both cards are missing.
                    if (updateListener != null && (appCard != null || todoCard != null)) {
                        cardViews[0] = todoCard;
                        cardViews[1] = appCard;
                        updateListener.onUpdate(cardViews);
                    }
                }
            });
        }
    }

    public interface UpdateListener {
        void onUpdate(View ... views);
    }
}
