/*
 * Full-screen navigation panel implementing NavDisplay. It inflates one layout into this
 * RelativeLayout, caches the child views, and lets a controller push turn text, ETA, lane images,
 * speed data and night mode into them through the NavDisplay setters. ETA text is built in two
 * reusable SpannableStringBuilders that are cleared and refilled on every update, with each number
 * enlarged to 21dp and tinted etaNumberColor. The audioManager field also serves as state: reset
 * and onKeyDown fill it, show clears it, and isFullScreen reports whether it is set. Volume keys
 * adjust the music stream only while voiceEnabled, set by setCharging, and the nav voice setting
 * are both on.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.view.DriveWayView;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.widget.MapDotLoadingView;

import java.util.Locale;

/**
 * des: 全览导航视图。
 */

public class MapRouterNavFullView extends RelativeLayout implements NavDisplay {

    // 一般信息
    private ImageView normalDirectionIcon; // road direction image
    private TextView distanceText; // distance
    private TextView nowText; // now
    private TextView distanceRichText; // distance content unit
    private TextView roadNameText; // road name

    private ImageView closeImage;
    private TextView residueDistanceText;
    private TextView planTimeText;  // 预估时间
    private ImageView highSpeedIcon;

    // 大图文字
    private ImageView bigHighSpeedIcon;
    private TextView bigDistanceText;
    private TextView bigNowText;
    private TextView bigDistanceRichText;
    private TextView bigRoadNameText;

    private ImageView bigRoadIcon;
    private ImageView bigImage;
    private View bigInfoLayout;
    private View bigLayout;
    private ImageView bigLaneIcon;
    private View bigImageLayout;
    /**
     * Created only when the ViewStub is inflated in initViews, so it may stay null; updateDriveWay
     * and setDriveWayView check it before use.
     */
    private DriveWayView driveWayView;

    /**
     * Null when the custom status bar is used; setGpsWeak, setVoiceEnabled and isCharging each
     * check it for null first.
     */
    private OrderPanel panelController;

    private NavSpeedView speedView;

    // 容器视图
    private View normalView; // normal view
    private View normalContentView;
    private View bigInfoContent;
    private View rootView;

    // 没有导航地图页面视图
    private ImageView netCloseImage;
    private View noRoadDataView;

    /**
     * Holds the system audio service, and a non-null value also makes isFullScreen return true;
     * show() clears it.
     */
    private AudioManager audioManager;

    private MapDotLoadingView loadingView;

    // 资源
    private String residueLabel = "";
    private String hourUnit = "";
    private String minuteUnit = "";
    private String meterUnit = "";
    private String mileUnit = "";
    private String planLabel = "";
    private String afterLabel = "";
    /**
     * Opaque white default, replaced by the map_router_nav_eta_number_color resource in initViews.
     */
    private int etaNumberColor = 0xffffffff;

    // 语音播报是否支持调整音量
    private boolean voiceEnabled = false;

    // ETA
    private StringBuilder textBuilder = new StringBuilder("");
    /**
     * Reused across setETADistanceMessage calls; it is cleared rather than reallocated, and
     * recreated only if clearing throws.
     */
    private SpannableStringBuilder etaDistanceText = new SpannableStringBuilder();
    private SpannableStringBuilder etaTimeText = new SpannableStringBuilder();

    /**
     * All constructors chain to the three-argument one, which inflates and binds every view.
     */
    public MapRouterNavFullView(Context context) {
        this(context, null);
    }

