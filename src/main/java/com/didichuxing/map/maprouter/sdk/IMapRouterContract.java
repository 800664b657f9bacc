/*
 * Declares the internal view contract the router presenter relies on. On top of
 * NavViewContract.RouterView, IViewInternal exposes the map view, the AMap navigation widgets, the
 * custom navigation widgets and buttons, helper managers, and a hook for map padding changes. The
 * implementation holds these objects and callers only fetch them. PresenterFactory, for one, reads
 * getAppContext for its Activity and null-checks getMapView and its map before use.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.didi.common.map.MapView;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavViewContract;
import com.didichuxing.map.maprouter.sdk.collect.CollectInterface;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.modules.tracking.IconReporter;
import com.didichuxing.map.maprouter.sdk.navi.business.MapRoadConditionsHolder;
import com.didichuxing.map.maprouter.sdk.navi.view.NavCountdownView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDisplay;
import com.didichuxing.map.maprouter.sdk.navi.view.NavGuideIconView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavLaneView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedometerView;
import com.didichuxing.map.maprouter.sdk.widget.CoolButton;
import com.didichuxing.map.maprouter.sdk.widget.NavCard;

public interface IMapRouterContract {

    interface IViewInternal extends NavViewContract.RouterView {

        void addMapView(View view);

        AMapNaviView getAMapNaviView();

        DriveWayView getAmapNormalLaneView();

        TrafficProgressBar getAmapTrafficProgressBar();

        /**
         * PresenterFactory keeps this as its Activity only when it is one; any other context
         * leaves the presenter without an Activity for window changes.
         */
        Context getAppContext();

        MapView getMapView();

        NavDisplay getNaviFullView();

        RouterButtonContract getButtonManager();

        MapRoadConditionsHolder getMapRoadConditionsHolder();

        /**
         * 沉浸式状态栏
         */
        NavGuideIconView getMapNavCustomStatusBarView();

        NavCard getNaviCardView();

        ViewPager getViewPager();

        /**
         * 关于实时交通
         */
        IconReporter getTrackTrafficIconHolder();

        ImageView getNormalLaneView();

        /**
         * Called with the new MapPadding each time the view's margins change, so map padding can
         * follow the visible layout.
         */
        interface INewMarginChangeListener {
            void onMarginChanged(MapPadding mapPadding);
        }

        NavCountdownView getDynamicView();

        NavSpeedView getNavSpeedView();

        //主-辅路
        CoolButton getMainAndSideRoadBtn();

        //lane
        NavLaneView getMapNavLaneLinesView();

        //路线偏航
        NavSpeedometerView getRoadYawView();

        CoolButton getDidipayBtn();

        CoolButton getReportBtn();

        CoolButton getQuickSettingBtn();

        CoolButton getBridgeRoadBtn();

        //局部放大
        CoolButton getZoomBtn();

        AnimationManager getAnimationManger();

        CollectInterface getNavDataCollect();

        ViewGroup getTitleBarView();

        /**
         * 实时更新MapView的Padding
         */
        void setMarginChangeListener(INewMarginChangeListener listener);

        int getEdgependdingHeight();

    }
}
