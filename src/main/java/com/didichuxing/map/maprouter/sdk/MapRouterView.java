/*
 * Builds the navigation screen as one RelativeLayout: a pager whose first page is a map view and,
 * for some evaluation groups, a second AMapNaviView page, with an inflated overlay of cards,
 * buttons, lane, speed and road-condition views on top. The constructor creates and wires all of
 * this, then hands the view to a presenter and a button presenter, which reach each part through
 * the getters. The host forwards activity lifecycle calls so the map views start, pause and are
 * torn down with the screen. On each layout pass, the space taken by the top section and the
 * bottom panels becomes map padding, which is pushed to a listener when it changes.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.map.maprouter.sdk.collect.CollectImpl;
import com.didichuxing.map.maprouter.sdk.collect.CollectInterface;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.NavViewContract;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonPresenter;
import com.didichuxing.map.maprouter.sdk.modules.tracking.IconReporter;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.business.MapRoadConditionsHolder;
import com.didichuxing.map.maprouter.sdk.navi.view.MapNavDynamicView;
import com.didichuxing.map.maprouter.sdk.navi.view.MapNavRoadYawView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDisplay;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDynamicView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavGuideIconView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavLaneView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavRouteListView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedometerView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavStatusBarView;
import com.didichuxing.map.maprouter.sdk.widget.CoolButton;
import com.didichuxing.map.maprouter.sdk.widget.LightNavCardView;
import com.didichuxing.map.maprouter.sdk.widget.NavViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the internal view contract. Most getters just return a part built in the constructor,
 * and the fields declared near the end of the class share the same state.
 */
@Keep
public class MapRouterView extends RelativeLayout implements IMapRouterContract.IViewInternal {

    private static final String TAG = "MapRouterView";
    /**
     * The context passed to the constructor, which getAppContext returns; it is stored as given
     * and not switched to the application context.
     */
    private Context mContext;
    /**
     * Main-thread handler used to post the removal of the pager's middle background; onDestroy
     * clears its queue.
     */
    private Handler mUIHandler;
    private MapView mMapView;
    private LightNavCardView mNavCardView;
    private NavDisplay mNavFullView;
    private CoolButton mZoomBtn;
    private CoolButton mReportBtn;
    private CoolButton mDidipayBtn;
    private CoolButton mMainAndSideRoadBtn;    //切换主辅路按钮
    private CoolButton mBridgeRoadBtn;
    private CoolButton mQuickSettingBtn;   //快捷设置按钮

    /**
     * Container for the caller's bottom panel. Its top edge counts toward the bottom map padding
     * while it is visible.
     */
    private ViewGroup mMapBottomLayoutView;
    /**
     * Its top edge also sets the bottom map padding while visible, and setPassengerView replaces
     * its contents.
     */
    private ViewGroup mPassengerInfoView;   //乘客信息栏view
    private ViewGroup mTitleBarView;
    /**
     * While visible, its bottom edge becomes the top map padding in onLayout.
     */
    private ViewGroup mTopSectionLayout;
    private NavDynamicView mDynamicView;   //动态导航信息view
    private NavSpeedometerView mRoadYawView;
    private NavSpeedView mNavSpeedView;
    private NavLaneView mNavLaneLinesView;  //车道线view
    private MapRoadConditionsHolder mMapRoadConditionsHolder;
    /**
     * Marker view whose bottom edge, less 17 dp, is the lower limit used by getEdgependdingHeight.
     */
    private View mRoadConditionMaxBottom;
    /**
     * Stays null unless ApolloControl.isShowCustomStatusBar() was true at construction, so callers
     * of its getter must handle null.
     */
    private NavGuideIconView mMapNavCustomStatusBarView;
    private TrafficProgressBar mAmapTrafficProgressBar;