    public MapRouterNavFullView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapRouterNavFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must finish before any setter runs. It inflates the layout with this view as parent, binds
     * every child field, sizes the big-image area, creates the top panel unless the custom status
     * bar is on, hides the mode containers and loads the unit strings. Most later methods
     * dereference these fields without null checks.
     */
    private void initViews() {
        // 加载页面布局布局及页面元素视图
        rootView = inflate(getContext(), R.layout.map_router_nav_full_layout, this);
        normalView = findViewById(R.id.map_router_normal_view);
        normalDirectionIcon = (ImageView) findViewById(R.id.map_router_road_direction_icon);
        distanceText = (TextView) findViewById(R.id.map_router_distance_text);
        nowText = (TextView) findViewById(R.id.map_router_now_text);
        distanceRichText = (TextView) findViewById(R.id.map_router_distance_rich_txt);
        roadNameText = (TextView) findViewById(R.id.map_router_road_name);
        closeImage = (ImageView) findViewById(R.id.map_router_nav_close_img);
        residueDistanceText = (TextView) findViewById(R.id.map_router_residue_distance);
        planTimeText = (TextView) findViewById(R.id.map_router_plan_time);
        highSpeedIcon = (ImageView) findViewById(R.id.map_router_high_speed);
        bigHighSpeedIcon = (ImageView) findViewById(R.id.map_router_big_high_speed);

        bigDistanceText = (TextView) findViewById(R.id.map_router_big_distance);
        bigNowText = (TextView) findViewById(R.id.map_router_big_now);
        bigDistanceRichText = (TextView) findViewById(R.id.map_router_big_distance_rich);
        bigRoadNameText = (TextView) findViewById(R.id.map_router_big_road_name);
        bigRoadIcon = (ImageView) findViewById(R.id.map_router_big_road_icon);
        bigImage = (ImageView) findViewById(R.id.map_router_big_img);
        bigInfoLayout = findViewById(R.id.map_router_big_info_layout);
        bigLayout = findViewById(R.id.map_router_big_layout);
        bigLaneIcon = (ImageView) findViewById(R.id.map_router_big_lane_icon);
        bigImageLayout = findViewById(R.id.map_router_big_img_layout);
        // The AMap lane view is inflated from its stub only when evaluationGroup is 1, or when it
        // is -1 and AMapUtil.useAmap is set; otherwise driveWayView stays null.
        if (ApolloControl.evaluationGroup == 1 || (ApolloControl.evaluationGroup == -1
                && AMapUtil.useAmap)) {
            ViewStub amapBigLaneViewStub = (ViewStub) findViewById(R.id.viewstub_amap_lane_big);
            if (amapBigLaneViewStub != null) {
                driveWayView = (DriveWayView) amapBigLaneViewStub.inflate();
            }
        }
        // 大图区域按宽高比设置高度
        updateLayoutHeight();

        // 正常内容视图
        normalContentView = findViewById(R.id.map_router_normal_view_content);
        // 大图信息内容视图
        bigInfoContent = findViewById(R.id.map_router_big_info_content);

        if (ApolloControl.isShowCustomStatusBar()) {
            // 如果是使用自定义的状态栏,则隐藏 OrderPanel 中的内容
            View statusBar = findViewById(R.id.map_nav_top_red_info);
            statusBar.setVisibility(GONE);
        } else {
            // 否则初始化状态栏
            panelController = new MapNavTopRedView(rootView);
            panelController.show();
        }

        // 没有导航地图页面视图
        noRoadDataView = findViewById(R.id.map_route_nav_no_road_data);
        netCloseImage = (ImageView) findViewById(R.id.map_router_nav_net_close_img);
        loadingView = (MapDotLoadingView) findViewById(R.id.map_router_loading);

        // 速度控制
        speedView = (NavSpeedView) findViewById(R.id.map_nav_speed_big_view);
        // The built-in speed view starts hidden; updateSpeed fills it and setNavData hides it
        // again.
        speedView.hide();

        // 恢复默认视图状态
        noRoadDataView.setVisibility(View.GONE); // 不显示没有数据页面
        // All three mode containers start GONE, and this class never shows them itself; callers
        // reveal one through getNormalView, getBigViewLayout or getBigInfoView.
        bigLayout.setVisibility(GONE);
        bigInfoLayout.setVisibility(View.GONE); // 大图模式下的文字显示
        normalView.setVisibility(View.GONE); // normal view
        bigLaneIcon.setVisibility(View.GONE);
        highSpeedIcon.setVisibility(View.GONE);
        bigHighSpeedIcon.setVisibility(View.GONE);

        // 初始化文字
        meterUnit = getResources().getString(R.string.map_router_meter);
        mileUnit = getResources().getString(R.string.map_router_mile);
        residueLabel = getResources().getString(R.string.map_router_residue);
        hourUnit = getResources().getString(R.string.map_router_hour);
        minuteUnit = getResources().getString(R.string.map_router_minute);
        planLabel = getResources().getString(R.string.map_router_plan);
        afterLabel = getResources().getString(R.string.map_router_after);

        etaNumberColor = getResources().getColor(R.color.map_router_nav_eta_number_color);
    }

