/*
 * Shows the lane-guidance image and, when a remote evaluation group or a flag allows it, an extra
 * DriveWayView inflated from a stub. It also shifts itself sideways when many lanes are shown next
 * to the speed icon. setLaneVisible reports the speed-icon flag and setLaneState reports the
 * lane-image flag and lane count. Each call re-runs refreshLayout, which picks either a zero left
 * margin or one equal to the speed-view width minus the road-conditions width. layoutStatus
 * records which margin is applied, so the layout params are rewritten only when the choice
 * changes. Touches that no child handles are consumed here.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.navi.view.DriveWayView;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;

/**
 * <pre>
 *     desc   : 导航车道线视图 <br>
 *     layout : map_nav_lanelines_view.xml
 * </pre>
 *
 * <li> 普通状态: 左边距为0 <br>
 * <li> 车道线>5条且显示速度图标: 增加左边距 <br>
 *
 */
public class MapNavLaneLinesView extends FrameLayout implements NavLaneView {

    // 布局状态：0 普通，1 左移
    private int layoutStatus = 0;

    /**
     * Clicking this image sends an analytics event; the image itself is never moved, only this
     * container's margin changes.
     */
    private ImageView normalLaneView;
    /**
     * Stays null unless the stub condition in initView held and the stub was found, so callers of
     * getAmapNormalLaneView must handle null.
     */
    private DriveWayView amapNormalLaneView;
    // 是否展示车道线图片
    private boolean lanePictureShown;
    // 是否展示速度图标
    private boolean speedIconShown;
    // 当前车道线的数量
    private int laneCount;
    // 缓存的布局参数
    private RelativeLayout.LayoutParams centerLayoutParams;

    public MapNavLaneLinesView(Context context) {
        this(context, null);
    }

    public MapNavLaneLinesView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapNavLaneLinesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundDrawable(null);
        inflate(context, R.layout.map_nav_lanelines_view, this);
        normalLaneView = (ImageView) findViewById(R.id.map_router_normal_lane_icon);

        // 满足条件时加载高德车道线视图
        if (ApolloControl.evaluationGroup == 1
                || (ApolloControl.evaluationGroup == -1 && AMapUtil.amapLaneEnabled)) {
            // The stub is inflated only when the evaluation group is 1, or when it is -1 and
            // AMapUtil.amapLaneEnabled is set; any other group skips it. The null check keeps a
            // missing stub from throwing.
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_amap_lane_normal);
            if (viewStub != null) {
                amapNormalLaneView = (DriveWayView) viewStub.inflate();
            }
        }

        normalLaneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the click with the session user id and the click time in epoch
                // milliseconds.
                MapSettingOmega
                        .add("map_navigation_page_click")
                        .add("userid", OrderSession.getInstance().getUserId())
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "2")
                        .report();
            }
        });

        // 截获touch事件 避免触摸穿透到下层view
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event here instead of letting it reach views below.
                return true;
            }
        });
    }

    @Override
    public void setLaneVisible(boolean isVisible) {
        log("onShowSpeedIcon isShow " + isVisible);
        // The argument is stored as the speed-icon flag, which refreshLayout combines with the
        // lane count.
        speedIconShown = isVisible;
        refreshLayout();
    }

    @Override
    public void setLaneState(boolean isVisible, int laneCount) {
        log("onShowLanePicture isShow " + isVisible + ", laneCount " + laneCount);
        // Both values are stored before refreshing, so the margin decision always sees a matching
        // flag and count.
        this.lanePictureShown = isVisible;
        this.laneCount = laneCount;
        refreshLayout();
    }


    // ----------------------------------------------- ↓ UI ↓ -----------------------------------------------

    @Override
    public void setNightMode(boolean nightMode) {

    }

    @Override
    public ImageView getNormalLaneView() {
        return normalLaneView;
    }

    @Override
    public DriveWayView getAmapNormalLaneView() {
        return amapNormalLaneView;
    }

    private void refreshLayout() {
        // While the lane image is hidden nothing changes, so the last applied margin stays. With
        // the image shown and the speed icon on, 6 lanes shift the view and 5 lanes center it.
        if (lanePictureShown) {
            if (laneCount > 5 && speedIconShown) {
                moveToCenterBetween();

            } else {
                moveToCenterParent();
            }

        }

    }

    private void moveToCenterParent() {
        log("changeToCenterParent cur layout_status " + layoutStatus);
        // Acts only on a 1 to 0 transition, so repeated centering calls do not trigger a new
        // layout pass.
        if (layoutStatus == 1) {
            layoutStatus = 0;
            if (centerLayoutParams == null) {
                // The cast requires the parent to be a RelativeLayout; the same params object is
                // then reused for both margins.
                centerLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            }
            centerLayoutParams.leftMargin = 0;
            setLayoutParams(centerLayoutParams);
        }
    }

    private void moveToCenterBetween() {
        log("changeToCenterBetween cur layout_status " + layoutStatus);
        if (layoutStatus == 0) {
            layoutStatus = 1;
            // The shift equals the width difference between the two dimens, for example 60px minus
            // 40px gives a 20px left margin.
            int margin = (int) (getResources().getDimension(R.dimen.map_nav_speed_view_width) - getResources()
                    .getDimension(R.dimen.road_contitions_width));
            if (centerLayoutParams == null) {
                centerLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            }
            centerLayoutParams.leftMargin = (margin);
            setLayoutParams(centerLayoutParams);
        }
    }


    // ----------------------------------------------- ↓ logger ↓ -----------------------------------------------

    private void log(String msg) {
    }

}