    private NavViewContract.Presenter mPresenter;
    private RouterButtonContract buttonManager;
    private IconReporter mTrackTrafficIconHolder;
    /**
     * Padding last reported to the margin listener. This same instance goes to listeners and to
     * getMapMargins, so holders see later in-place updates made by copyFrom.
     */
    private MapPadding mMapLastMargins = new MapPadding();
    /**
     * Scratch padding rebuilt on every layout pass and compared with the last reported value.
     */
    private MapPadding mMapCurrentMargins = new MapPadding();

    public MapRouterView(Context context) {
        this(context, null);
    }

    public MapRouterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRouterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mUIHandler = new Handler(Looper.getMainLooper());
        // The map view is created before initViewPager because the pager's first page is this
        // instance.
        mMapView = new MapView(getContext());
        mMapView.init(MapVendor.DIDI);
        // Passes a null state, so the map never restores saved instance state through this call.
        mMapView.onCreate(null);
        Logger2.log(TAG, "MapRouterView construct mMapView:" + mMapView.hashCode());
        // The callback may arrive after onDestroy has nulled mMapView, which is why
        // initMapSettings checks for null.
        mMapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map map) {
                initMapSettings();
            }
        });
        // Adds the pager as the first child so the overlay inflated next is added after it, on
        // top.
        initViewPager(); //初始化地图+高德界面

        // Inflated without a parent and then added full size. The views below are found either in
        // this layout or through this view's own findViewById, which searches the whole tree.
        View mNaviModelLayout = LayoutInflater.from(getContext()).inflate(R.layout.maprouter_viewlayer_layout, null);
        addView(mNaviModelLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNavCardView = (LightNavCardView) mNaviModelLayout.findViewById(R.id.maprouter_navicard_layout);
        mNavFullView = (NavDisplay) mNaviModelLayout.findViewById(R.id.map_route_nav_full_view);
        mZoomBtn = (CoolButton) findViewById(R.id.maprouter_zoomback_imageview);
        mReportBtn = (CoolButton) findViewById(R.id.map_router_report);
        mDidipayBtn = (CoolButton) findViewById(R.id.map_router_didipay);
        mMainAndSideRoadBtn = (CoolButton) findViewById(R.id.map_router_main_and_side_road_view);
        mBridgeRoadBtn = (CoolButton) findViewById(R.id.map_router_bridge_view);
        mQuickSettingBtn = (CoolButton) findViewById(R.id.maprouter_quick_setting);
        mMapBottomLayoutView = (ViewGroup) mNaviModelLayout.findViewById(R.id.maprouter_bottomlayout_layout);
        mPassengerInfoView = (ViewGroup) mNaviModelLayout.findViewById(R.id.maprouter_passenger_layout);
        mTitleBarView = (ViewGroup) mNaviModelLayout.findViewById(R.id.maprouter_titlebar_layout);
        mTopSectionLayout = (ViewGroup) mNaviModelLayout.findViewById(R.id.map_router_top_section);
        mDynamicView = new MapNavDynamicView(mNaviModelLayout);
        mDynamicView.start();
        mRoadYawView = new MapNavRoadYawView(mNaviModelLayout);
        mRoadYawView.reset();
        mNavSpeedView = (NavSpeedView) mNaviModelLayout.findViewById(R.id.map_nav_speed_view);
        mNavSpeedView.hide();
        mNavLaneLinesView = (NavLaneView) mNaviModelLayout.findViewById(R.id.map_nav_lanelines_layout);
        mMapRoadConditionsHolder = new MapRoadConditionsHolder((NavRouteListView) findViewById(R.id.map_router_roadconditionsView));
        mRoadConditionMaxBottom = mNaviModelLayout.findViewById(R.id.roadConditionMaxBottom);
        // The flag is read once here. getEdgependdingHeight reads it again, so both places assume
        // it has not changed since construction.
        if (ApolloControl.isShowCustomStatusBar()) {
            mMapNavCustomStatusBarView = new NavStatusBarView(mNaviModelLayout.findViewById(R.id.map_nav_custom_statusbar));
            mMapNavCustomStatusBarView.setLaneIcon((ImageView) mNaviModelLayout.findViewById(R.id.map_nav_custom_statusbar_bg));
        } else {
            // When the custom status bar is off, its container is hidden and
            // mMapNavCustomStatusBarView is left null.
            mNaviModelLayout.findViewById(R.id.map_nav_custom_statusbar).setVisibility(GONE);
        }
        mAmapTrafficProgressBar = (TrafficProgressBar) mNaviModelLayout.findViewById(R.id.amap_navi_trafficBar);
        // Runs after every view field above is assigned, so anything the presenter reads through
        // this view's getters is already set.
        mPresenter = PresenterFactory.create(this);

        // The button presenter also receives this view and sets up the buttons found above.
        buttonManager = new RouterButtonPresenter(this);
        buttonManager.initButtons();
            Logger2.log(TAG, "life mPresenter init " + mPresenter.hashCode());
        mTrackTrafficIconHolder=new IconReporter();

    }

    /**
     * Builds the page list: the map view always comes first, and an AMapNaviView is added second
     * only when the evaluation group asks for it. The same evaluation group also decides which
     * order-session group is recorded.
     */
    private void initViewPager() {
        mViewPager = new NavViewPager(getContext());
        List<View> viewList = new ArrayList<>();
        viewList.add(mMapView);
        // The evaluation group is resolved from the session's group key before it is read below.
        ApolloControl.initEvaluationGroup(OrderSession.groupKey);//根据key获取evaluationGroup
        AMapUtil.init();

        Logger2.log(TAG, "MapRouterView initViewPager ApolloControl.evaluationGroup:" + ApolloControl.evaluationGroup + ", AMapUtil.isShowLocalAmapNavi:" + AMapUtil.isShowLocalAmapNavi);
        DebugLog.log("MapRouterView initViewPager ApolloControl.evaluationGroup:" + ApolloControl.evaluationGroup + ", AMapUtil.isShowLocalAmapNavi:" + AMapUtil.isShowLocalAmapNavi);
        // The second page is added when the group is 1, or when the group is -1 and AMapUtil
        // allows local navigation. For example, group 0 gives a one-page pager, and group -1 with
        // the flag false also gives one page.
        if (ApolloControl.evaluationGroup == 1 || (ApolloControl.evaluationGroup == -1 && AMapUtil.isShowLocalAmapNavi)) {
            mAMapNaviView = new AMapNaviView(getContext());
            Logger2.log(TAG, "MapRouterView initViewPager mAMapNaviView:" + mAMapNaviView.hashCode());
            viewList.add(mAMapNaviView);
            // 翻页过程中垫在两页之间的白色背景
            final FrameLayout middleBackground = new FrameLayout(getContext());
            middleBackground.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            middleBackground.setBackgroundColor(Color.WHITE);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Settled means page 0 or 1 with zero fractional offset and zero pixel offset;
                    // any other callback means a swipe is in progress. The int pixel offset is
                    // widened to float for the comparison.
                    if ((position == 0 || position == 1) && Float.compare(positionOffset, 0.f) == 0 && Float.compare(positionOffsetPixels, 0.f) == 0) {
                        if (mUIHandler != null) {
                            // Clears every pending message on this handler first, so repeated
                            // settled callbacks leave at most one pending removal.
                            mUIHandler.removeCallbacksAndMessages(null);
                            // The removal is posted to run after the current callback returns
                            // instead of being done inside it, and the flag is reset only when the
                            // removal actually runs.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    removeView(middleBackground);
                                    mIsMiddleBgAdded = false;
                                }
                            });
                        }
                    } else {
                        // Guarded by the flag so the background is added only once per swipe. A
                        // second addView of the same child would throw because it already has a
                        // parent.
                        if (!mIsMiddleBgAdded) {
                            addView(middleBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            mIsMiddleBgAdded = true;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

        // Group -1 leaves the choice to ApolloControl.initCollectionGroup. Group 1 records group
        // 1, and any other value, such as 0 or 2, records group 0.
        if (ApolloControl.evaluationGroup == -1) {
            ApolloControl.initCollectionGroup();
        } else if (ApolloControl.evaluationGroup == 1) {
            OrderSession.getInstance().setGroup(1);
        } else {
            OrderSession.getInstance().setGroup(0);
        }
        // The collector is created here, during construction, and released and nulled in
        // onDestroy, after which getNavDataCollect returns null.
        mCollectImpl = new CollectImpl();
        mCollectImpl.init(this);
        Logger2.log(TAG, "MapRouterView initViewPager mCollectImpl:" + mCollectImpl.hashCode() + ", group:" + OrderSession.getInstance().getGroup());
        // The adapter gets the list built above, so the page count is fixed at one or two when the
        // view is constructed.
        NavViewPager.ViewListPagerAdapter adapter = new NavViewPager.ViewListPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Logger2.log(TAG, "ViewPager inited, size:" + viewList.size());
    }

    /**
     * Runs when the asynchronous map is ready. It applies the user's saved traffic setting, hides
     * the scale, zoom and compass controls, records a vendor name in the order session, and
     * centers the camera on the last known location when it is valid.
     */
    private void initMapSettings() {
        if (mMapView != null) {
            if (mMapView.getMap() != null) {
                mMapView.getMap().setTrafficEnabled(MapSettingManager.getInstance(getContext()).getRouteTrafficStatus());//用户设置的路况开关
                if (mMapView.getMap().getUiSettings() != null) {
                    mMapView.getMap().getUiSettings().setScaleViewEnabled(false);
                    mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);//关闭缩放按钮
                    mMapView.getMap().getUiSettings().setCompassEnabled(false);//关闭指南针
                }

                String mapName;
                // Maps the vendor enum to a short name; for example, TENCENT records "soso", and
                // any vendor not listed, including DIDI, records "didi".
                switch (mMapView.getMap().getMapVendor()) {
                    case TENCENT:
                        mapName = "soso";
                        break;
                    case GOOGLE:
                        mapName = "google";
                        break;
                    case AMAP:
                        mapName = "amap";
                        break;
                    default:
                        mapName = "didi";
                        break;
                }
                OrderSession.getInstance().setMapVendorName(mapName);
                LatLng lastLocation = Logger2.getLastLocation(mContext, null);
                // Only a location that Logger2 accepts moves the camera; otherwise the map keeps
                // its default position.
                if (Logger2.isValidLatLng(lastLocation)) {
                    mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(lastLocation));
                }
            }
        }
    }

    /**
     * After the normal layout, computes how much of the map is covered. The top padding is the top
     * section's bottom edge; the bottom padding is the larger distance from the layout bottom b to
     * the top of the visible passenger or bottom panel.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int topHeight = 0;
        int bottomHeight = 0;
        int passengerHeight = 0;

        if (mTopSectionLayout.getVisibility() == View.VISIBLE) {
            topHeight = Math.max(topHeight, mTopSectionLayout.getBottom());
        }
        if (mPassengerInfoView.getVisibility() == View.VISIBLE) {
            // Example: with b = 1920 and the passenger panel's top at 1600, this gives 320. If the
            // bottom panel is visible with its top at 1500, the next check raises bottomHeight to
            // 420.
            passengerHeight = b - mPassengerInfoView.getTop();
            bottomHeight = passengerHeight;
        }
        if (mMapBottomLayoutView.getVisibility() == View.VISIBLE) {
            bottomHeight = Math.max(bottomHeight, b - mMapBottomLayoutView.getTop());
        }

        if (mMapCurrentMargins != null) {
            // The first two values are always 0, and the top and bottom heights go in the third
            // and fourth positions.
            mMapCurrentMargins.setPadding(0, 0, topHeight, bottomHeight);
        }
        // The listener is called only when the padding really changes, not on every layout pass.
        // The last value is copied before the callback so it sees the new padding.
        if (!mMapLastMargins.equals(mMapCurrentMargins)) {
            mMapLastMargins.copyFrom(mMapCurrentMargins);
            if (marginChangeListener != null) {
                marginChangeListener.onMarginChanged(mMapLastMargins);
            }
        }
    }

    /**
     * Replaces any earlier passenger content with the given view at full width and wrapped height,
     * and returns the container so the caller can adjust it.
     */
    public View setPassengerView(View view) {
        mPassengerInfoView.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPassengerInfoView.addView(view, params);
        return mPassengerInfoView;
    }

    /**
     * Same replace-and-return pattern as setPassengerView, for the title bar container.
     */
    public View setTitleBarView(View view) {
        mTitleBarView.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTitleBarView.addView(view, params);
        return mTitleBarView;
    }

    @Override
    public ViewGroup getTitleBarView() {
        return mTitleBarView;
    }


    /**
     * Reports the current padding right away, so a new listener does not have to wait for the next
     * change; passing null stops notifications.
     */
    @Override
    public void setMarginChangeListener(INewMarginChangeListener marginChangeListener) {
        this.marginChangeListener = marginChangeListener;
        if (marginChangeListener != null) {
            marginChangeListener.onMarginChanged(mMapLastMargins);
        }
    }

    /**
     * Null is ignored; any other view is added as the last child, above the pager and the overlay.
     */
    @Override
    public void addMapView(View view) {
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Replaces the bottom panel's content. Because its visibility and top edge feed the bottom map
     * padding, the next layout pass may trigger a margin callback.
     */
    public View setBottomView(View view) {
        mMapBottomLayoutView.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMapBottomLayoutView.addView(view, params);
        return mMapBottomLayoutView;
    }

    //--------------------获取加载的view的实体--------------------------
    @Override
    public NavDynamicView getDynamicView() {
        return mDynamicView;
    }

    @Override
    public NavSpeedView getNavSpeedView() {
        return mNavSpeedView;
    }

    @Override
    public NavSpeedometerView getRoadYawView() {
        return mRoadYawView;
    }


    @Override
    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public LightNavCardView getNaviCardView() {
        return mNavCardView;
    }

    @Override
    public NavLaneView getMapNavLaneLinesView() {
        return mNavLaneLinesView;
    }

    @Override
    public NavDisplay getNaviFullView() {
        return mNavFullView;
    }

    @Override
    public TrafficProgressBar getAmapTrafficProgressBar() {
        return mAmapTrafficProgressBar;
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public CoolButton getZoomBtn() {
        return mZoomBtn;
    }

    @Override
    public CoolButton getQuickSettingBtn() {
        return mQuickSettingBtn;
    }


    @Override
    public NavViewContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Returns null when no lane view was found; otherwise it delegates to the lane view. The AMap
     * variant below follows the same rule.
     */
    @Override
    public ImageView getNormalLaneView() {
        if (null != mNavLaneLinesView) {
            return mNavLaneLinesView.getNormalLaneView();
        }
        return null;
    }

    @Override
    public DriveWayView getAmapNormalLaneView() {
        if (null != mNavLaneLinesView) {
            return mNavLaneLinesView.getAmapNormalLaneView();
        }
        return null;
    }

    @Override
    public NavGuideIconView getMapNavCustomStatusBarView() {
        return mMapNavCustomStatusBarView;
    }

    @Override
    public CoolButton getReportBtn() {
        return mReportBtn;
    }

    @Override
    public CoolButton getDidipayBtn() {
        return mDidipayBtn;
    }

    @Override
    public CoolButton getMainAndSideRoadBtn() {
        return mMainAndSideRoadBtn;
    }

    @Override
    public CoolButton getBridgeRoadBtn() {
        return mBridgeRoadBtn;
    }


    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return mMapRoadConditionsHolder;
    }

    //-----------------下面是activity的view生命周期的控制开始---------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mAMapNaviView exists only when the pager was built with a second page, so every
        // lifecycle call on it is guarded.
        if (null != mAMapNaviView) {
            mAMapNaviView.a(savedInstanceState);
        }
            Logger2.log(TAG, "View onCreate");
    }

    @Override
    public void onStart() {
        if (mMapView != null) {
            mMapView.onStart();
        }
        // When the navigation window setting is on, the map is also resumed here in onStart. This
        // pairs with onPause, which skips pausing in that case.
        if (MapSettingManager.getInstance(mContext).getNavWindowShow()) {
            if (mMapView != null) {
                mMapView.onResume();
            }
        }
            Logger2.log(TAG, "View onStart");
    }

    @Override
    public void onResume() {
        if (null != mAMapNaviView) {
            mAMapNaviView.a();

        }
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mPresenter != null) {
            mPresenter.setVisible(true);
        }
            Logger2.log(TAG, "View onResume");
    }

    @Override
    public void onPause() {
        // Pausing is skipped entirely while the navigation window setting is on or
        // NavLauncher.settingPending is set. In that case the map keeps running and the presenter
        // stays visible.
        if (!MapSettingManager.getInstance(mContext).getNavWindowShow() && !NavLauncher.settingPending) {
            if (null != mAMapNaviView) {
                mAMapNaviView.b();
            }
            if (mMapView != null) {
                mMapView.onPause();
            }
            if (mPresenter != null) {
                mPresenter.setVisible(false);
            }
                Logger2.log(TAG, "View onPause");
        }

    }

    @Override
    public void onStop() {
        if (mMapView != null) {
            mMapView.onStop();
        }
            Logger2.log(TAG, "View onStop");
    }

    /**
     * Tears down in a fixed order. Pending handler work is cleared first, so a posted background
     * removal cannot run after removeAllViews. Owned objects are released and nulled, so
     * initMapSettings and later getters see null instead of dead objects.
     */
    @Override
    public void onDestroy() {
            Logger2.log(TAG, "View onDestroy start");
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (null != mAMapNaviView) {
                Logger2.log(TAG, "mAMapNaviView onDestroy :" + mAMapNaviView.hashCode());
            mAMapNaviView.c();
        }
        if (mCollectImpl != null) {
                Logger2.log(TAG, "mCollectImpl onDestroy :" + mCollectImpl.hashCode());
            mCollectImpl.destroy();
            mCollectImpl = null;
        }
        if(mAnimationManger != null){
            Logger2.log(TAG, "mAnimationManger destroy");
            mAnimationManger.release();
            mAnimationManger = null;
        }
        if (mPresenter != null) {
                Logger2.log(TAG, "life mPresenter destroy " + mPresenter.hashCode());
            mPresenter.reset();
            mPresenter = null;
        }
        if (mMapView != null) {
                Logger2.log(TAG, "mMapView destroy : " + mMapView.hashCode());
            mMapView.onDestroy();
            mMapView = null;
        }
        if(mMapRoadConditionsHolder != null){
            mMapRoadConditionsHolder.stopNavi();
        }
        if(mMapNavCustomStatusBarView != null){
            mMapNavCustomStatusBarView.startBlink();
        }
        if(mTrackTrafficIconHolder != null){
            mTrackTrafficIconHolder.release();
        }
        // The loading dialog helper is released for the application context obtained through
        // getAppContext.
        LoadingDialogHelper.getInstance(getAppContext()).release();
        removeAllViews();
            Logger2.log(TAG, "View onDestroy end");
    }

    /**
     * Whenever the full navigation view exists, its result is returned as is, and the superclass
     * handler is used only when that view is null.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (mNavFullView != null) {
            return mNavFullView.onKeyDown(keyCode, msg);
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * True only while the full navigation view exists and reports full screen.
     */
    @Override
    public boolean isOnKeyDownAction() {
        return (mNavFullView != null) && mNavFullView.isFullScreen();
    }

    /**
     * Returns the live instance that onLayout updates in place, not a copy.
     */
    public MapPadding getMapMargins() {
        return mMapLastMargins;
    }

    public MapRouterView getMainRouterView() {
        return this;
    }

    public void relayout() {

    }

    private INewMarginChangeListener marginChangeListener;
    /**
     * Set on the main thread when the middle background is attached during a swipe, and cleared
     * only by the posted removal.
     */
    private boolean mIsMiddleBgAdded;
    private CollectImpl mCollectImpl;
    private ViewPager mViewPager;

    private AnimationManager mAnimationManger;

    /**
     * Created lazily on the first call. onDestroy releases it and nulls the field, so a call after
     * destroy builds a new one.
     */
    @Override
    public AnimationManager getAnimationManger() {
        if(mAnimationManger == null){
            mAnimationManger = new AnimationManager(this);
        }
        return mAnimationManger;
    }


    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    private AMapNaviView mAMapNaviView;

    @Override
    public AMapNaviView getAMapNaviView() {
        return mAMapNaviView;
    }

    @Override
    public CollectInterface getNavDataCollect() {
        return mCollectImpl;
    }

    @Override
    public RouterButtonContract getButtonManager() {
        return buttonManager;//通过它可以获取button的操作
    }

    /**
     * Distance from the passenger panel's top to the bottom panel's bottom edge, e.g. 1900 − 1600
     * = 300; it returns 0 only when either container is null.
     */
    public int getBottomAndPassengerHeight() {
        if (mMapBottomLayoutView != null && mPassengerInfoView != null) {
            return mMapBottomLayoutView.getBottom() - mPassengerInfoView.getTop();
        } else {
            return 0;
        }
    }

    @Override
    public IconReporter getTrackTrafficIconHolder() {
        return mTrackTrafficIconHolder;
    }

    /**
     * Returns the vertical room between a fixed top block and the road-condition marker. The top
     * block is 149 dp plus a bar height. The bottom limit is the marker's bottom edge less 17 dp,
     * all converted with Logger2.dpToPx.
     */
    @Override
    public int getEdgependdingHeight(){
        int topsection = (int) Logger2.dpToPx(getAppContext(), 149);
        int barHeight = 0;
        if (ApolloControl.isShowCustomStatusBar()) {
            if(mMapNavCustomStatusBarView != null) {
                // With the custom status bar, the bar height is whatever getIconType returns, or 0
                // when the view is null.
                barHeight = mMapNavCustomStatusBarView.getIconType();
            }
        } else {
            // Without the custom status bar, 20 dp is added only while the full view reports
            // charging.
            if (mNavFullView.isCharging()) {
                barHeight = (int) Logger2.dpToPx(getAppContext(), 20);
            } else {
                barHeight = 0;
            }
        }
        topsection = topsection + barHeight;
        int bottom = mRoadConditionMaxBottom.getBottom()-(int) Logger2.dpToPx(getAppContext(), 17);
        // Example: if dpToPx gives 447 for 149 dp and 51 for 17 dp, the marker bottom is 1800 and
        // there is no bar, then bottom is 1749 and the result is 1749 − 447 = 1302. A tall top
        // block can make it negative.
        int edgependding = bottom-topsection;

            Logger2.log(TAG, "edgependding:%d，topsection:%d, roadConditionMaxBottom:%d, barHeight:%d",
                    edgependding,topsection,bottom,barHeight);
        DebugLog.log(String.format("edgependding:%d，topsection:%d, roadConditionMaxBottom:%d, barHeight:%d",
                edgependding,topsection,bottom,barHeight));
        return edgependding;

    }

}