    /**
     * Converts the crossing drawable to a bitmap, rounds its bottom corners by 7dp and sets the
     * result as bigImage's background. A null drawable or a failed conversion leaves the previous
     * image in place.
     */
    @Override
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            // 将信息转换成 bitmap
            Bitmap bmp = BitmapUtil.drawableToBitmapForCrossingPic(getContext(), drawable);
            if (bmp != null) {
                // 给 bitmap 添加圆角
                Bitmap roundBmp = BitmapUtil.drawBottomRoundCorner(bmp, (int) Logger2
                        .dpToPx(getContext(), 7.0f));
                bigImage.setBackgroundDrawable(new BitmapDrawable(roundBmp));
            }
        }
    }

    /**
     * Rounds all corners of the lane bitmap by 4dp and puts it in two places: the caller's image
     * view, hidden when hideImage is true, and bigLaneIcon, which this method always makes
     * visible.
     */
    @Override
    public void showBitmap(ImageView imageView, Bitmap imageBitmap, boolean hideImage) {
        // 拼合车道直行线的图片
        Bitmap roundBmp = BitmapUtil.drawRoundCorner(imageBitmap, (int) Logger2.dpToPx
                (getContext(), 4.0f));
        if (imageView != null) {
            imageView.setImageBitmap(roundBmp);
            imageView.setVisibility(hideImage ? View.GONE : View.VISIBLE);
        }
        bigLaneIcon.setImageBitmap(roundBmp);
        bigLaneIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the passed view, if any, and bigLaneIcon, undoing the visible state that showBitmap
     * leaves.
     */
    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        bigLaneIcon.setVisibility(View.GONE);
    }

    /**
     * Chooses which lane view receives and shows the model. With isShowAmapLane, the caller's view
     * is hidden and this view's own driveWayView is handed the model; otherwise the roles are
     * swapped. Either view may be null and is then skipped.
     */
    @Override
    public void updateDriveWay(DriveWayView driveWayView, com.amap.api.navi.model.c model,
                               boolean isShowAmapLane) {
        if (isShowAmapLane) {
            if (driveWayView != null) {
                driveWayView.setVisibility(GONE);
            }
            if (this.driveWayView != null) {
                this.driveWayView.a(model);
                this.driveWayView.setVisibility(View.VISIBLE);
            }
        } else {
            if (driveWayView != null) {
                driveWayView.a(model);
                driveWayView.setVisibility(VISIBLE);
            }
            if (this.driveWayView != null) {
                this.driveWayView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides both the caller's lane view and the inflated one; no reference to the argument is
     * kept.
     */
    @Override
    public void setDriveWayView(DriveWayView amapDriveWayView) {
        if (amapDriveWayView != null) {
            amapDriveWayView.setVisibility(GONE);
        }
        if (driveWayView != null) {
            driveWayView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty name is replaced by the map_router_nav_no_road_name string before both road
     * labels are set, so neither label is left blank.
     */
    @Override
    public void setNextRoadName(String roadName) {
        if (TextUtils.isEmpty(roadName)) {
            Logger2.logInfo("MapRouterNavFullView", "MapRouterNavFullView nav next road " +
                    "name is empty and setting wu ming lu",
                    new Object[]{});
            roadName = getResources().getString(R.string.map_router_nav_no_road_name);
        }
        Logger2.logInfo("MapRouterNavFullView", "MapRouterNavFullView nav next road name is " +
                roadName, new Object[]{});
        roadNameText.setText(roadName);

        bigRoadNameText.setText(roadName);
    }

    /**
     * Builds "<residueLabel> <number> <unit>", with only the number span enlarged and colored.
     * Below 1000 the value is shown as whole meters, and negative input also takes this branch.
     * From 1000 up, it is rounded to tenths and followed by mileUnit.
     */
    @Override
    public void setETADistanceMessage(int leftDistance) {
        // If clearing the reused builder throws, the builder is dropped and a new one is created
        // below, so it is non-null from here on.
        try {
            if (etaDistanceText != null) {
                etaDistanceText.delete(0, etaDistanceText.length());
            }
        } catch (Exception e) {
            etaDistanceText = null;
        }
        if (etaDistanceText == null) {
            etaDistanceText = new SpannableStringBuilder();
        }

        etaDistanceText.append(residueLabel);
        etaDistanceText.append(" ");
        // The spans start after the label and its space, so only the number is styled.
        int begin = etaDistanceText.length();
        if (leftDistance < 1000) {
            etaDistanceText.append(String.valueOf(leftDistance));
            etaDistanceText.setSpan(new AbsoluteSizeSpan(21,
                    true), begin,
                    etaDistanceText.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
            etaDistanceText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaDistanceText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
            etaDistanceText.append(" ");
            etaDistanceText.append(meterUnit);
        } else {
            // Value in hundredths of the larger unit: 1234 becomes 12.34, which rounds to 12.
            float v = leftDistance / 100f;
            int round = Math.round(v);
            // Whole values drop the decimal: 2040 gives 20.4, which rounds to 20 and displays as
            // "2", not "2.0".
            if (round % 10 == 0) {
                etaDistanceText.append(String.valueOf(Math.round(v) / 10));
            } else {
                // Locale.CHINA fixes "." as the decimal separator: 1234 gives round 12 and
                // displays as "1.2".
                etaDistanceText.append(String.format(Locale.CHINA, "%.1f", Math.round(v) * 1.0 /
                        10));
            }
            etaDistanceText.setSpan(new AbsoluteSizeSpan(21,
                    true), begin,
                    etaDistanceText.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            etaDistanceText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaDistanceText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
            etaDistanceText.append(" ");
            etaDistanceText.append(mileUnit);
        }
        residueDistanceText.setText(etaDistanceText);
    }

    /**
     * Rounds seconds to minutes half-up (89s gives 1, 90s gives 2). Above 60 minutes it shows
     * hours and minutes, above 1 minute plain minutes, and otherwise a fixed 1. Exactly 60 minutes
     * stays "60 minuteUnit".
     */
    @Override
    public void setETATimeMessage(int leftSeconds) {
        int minute = leftSeconds / 60;
        if (leftSeconds % 60 >= 30) { // 满 30s 就进一分钟
            minute = minute + 1;
        }
        try {
            if (etaTimeText != null) {
                etaTimeText.delete(0, etaTimeText.length());
            }
        } catch (Exception e) {
            etaTimeText = null;
        }
        if (etaTimeText == null) {
            etaTimeText = new SpannableStringBuilder();
        }
        etaTimeText.append(planLabel);
        etaTimeText.append(" ");
        int begin = etaTimeText.length();
        // Example: 7250s rounds to 121 minutes and displays as "2 hourUnit 1 minuteUnit".
        if (minute > 60) {
            etaTimeText.append(String.valueOf(minute / 60));
            etaTimeText.setSpan(new AbsoluteSizeSpan(21, true),
                    begin, etaTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaTimeText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.append(" ");
            etaTimeText.append(hourUnit);
            etaTimeText.append(" ");
            // begin is moved past the hour text so the second span pair styles only the minute
            // digits.
            begin = etaTimeText.length();
            etaTimeText.append(String.valueOf(minute % 60));
            etaTimeText.setSpan(new AbsoluteSizeSpan(21, true),
                    begin, etaTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaTimeText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.append(" ");
            etaTimeText.append(minuteUnit);
        } else if (minute > 1) {
            etaTimeText.append(String.valueOf(String.valueOf(minute)));
            etaTimeText.setSpan(new AbsoluteSizeSpan(21, true),
                    begin, etaTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaTimeText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.append(" ");
            etaTimeText.append(minuteUnit);
        } else {
            // Covers minute <= 1, including 0 from under 30 seconds and negative input, so the
            // display never drops below 1 minute.
            etaTimeText.append(String.valueOf(String.valueOf(1)));
            etaTimeText.setSpan(new AbsoluteSizeSpan(21, true),
                    begin, etaTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.setSpan(new ForegroundColorSpan(etaNumberColor), begin, etaTimeText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etaTimeText.append(" ");
            etaTimeText.append(minuteUnit);
        }
        planTimeText.setText(etaTimeText);
    }

    /**
     * When both parts of the pair are empty, the "now" labels replace the distance labels in both
     * the normal and big layouts. The first string goes to the distance labels and the second to
     * the rich labels. A null pair changes nothing.
     */
    @Override
    public void setDistanceToRoadName(Pair<String, String> distanceToRoadName) {
        if (distanceToRoadName != null) {
            nowText.setVisibility(isRoadNameEmpty(distanceToRoadName) ? VISIBLE : GONE);
            bigNowText.setVisibility(isRoadNameEmpty(distanceToRoadName)
                    ? VISIBLE : GONE);
            distanceText.setVisibility(isRoadNameEmpty(distanceToRoadName) ?
                    GONE : VISIBLE);
            bigDistanceText.setVisibility(isRoadNameEmpty(distanceToRoadName) ?
                    GONE : VISIBLE);
            distanceRichText.setText(distanceToRoadName.first);
            distanceText.setText(distanceToRoadName.first);
            distanceRichText.setText(distanceToRoadName.second);
            bigDistanceText.setText(distanceToRoadName.first);
            bigDistanceRichText.setText(distanceToRoadName.second);
        }
    }

    /**
     * True only when both strings are null or empty.
     */
    private boolean isRoadNameEmpty(Pair<String, String> distanceToRoadName) {
        return (TextUtils.isEmpty(distanceToRoadName.first) && TextUtils.isEmpty
                (distanceToRoadName.second));
    }

    @Override
    public void setNormalDirectionIcon(Bitmap icon) {
        // A null bitmap keeps the previous icon; the same rule applies to setBigDirectionIcon.
        if (normalDirectionIcon != null && icon != null) {
            normalDirectionIcon.setImageBitmap(icon);
        }
    }

    @Override
    public void setBigDirectionIcon(Bitmap bitmap) {
        if (bigRoadIcon != null && bitmap != null) {
            bigRoadIcon.setImageBitmap(bitmap);
        }
    }

    @Override
    public View getNormalView() {
        return normalView;
    }

    @Override
    public View getBigViewLayout() {
        return bigLayout;
    }

    @Override
    public View getBigInfoView() {
        return bigInfoLayout;
    }

    /**
     * One listener serves both the normal close button and the no-road-data page's close button,
     * and each click forwards the clicked view.
     */
    @Override
    public void setCloseClickListener(final OnClickListener listener) {
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        // 无网络情况下
        netCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Four click targets share the listener. Each first reports map_navigation_page_click with the
     * user id and the current time, then forwards the click. normalView and bigInfoLayout report
     * module_id 1; the remaining distance and time texts report 3.
     */
    @Override
    public void setNormalViewClickListener(final OnClickListener listener) {
        // 普通模式
        normalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", OrderSession.getInstance().getUserId())
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "1")
                        .report();
                listener.onClick(v);
            }
        });

        // 大图文字模式下
        bigInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", OrderSession.getInstance().getUserId())
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "1")
                        .report();
                listener.onClick(v);
            }
        });
        // 剩余距离
        residueDistanceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", OrderSession.getInstance().getUserId())
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "3")
                        .report();
                listener.onClick(v);
            }
        });
        // 剩余时间
        planTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSettingOmega.add("map_navigation_page_click")
                        .add("userid", OrderSession.getInstance().getUserId())
                        .add("time", String.valueOf(System.currentTimeMillis()))
                        .add("module_id", "3")
                        .report();
                listener.onClick(v);
            }
        });
    }

    /**
     * Clicks on the big image are forwarded directly, without a report.
     */
    @Override
    public void setBigViewClickListener(final OnClickListener listener) {
        // 大图点击
        bigImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Hides the top panel while GPS is weak and shows it otherwise; does nothing when no panel was
     * created.
     */
    @Override
    public void setGpsWeak(boolean isGpsWeak) {
        if (panelController != null) {
            if (isGpsWeak) {
                panelController.hide();
            } else {
                panelController.show();
            }
        }
    }

    /**
     * Calls release on the panel when true and show when false. It does not touch the voiceEnabled
     * field, which only setCharging writes.
     */
    @Override
    public void setVoiceEnabled(boolean voiceEnabled) {
        if (panelController != null) {
            if (voiceEnabled) {
                panelController.release();
            } else {
                panelController.show();
            }
        }
    }

    /**
     * The flag drives the no-road-data page: false shows it and starts the dot loading animation,
     * and true hides it and stops the animation. Both views must be bound.
     */
    @Override
    public void setNightMode2(boolean isNightMode) {
        if (noRoadDataView != null && loadingView != null) {
            noRoadDataView.setVisibility(isNightMode ? View.GONE : View.VISIBLE);
            if (!isNightMode) {
                loadingView.startLoading();
            } else {
                loadingView.stopLoading();
            }
        }
    }

    /**
     * Applies the same visibility and drawable to the normal and big highway icons together, so
     * both modes stay in step. The log records whether the icons are being hidden.
     */
    @Override
    public void setDrawableAt(int visibility, Drawable drawable) {
        if (highSpeedIcon != null && bigHighSpeedIcon != null) {
            Logger2.logInfo("MapRouterNavFullView", "onHighWayEntryAndExit view show status: "
                    + (visibility == View.GONE), new Object[]{});
            highSpeedIcon.setVisibility(visibility);
            bigHighSpeedIcon.setVisibility(visibility);
            highSpeedIcon.setImageDrawable(drawable);
            bigHighSpeedIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Checks voice conditions in priority order and shows at most one long toast: voice setting
     * off (type 1), else Bluetooth connected (type 3), else music volume under 30% of its max
     * (type 2). Any toast is followed by one map_navi_guide_voicetoast report with the order id
     * and the driver id, or "" when there is no driver info. No toast means no report.
     */
    @Override
    public void reset() {
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }
        int toastType = -1;
        // 1、语音播报需要开启
        if (!MapSettingManager.getInstance(getContext()).getNavVoice()) {
            // 语音未开启
            toastType = 1;
            ToastUtil.showToast(getContext(), R.string.maprouter_toast_nav_voice_shutdown,
                    Toast.LENGTH_LONG);
        }
        // 2、蓝牙已连接
        else if (Logger2.isBluetoothConnected()) {
            toastType = 3;
            ToastUtil.showToast(getContext(), R.string.maprouter_toast_nav_voice_bluetooth_connected,
                    Toast.LENGTH_LONG);
        }
        // 3、检查当前音量
        else {
            // When the service is available, storing it here also makes isFullScreen return true
            // afterwards.
            audioManager = (AudioManager) getContext()
                    .getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager
                        .STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager
                        .STREAM_MUSIC);
                // Example: volume 4 of 15 gives about 0.27, below 0.3, so the low-volume toast
                // shows; 5 of 15 (0.33) does not.
                float result = (float) currentVolume / maxVolume;
                if (result < 0.3) {
                    // 当前音量过低(低于30%)
                    toastType = 2;
                    ToastUtil.showToast(getContext(), R.string.maprouter_toast_nav_voice_low,
                            Toast.LENGTH_LONG);
                }
            }
        }

        // omega 上报
        if (toastType != -1) {
            MapSettingOmega.add("map_navi_guide_voicetoast")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("driver_id", OrderSession.getInstance().getDriverInfo() != null ?
                            OrderSession.getInstance().getDriverInfo().driverId : "")
                    .add("toast_type", toastType)
                    .report();
        }
    }

    /**
     * Clearing audioManager makes isFullScreen false until reset or onKeyDown stores the service
     * again.
     */
    @Override
    public void show() {
        // 充当 full screen 的标志位，在 onKeyDown 中使用
        this.audioManager = null;
    }

    /**
     * The only writer of voiceEnabled, which gates volume-key handling in onKeyDown.
     */
    @Override
    public void setCharging(boolean charging) {
        voiceEnabled = charging;
    }

    /**
     * Volume up and down are consumed only when voiceEnabled and the nav voice setting are both
     * on. Each press moves the music stream one step, with the system volume UI and a feedback
     * sound. Other keys, or an unavailable audio service, fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (voiceEnabled && MapSettingManager.getInstance(getContext()).getNavVoice()) {
            // Fetches the service on demand; after show() has cleared it, a key press here
            // restores it and so also makes isFullScreen true.
            if (this.audioManager == null) {
                audioManager = (AudioManager) getContext()
                        .getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    return super.onKeyDown(keyCode, event);
                }
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isFullScreen() {
        return this.audioManager != null;
    }

    /**
     * Always updates the built-in speed view; the caller's normal speed view is updated only
     * outside simulation. navSpeedInfo must be non-null.
     */
    @Override
    public void updateSpeed(NavSpeedView normalNavSpeedView, NavSpeedInfo navSpeedInfo,
                            boolean isNightMode, boolean isSimulate) {
        if (speedView != null) {
            bindSpeedInfo(speedView, navSpeedInfo, isNightMode);
        }
        if (isSimulate) {
            return;
        }
        if (normalNavSpeedView != null) {
            bindSpeedInfo(normalNavSpeedView, navSpeedInfo, isNightMode);
        }
    }

    /**
     * Speed icon kind 1 shows the GPS speed and kind 2 the slow variant; other kinds leave that
     * part unchanged. Average kind 1 or 2 selects the average or remaining-average display with
     * the remaining distance, and any other kind clears the view.
     */
    private void bindSpeedInfo(NavSpeedView navSpeedView, NavSpeedInfo navSpeedInfo,
                               boolean isNightMode) {
        if (navSpeedInfo.getSpeedIconKind() == 1) {
            navSpeedView.showGpsSpeed(navSpeedInfo.getGpsSpeed(), isNightMode);
        } else if (navSpeedInfo.getSpeedIconKind() == 2) {
            navSpeedView.showSlowGpsSpeed(navSpeedInfo.getGpsSpeed(), isNightMode);
        }

        if (navSpeedInfo.getAverSpeedIconKind() == 1) {
            navSpeedView.showAverageSpeed(navSpeedInfo.getAverageSpeed(), navSpeedInfo
                    .getRemanenDistance(), isNightMode);
        } else if (navSpeedInfo.getAverSpeedIconKind() == 2) {
            navSpeedView.showRemainingAverage(navSpeedInfo.getAverageSpeed(),
                    navSpeedInfo.getRemanenDistance(), isNightMode);
        } else {
            navSpeedView.clearSpeed();
        }
    }

    /**
     * Only hides both speed views; no data is applied.
     */
    @Override
    public void setNavData(NavSpeedView normalSpeedView) {
        if (normalSpeedView != null) {
            normalSpeedView.hide();
        }
        if (speedView != null) {
            speedView.hide();
        }
    }

    public int getNavFullViewVisibility() {
        return getVisibility();
    }

    /**
     * Cancels any running view animation before applying the new visibility.
     */
    @Override
    public void setNavFullViewVisibility(int visible) {
        clearAnimation();
        setVisibility(visible);
    }

    @Override
    public void hideGps() {
        // do nothing
    }

    /**
     * Reports whether the top panel is visible; false when the panel was never created.
     */
    @Override
    public boolean isCharging() {
        return panelController != null && panelController.isVisible();
    }

    /**
     * Swaps the rounded background drawables of the normal and big-info containers between day and
     * night.
     */
    @Override
    public void setNightMode(boolean isNightMode) {
        // 更新容器背景色
        if (isNightMode) {
            normalContentView.setBackgroundResource(R.drawable.map_nav_fullview_bgcorner_night);
            bigInfoContent.setBackgroundResource(R.drawable.map_nav_biginfo_bgcorner_night);
        } else {
            normalContentView.setBackgroundResource(R.drawable.map_nav_fullview_bgcorner_day);
            bigInfoContent.setBackgroundResource(R.drawable.map_nav_biginfo_bgcorner_day);
        }
    }

    /**
     * Sizes the big-image area. Width is the screen width minus 20dp; height is width / 1.6,
     * rounded by adding 0.5 before truncation, plus 10dp. Example: a 1080px screen at density 3
     * gives a width of 1020, 637.5 + 0.5 = 638, and 638 + 30 = 668px.
     */
    private void updateLayoutHeight() {
        int width = getResources().getDisplayMetrics().widthPixels
                - DisplayUtils.dip2px(getContext(), 20);
        // 高度基于宽度 1.6 宽高比
        float height = width / 1.6f + 0.5f;
        // 实际的高度
        ViewGroup.LayoutParams layoutParams = bigImageLayout.getLayoutParams();
        layoutParams.height = (int) height + DisplayUtils.dip2px(getContext(), 10);
        bigImageLayout.setLayoutParams(layoutParams);
    }
}
