/*
 * Shows a bottom popup panel for one road event, loads that event's details from a remote service,
 * and lets the user vote it useful or useless or report an update. showDialog builds a PopupWindow
 * in one of two modes chosen by isCloseTouchOutside: full height with a tappable shade, or a fixed
 * 280dp panel. After the slide-in animation it arms an 8 s auto-close Runnable and requests the
 * detail, whose callback either fills the texts or shows a retry row. Votes go through eventVote,
 * where isEventVoteClicked blocks a second request while one is in flight, and a vote cuts the
 * auto-close delay to 3 s. The report button either sends an update at once or fetches the item
 * configuration and opens DriverMoreInfoActivity, while listeners and tracking events follow
 * height changes, clicks, timings and outcomes.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.KeyReportDotLoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps one inflated content view for its lifetime, and each showDialog wraps that
 * same view in a fresh PopupWindow, so view state such as counts and visibility carries over
 * between showings until a new detail response overwrites it.
 */
public class BottomPopupWindow {

    /**
     * Receives the event id and the panel height in pixels: 240dp converted to px after the
     * slide-in, the measured container height after a detail loads, and 0 on every dismiss call.
     */
    public interface OnEventVoteViewChangedListener {
        void onLayoutChanged(String eventId ,int viewHeight);
    }

    /**
     * The op type strings are sent to the vote service as they are, and handleVoteBtnClick maps
     * them to the int vote types below.
     */
    private static final String OP_TYPE_UP_VOTE = "upvote";
    private static final String OP_TYPE_DOWN_VOTE = "downvote";
    /**
     * Local codes remembered between the click and the vote response, so the callback knows which
     * counter and which tracking event to update.
     */
    private static final int VOTE_TYPE_UP = 0;
    private static final int VOTE_TYPE_DOWN = 1;
    private Activity mContext;
    private EventVoteParams mEventVoteParams;
    /**
     * Set on a vote click and cleared when any vote response or failure arrives, so it blocks only
     * clicks made while a request is still pending.
     */
    private volatile boolean isEventVoteClicked = false;
    private OnEventVoteViewChangedListener mListener;
    /**
     * Written on the click path and read inside the vote callback, hence volatile.
     */
    private volatile int mCurrentVoteType = VOTE_TYPE_UP;


    private View mParent;
    private PopupWindow mPopupWindow = null;
    private View mContentView;
    /**
     * The pending auto-close task; null until the first slide-in ends, and set back to null only
     * when it runs, so dismiss leaves it in place for reuse by the next showDialog.
     */
    private Runnable mCloseBottomViewRnb;

    private RpcServiceEventVote eventVoteService;
    private EventVoteDetail mDetailResult ;
    private KeyReportDotLoadingView mDotLoadingView;
    private RelativeLayout mBottomViewContainer;
    private RelativeLayout mLoadingInfoViewContainer;
    private RelativeLayout mEventDetailViewContainer;
    private LinearLayout mClickRetryContainer;
    private TextView mRouteName;
    private TextView mStartTime, mEndTime;
    private TextView mProviderName, mUpdateTime1, mUpdateTime2;
    private ImageView mVIcon;
    private ImageView mTitleImageView;
    private Button mBtnUsefull;
    private Button mBtnUseLess;
    private Button mBtnReportOpen;

    /**
     * Button captions come from an experiment value, and the vote count is appended in brackets to
     * whichever caption is active.
     */
    private String mBtnUsefullTextValue;
    private String mBtnUseLessTextValue;

    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    private RpcServiceHistoryItem historyItemService;
    /**
     * Seeded from each detail response and then bumped locally after a successful vote, so the
     * label updates without fetching the detail again.
     */
    private int upNum;
    private int downNum;
    /**
     * errno is the response envelope status checked first; the VOTE_ERRNO codes below apply only
     * to voteErrno inside a vote response whose errno is 0.
     */
    private static final int RESPONSE_SUCCESS_CODE = 0;
    private static final int VOTE_ERRNO_SUCCESS                 = 0;  //表示成功;
    private static final int VOTE_ERRNO_UNKNOWN                 = 1;  //表示服务端异常;
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS    = 2;  //表示缺少必要参数;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID    = 3;  //表示不存在的eventid;
    private static final int VOTE_ERRNO_VOTE_REPEATED           = 4;  //用户已经评论;

    /**
     * Timestamp of the last accepted report-button click, used for a 1000 ms debounce.
     */
    private long lastClickTime = 0;

    //for omega
    private long clickBtnTime;
    /**
     * clickBtnTime minus receiveDetailTime gives how long after the detail arrived the user voted;
     * if no detail has arrived yet, receiveDetailTime is still 0 and the difference is the raw
     * click timestamp.
     */
    private long receiveDetailTime;

    private View rootBottomView = null;
    /**
     * Cast from the background of the bottom panel, so that view's background must be a
     * GradientDrawable or the constructor throws ClassCastException; its colour is switched for
     * day and night mode.
     */
    GradientDrawable mBackgroundGradDrawable = null;


    /**
     * eventParams must be non-null here because its listener is read at once; the service is
     * created eagerly and all child views and click handlers are bound once for the lifetime of
     * the object.
     */
    public BottomPopupWindow(Activity context, View parent, FixInfo fixInfo, RealTimeInfo realTimeInfo, EventVoteParams eventParams) {
        mContext = context;
        mParent = parent;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mEventVoteParams = eventParams;
        mListener = eventParams.listener;
        // eventVote and eventUpdate recreate this service only if it is null, while getEventDetail
        // silently skips the request when it is null.
        eventVoteService = NetworkParameter.getRpcService1(context, RpcServiceEventVote.class, "https://poi.map.example");

        mContentView = View.inflate(mContext, R.layout.report_v_bottom_popup_window, null);

        // The localized resource string is passed as the last argument, and the result is stored
        // once, so later experiment changes do not reach an existing instance.
        mBtnUsefullTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE, ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM, mContext.getResources().getString(R.string.button_useful_text));
        mBtnUseLessTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE, ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM, mContext.getResources().getString(R.string.button_useless_text));

        mDotLoadingView = (KeyReportDotLoadingView) mContentView.findViewById(R.id.dlv_loading_view);
        mBottomViewContainer = (RelativeLayout) mContentView.findViewById(R.id.bottom_p_w_parent_view);
        mLoadingInfoViewContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_bottom_popup_window_loading_info_container);
        mEventDetailViewContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_bottom_popup_window_content_container);
        mClickRetryContainer = (LinearLayout) mContentView.findViewById(R.id.ll_click_retry_container);
        TextView clickRetryTextView = (TextView) mContentView.findViewById(R.id.tv_bottom_loading_info_click_retry);
        clickRetryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickRetryBtnClk();
            }
        });

        mRouteName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_route_name);
        mStartTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_start_time);
        mEndTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_end_time);
        mProviderName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_name);
        mUpdateTime1 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_1);
        mUpdateTime2 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_2);
        mVIcon = (ImageView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_v_icon);
        mTitleImageView = (ImageView) mContentView.findViewById(R.id.tv_bottom_popup_window_title_icon);

        rootBottomView = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        // getBackground returns the view's own drawable, so setColor in handleViewForDayNightMode
        // recolours the panel in place.
        mBackgroundGradDrawable = (GradientDrawable)rootBottomView.getBackground();

        mBtnUsefull = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useful);
        mBtnUsefull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();//记录点击up按钮的时间;
                handleVoteBtnClick(OP_TYPE_UP_VOTE);
            }
        });
        mBtnUseLess = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useless);
        mBtnUseLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();//记录点击down按钮的时间;
                handleVoteBtnClick(OP_TYPE_DOWN_VOTE);
            }
        });

        mBtnReportOpen = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_report_open);
        mBtnReportOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long temp = System.currentTimeMillis();
                // Debounce: clicks at 0 ms and 600 ms run the handler once, while a third at 1200
                // ms runs it again because 1200 - 0 is not below 1000.
                if(temp - lastClickTime < 1000 )return;
                lastClickTime = temp;
                sendOmega("map_report_updateicon_ck");
                handleReportOpenBtnClick();
            }
        });

        // The shade view is visible only in touch-outside mode, so this dismissal path exists only
        // when newSelectPopupWindow has shown it.
        mContentView.findViewById(R.id.bottom_p_w_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
                sendOmega("map_report_iconshade_ck");
            }
        });
    }

    /**
     * Picks one of two full colour and drawable sets from mFixInfo.isNightMode(); every styled
     * view is set in both branches, so switching modes between showings never leaves a view with
     * the other mode's look.
     */
    private void handleViewForDayNightMode(){
        if(mFixInfo.isNightMode()){
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_night_bg));

            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_night_text_color));

            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));

            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));

            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));


            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v_night);

        }else{

            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));

            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_text_color));

            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));

            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));

            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v);

        }
    }

    //restart the countdown after which the bottom view closes automatically
    public void resetCountDownTime() {
        // Only reschedules an already created task; before the first slide-in ends, or after the
        // task has run and nulled itself, this does nothing.
        if(mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);
            mHandler.postDelayed(mCloseBottomViewRnb, 8000);
        }
    }

    /**
     * Despite the name, the value is treated as seconds and multiplied by 1000 before formatting
     * with the default time zone.
     */
    private static String getDateTimeFromMillisecond(Long timeStamp) {
        Long realTimeStamp = timeStamp * 1000;
        // The single-letter M and d pattern gives month and day without leading zeros, such as 3
        // rather than 03.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String dateTime = sdf.format(new Date(realTimeStamp));


        // Splitting on the dash gives exactly three parts, year, month and day, which are joined
        // with the year, month and day characters and spaces.
        String[] dateArray =  dateTime.split("-");
        return dateArray[0] + " 年 " + dateArray[1] + " 月 " + dateArray[2] + " 日";
    }

    /**
     * Restarting the 8 s countdown first keeps the panel from closing while the retried request is
     * in flight.
     */
    private void handleClickRetryBtnClk() {
        if(mHandler != null) {
            if (mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
                mHandler.postDelayed(mCloseBottomViewRnb, 8000);
            }
        }

        getEventDetail();
    }

    /**
     * Resets the panel to its loading state: dots running, detail and retry rows hidden, before
     * the request whose result arrives in the shared callback field.
     */
    private void getEventDetail() {
        showDotLoadingView();

        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.GONE);


        HashMap<String , Object> params = NetworkParameter.getEventDetailParameter(mFixInfo,mEventVoteParams.eventId);
        // With no service, no request is sent and the loading dots keep running until the panel
        // closes.
        if(eventVoteService != null) {
            eventVoteService.fetchEventVoteDetail(params, callback);
        }
    }

    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * this handler exists by the time any method uses it; it posts to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One callback object is shared by every detail request, from showDialog and from retries, so
     * the latest response overwrites mDetailResult.
     */
    private RpcService.Callback<EventVoteDetail> callback = new RpcService.Callback<EventVoteDetail>() {
        @Override
        public void onSuccess(EventVoteDetail eventVoteDetail) {

            // Stored before validation, so mDetailResult can hold a response whose errno is
            // non-zero; eventUpdate and fetchHistoryItem later read its reportType and buttonType.
            mDetailResult = eventVoteDetail;

            receiveDetailTime = System.currentTimeMillis();//获取到详情的时间;

            handleGetVoteDetailSuccess(eventVoteDetail);
        }

        @Override
        public void onFailure(IOException e) {
            handleGetVoteDetailFailed();
        }
    };

    /**
     * A null body or non-zero errno is handled exactly like a network failure; otherwise the
     * detail container replaces the loading one and every text, count and button is filled from
     * the response.
     */
    private void handleGetVoteDetailSuccess(EventVoteDetail eventVoteDetail) {

        hideDotLoadingView();

        // Loading dots are already hidden above, so the failure path only needs to swap in the
        // retry row.
        if (eventVoteDetail == null || eventVoteDetail.errno != RESPONSE_SUCCESS_CODE) {
            handleGetVoteDetailFailed();
        } else {

            mEventDetailViewContainer.setVisibility(View.VISIBLE);
            mLoadingInfoViewContainer.setVisibility(View.GONE);

            //显示路况信息
            mRouteName.setText(eventVoteDetail.eventBrief);
            //显示更新来源的信息
            String providerName = "由" + eventVoteDetail.reporterBrief;
            // The provider line is the prefix character followed by reporterBrief, shown as it
            // arrives.
            mProviderName.setText(providerName);

            //认证用户显示V图标并在上方显示更新时间，非认证用户隐藏V图标并在下方显示更新时间;
            if (eventVoteDetail.reporterVerified == 1) {       //此时路况为认证用户
                mVIcon.setVisibility(View.VISIBLE);
                mUpdateTime1.setText(eventVoteDetail.lastUpdateBrief);
                mUpdateTime1.setVisibility(View.VISIBLE);
                mUpdateTime2.setVisibility(View.GONE);
            } else {        //此时路况为非认证用户
                mVIcon.setVisibility(View.GONE);
                mUpdateTime2.setText(eventVoteDetail.lastUpdateBrief);
                mUpdateTime2.setVisibility(View.VISIBLE);
                mUpdateTime1.setVisibility(View.GONE);
            }

            //有开始和结束时间时才显示
            if (eventVoteDetail.startTime > 0 && eventVoteDetail.endTime > 0) {
                mStartTime.setVisibility(View.VISIBLE);
                // Both times arrive in seconds and go through getDateTimeFromMillisecond; if
                // either is zero or negative, both lines are hidden together.
                String startTimeStr = "开始：" + getDateTimeFromMillisecond(eventVoteDetail.startTime);
                mStartTime.setText(startTimeStr);
                mEndTime.setVisibility(View.VISIBLE);
                String endTimeStr = "结束：" + getDateTimeFromMillisecond(eventVoteDetail.endTime);
                mEndTime.setText(endTimeStr);
            } else {
                mStartTime.setVisibility(View.GONE);
                mEndTime.setVisibility(View.GONE);
            }

            //点赞或者点踩的数目显示
            upNum = eventVoteDetail.upNum;
            // checkNum caps the shown count, so an upNum of 150 gives the caption followed by
            // (99+), while upNum itself keeps the exact value for later increments.
            String upText = mBtnUsefullTextValue + "(" + checkNum(eventVoteDetail.upNum) + ")";


            downNum = eventVoteDetail.downNum;
            String downText = mBtnUseLessTextValue + "(" + checkNum(eventVoteDetail.downNum) + ")";

            mBtnUsefull.setText(upText);
            mBtnUseLess.setText(downText);

            //上报新信息按钮,有时候为空，不显示该按钮;
            if (TextUtils.isEmpty(eventVoteDetail.reportButtonDescription)) {
                mBtnReportOpen.setVisibility(View.GONE);
                mBtnReportOpen.setText(eventVoteDetail.reportButtonDescription);
            } else {
                mBtnReportOpen.setVisibility(View.VISIBLE);
                mBtnReportOpen.setText(eventVoteDetail.reportButtonDescription);
            }

            // 根据显示的View，调整底图的高度，以显示正确的背景

            DisplayMetrics metrics = mContentView.getContext().getApplicationContext().getResources().getDisplayMetrics();
            int height = mBottomViewContainer.getHeight();
            // A non-verified reporter shows the time on the lower line, so 80 px are added; a
            // container of 500 px then gives a popup height of 580.
            if(mUpdateTime2.getVisibility()==View.VISIBLE)height += 80;
            // Only the fixed-height mode is resized, because the touch-outside mode was created
            // with MATCH_PARENT height.
            if (mPopupWindow != null && !mEventVoteParams.isCloseTouchOutside) {
                mPopupWindow.setHeight(height);
                mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            }

            if (mListener != null) {
                // The listener gets the container height without the 80 px added above.
                mListener.onLayoutChanged(mEventVoteParams.eventId,mBottomViewContainer.getHeight());
            }

            setTitleImageView(eventVoteDetail.reportType);
        }
    }

    private void setTitleImageView(String reportType){
        int id = CommonUtil.getDrawableId(mFixInfo.isNightMode() , reportType);
        mTitleImageView.setImageResource(id);
    }

    /**
     * Negative values show as 0, values from 0 to 99 as themselves, and anything above 99 as 99+.
     */
    private String checkNum(int num){
        if(num<0) return String.valueOf(0);
        else if(num <= 99) return String.valueOf(num);
        else return "99+";
    }

    /**
     * Used both for transport failures and for bad responses from handleGetVoteDetailSuccess.
     */
    private void handleGetVoteDetailFailed() {

        hideDotLoadingView();

        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Every click, even one that is then blocked, replaces the pending auto-close task with one
     * that fires after 3000 ms instead of 8000 ms.
     */
    private void handleVoteBtnClick(String opType) {

        if(mCloseBottomViewRnb != null) {
            // Nothing is armed when no task exists, so a vote made before the slide-in ends does
            // not start a timer.
            mHandler.removeCallbacks(mCloseBottomViewRnb);

            // The replacement nulls itself when it runs, the same as the task created in
            // showDialog, so resetCountDownTime becomes a no-op afterwards.
            mCloseBottomViewRnb = new Runnable() {
                @Override
                public void run() {
                    mCloseBottomViewRnb = null;
                    onCancel();
                    sendOmega("map_report_timeoverclose_ck");
                }
            };
            mHandler.postDelayed(mCloseBottomViewRnb, 3000);
        }

        // The flag is cleared only by the vote response or failure path, so a second click during
        // a pending request lands in the else branch.
        if (!isEventVoteClicked) {
            isEventVoteClicked = true;

            if (OP_TYPE_UP_VOTE.equals(opType)) {
                mCurrentVoteType = VOTE_TYPE_UP;
            } else if (OP_TYPE_DOWN_VOTE.equals(opType)) {
                mCurrentVoteType = VOTE_TYPE_DOWN;
            }

            eventVote(mEventVoteParams.eventId, opType);
        } else {

            // This message is shown locally from the pending flag, separate from the server's
            // VOTE_ERRNO_VOTE_REPEATED answer.
            showCompleteToast("您已经评论，请勿重复提交");
        }
    }

    /**
     * In touch-outside mode the panel closes and an update is sent directly; otherwise the item
     * configuration is fetched so the detail screen can be opened.
     */
    private void handleReportOpenBtnClick() {
        if(mEventVoteParams.isCloseTouchOutside){
            onCancel();
            eventUpdate();
        }else{
            fetchHistoryItem(mFixInfo.getProductid(),mEventVoteParams.eventId);
        }
    }

    /**
     * Sends one vote and maps the answer: envelope error or voteErrno 1 to 3 gives the failure
     * toast, 4 gives the repeated toast, 0 bumps the matching counter, and other voteErrno values
     * change nothing on screen.
     */
    private void eventVote(String eventId, String opType) {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        HashMap<String, Object> params = NetworkParameter.getEventVoteResultParameter(mFixInfo, eventId, opType);
        // The vote type is not passed to the callback; it reads mCurrentVoteType, which was set
        // just before this call.
        eventVoteService.eventVote(params, new RpcService.Callback<EventVoteResult>() {
            @Override
            public void onSuccess(EventVoteResult eventVoteResult) {
                // Sent for any response that arrives, whatever its errno, with query_success 2;
                // the value 1 is used only when the request itself fails.
                sendSuccessOmega();

                if (eventVoteResult.errno != RESPONSE_SUCCESS_CODE) {
                    handleEventVoteFailed();
                } else {
                    //handle  vote result
                    if (eventVoteResult.voteErrno == VOTE_ERRNO_SUCCESS) {        //表示投票结果提交成功
                        // mCurrentVoteType picks the counter, so an up vote with upNum 4 relabels
                        // the useful button with (5).
                        if (mCurrentVoteType == VOTE_TYPE_UP) {       //请求成功,操作的点赞按钮
                            upNum++;
                            String upText = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
                            mBtnUsefull.setText(upText);
                        } else {                                       //请求成功,操作的点踩按钮
                            downNum++;
                            String downText = mBtnUseLessTextValue + "(" + checkNum(downNum) + ")";
                            mBtnUseLess.setText(downText);
                        }
                    } else if (eventVoteResult.voteErrno == VOTE_ERRNO_VOTE_REPEATED) {       //表示用户已经投过票了
                        showCompleteToast("您已经评论，请勿重复提交");
                    } else if (eventVoteResult.voteErrno == VOTE_ERRNO_UNKNOWN || eventVoteResult.voteErrno == VOTE_ERRNO_LOST_REQUIRED_PARAMS
                            || eventVoteResult.voteErrno == VOTE_ERRNO_UNAVAILABLE_EVENT_ID) {
                        handleEventVoteFailed();
                    }
                }
                // Cleared on every response, including the repeated case and unmapped voteErrno
                // values, so the user can vote again afterwards.
                isEventVoteClicked = false;
            }

            // operate_time comes from getTime, the gap between receiving the detail and clicking a
            // vote button.
            private void sendSuccessOmega() {
                HashMap<String, Object> omegaParams = new HashMap<>();
                omegaParams.put("query_success", 2);
                omegaParams.put("operate_time", getTime());
                if(mCurrentVoteType == VOTE_TYPE_UP) {
                    omegaParams.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck", omegaParams);
                }else if(mCurrentVoteType == VOTE_TYPE_DOWN){
                    omegaParams.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck", omegaParams);
                }
            }

            // Same event names as the success report, told apart only by query_success 1.
            private void sendFailOmega() {
                HashMap<String, Object> omegaParams = new HashMap<>();
                omegaParams.put("query_success", 1);
                omegaParams.put("operate_time", getTime());
                if(mCurrentVoteType == VOTE_TYPE_UP) {
                    omegaParams.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck", omegaParams);
                }else if(mCurrentVoteType == VOTE_TYPE_DOWN){
                    omegaParams.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck", omegaParams);
                }
            }

            // For a detail received at 10000 ms and a click at 13500 ms, the result is 3500.
            private long getTime() {
                return clickBtnTime - receiveDetailTime;
            }

            @Override
            public void onFailure(IOException e) {
                sendFailOmega();

                handleEventVoteFailed();
            }
        });
    }

    /**
     * Clearing the flag here lets the user retry after any failed vote.
     */
    private void handleEventVoteFailed() {

        isEventVoteClicked = false;

        String message = "评论失败，请稍候重试";

        showErrorToast(message);
    }

    /**
     * Posted through runOnUiThread, so it can be called from any thread.
     */
    private void showErrorToast(final String msg) {

        // The offset is half the container height minus 25dp; a 600 px container at density 2
        // gives 300 - 50 = 250 px.
        int toastHeight = mBottomViewContainer.getHeight()/2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        final int top_offset = toastHeight;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UglyToast.showLongError(mContext.getApplicationContext(), msg, top_offset, true);
            }
        });
    }

    /**
     * Same offset as showErrorToast, but shown directly without posting to the UI thread, so it
     * expects to be called on the UI thread.
     */
    private void showCompleteToast(final String msg){
        int toastHeight = mBottomViewContainer.getHeight()/2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        UglyToast.showLongCompleteMessage(mContext.getApplicationContext(), msg, toastHeight, true);
    }

    /**
     * Builds the window for one mode: full-screen height with the shade visible when
     * isCloseTouchOutside is true, otherwise a 280dp tall panel with the shade hidden; width is
     * always the display width in pixels.
     */
    private PopupWindow newSelectPopupWindow(View view,boolean isCloseTouchOutside) {

        DisplayMetrics dm = view.getContext().getApplicationContext().getResources().getDisplayMetrics();
        PopupWindow  pw;
        if(isCloseTouchOutside){
            // The shade's visibility also decides whether upAnimation and downAnimation animate
            // it.
            view.findViewById(R.id.bottom_p_w_root).setVisibility(View.VISIBLE);
            pw = new PopupWindow(view, dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }else{
            view.findViewById(R.id.bottom_p_w_root).setVisibility(View.GONE);
            pw = new PopupWindow(view, dm.widthPixels, DimenUtil.dip2px(mContext, 280), true);
        }
        // The constructor's focusable argument is overridden here, so only touch-outside mode
        // takes focus and closes on outside touches.
        pw.setFocusable(isCloseTouchOutside);
        pw.setOutsideTouchable(isCloseTouchOutside);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());

        return pw;
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Cancels the pending auto-close without nulling it, closes the window with or without the
     * slide-out, and always tells the listener the height is 0, even when nothing was showing.
     */
    public void dismiss(boolean withAnim) {
        if(mHandler != null) {
            if (mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
            }
        }
        // An already hidden or never created window is skipped, so repeated calls are harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {

            if (withAnim) {
                downAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs after the panel's slide-out ends; the window is dismissed only
                        // then, so the animation stays visible.
                        if(mPopupWindow != null)mPopupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // The immediate path is skipped when CommonUtil.invalidActivity reports the
                // activity, so no dismiss is attempted on it.
                if (!CommonUtil.invalidActivity(mContext)) {
                    mPopupWindow.dismiss();
                }
            }
        }
        if (mListener != null)  mListener.onLayoutChanged(mEventVoteParams.eventId ,0);
    }

    /**
     * False before the first showDialog, because no window exists yet.
     */
    public boolean isEventVoteBottomViewOpen() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }

        return false;
    }

    /**
     * Order matters: styling, then new params, then closing any old window without animation, then
     * resetting to the loading state before the new window and its slide-in.
     */
    public void showDialog( EventVoteParams eventParams) {

        // Styling reads only mFixInfo, so it can run before the new params are stored.
        handleViewForDayNightMode();

        // Stored even when null, but isCloseTouchOutside is read from it below, so callers must
        // pass non-null params.
        mEventVoteParams = eventParams;
        if (eventParams != null) {
            mListener = mEventVoteParams.listener;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            dismiss(false);
        }

        // Forcing the loading container keeps the previous event's details from showing during the
        // slide-in.
        if(mEventDetailViewContainer != null)mEventDetailViewContainer.setVisibility(View.GONE);
        if(mLoadingInfoViewContainer != null)mLoadingInfoViewContainer.setVisibility(View.VISIBLE);

        // A new window is created on every call, but it wraps the same content view each time.
        mPopupWindow = newSelectPopupWindow(mContentView ,mEventVoteParams.isCloseTouchOutside);
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

            upAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The task is created once and reused afterwards, since dismiss removes it
                    // from the handler without nulling it.
                    if (mCloseBottomViewRnb == null) {
                        mCloseBottomViewRnb = new Runnable() {
                            @Override
                            public void run() {
                                mCloseBottomViewRnb = null;
                                onCancel();
                                sendOmega("map_report_timeoverclose_ck");
                            }
                        };
                    }

                    // The 8 s countdown and the detail request both start only after the slide-in,
                    // so the panel is fully in place before loading begins.
                    if(mHandler != null) mHandler.postDelayed(mCloseBottomViewRnb, 8000);
                    getEventDetail();

                    // This height is a fixed 240dp estimate; the measured height follows when the
                    // detail arrives.
                    if (mListener != null)  mListener.onLayoutChanged(mEventVoteParams.eventId,DimenUtil.dip2px(mContext, 240));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * The listener is attached to the panel animation only, so the caller's end callback follows
     * the panel even when the shade also animates.
     */
    public void upAnimation(Animation.AnimationListener animationListener) {
        //动画加载
        Animation alphaAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation bottomAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_in);

        //时长
        alphaAnim.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        bottomAnim.setDuration(Constant.DRIVER_ANIMATION_DURATION);

        //监听动画执行完毕
        bottomAnim.setAnimationListener(animationListener);

        //动画执行
        mContentView.findViewById(R.id.bottom_p_w_root_bottom).startAnimation(bottomAnim);
        // The shade animates only in touch-outside mode, because it is hidden in the fixed-height
        // mode.
        if(mEventVoteParams.isCloseTouchOutside)mContentView.findViewById(R.id.bottom_p_w_root).startAnimation(alphaAnim);
    }

    /**
     * Mirror of upAnimation with the slide-out resources; dismiss waits for this listener before
     * closing the window.
     */
    public void downAnimation(Animation.AnimationListener animationListener) {
        //动画加载
        Animation alphaAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation bottomAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_out);

        //时长
        alphaAnim.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        bottomAnim.setDuration(Constant.DRIVER_ANIMATION_DURATION);

        //监听动画执行完毕
        bottomAnim.setAnimationListener(animationListener);

        //动画执行
        mContentView.findViewById(R.id.bottom_p_w_root_bottom).startAnimation(bottomAnim);
        // As in upAnimation, the shade fades only when it is visible.
        if(mEventVoteParams.isCloseTouchOutside)mContentView.findViewById(R.id.bottom_p_w_root).startAnimation(alphaAnim);
    }

    /**
     * Sends an update for the current event using the report and button types from the last detail
     * response, so a detail must have been received first; the result is shown as a toast and
     * reported as a tracking event.
     */
    private void eventUpdate() {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        // The last parameter, and the extra arguments passed to eventUpdate below, are left empty
        // or null because this path sends no description or attachments.
        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(mFixInfo, mEventVoteParams.eventId, mDetailResult.reportType, mDetailResult.buttonType, "");
        eventVoteService.eventUpdate(params, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {
            @Override
            public void onSuccess(EventUpdateResult eventUpDateResult) {
                //handle updated result
                sendOmega(eventUpDateResult.errno == RESPONSE_SUCCESS_CODE && eventUpDateResult.updateErrno == 0);

                // Success needs both the envelope errno and updateErrno to be 0; either being
                // non-zero gives the failure toast.
                if (eventUpDateResult.errno != RESPONSE_SUCCESS_CODE || eventUpDateResult.updateErrno != 0) {
                    UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
                } else {
                    UglyToast.showLongCompleteMessage(true, mContext, "更新成功，感谢您的反馈");
                }
            }

            private void sendOmega(boolean isSuccess) {
                Map<String ,Object> omegaParams = new HashMap<>();
                // navi_status is 2 for touch-outside mode and 1 for the fixed panel; entrance_id 7
                // is also sent as a request parameter in fetchHistoryItem.
                omegaParams.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus() , mRealTimeInfo.getCurrentPageId()));
                if(mEventVoteParams.isCloseTouchOutside){
                    omegaParams.put("navi_status", 2);
                }else{
                    omegaParams.put("navi_status", 1);
                }
                omegaParams.put("entrance_id", 7);
                if (isSuccess) {
                    OmegaSDK.trackEvent("map_report_succeed", omegaParams);
                } else {
                    OmegaSDK.trackEvent("map_report_failed", omegaParams);
                }
            }

            @Override
            public void onFailure(IOException e) {
                sendOmega(false);
                UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
            }
        });
    }

    /**
     * productId must be a decimal integer string, since Integer.valueOf throws
     * NumberFormatException otherwise; the response JSON becomes an ItemShowInfo that is handed
     * with preset texts to DriverMoreInfoActivity.
     */
    private void fetchHistoryItem(String productId ,String eventId){
        if(historyItemService == null){
            // The service is created once and wrapped in a dynamic proxy whose handler is
            // ProxyLogService, so every call passes through that handler before reaching the real
            // service.
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(mContext.getApplicationContext());
            RpcService rpcService = rpcServiceFactory.newRpcService(RpcServiceHistoryItem.class, "https://erc.map.example");

            NetworkParameter.ProxyLogService rpcServiceLog = new NetworkParameter.ProxyLogService(rpcService);

            historyItemService = (RpcServiceHistoryItem) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(), rpcServiceLog);
        }
        // Marked before the request so onSuccess can classify how long the round trip took.
        final long startQuery = System.currentTimeMillis();

        RpcService.Callback<ReportedItemDetail> historyCallback = new RpcService.Callback<ReportedItemDetail>() {
            @Override
            public void onSuccess(ReportedItemDetail detail) {

                // A null body, non-zero errno or empty data string ends here with a toast and no
                // tracking event.
                if(detail == null || detail.errno != RESPONSE_SUCCESS_CODE || TextUtils.isEmpty(detail.data)){
                    showErrorToast("数据获取失败，请稍候重试");
                    return;
                }

                // A code, not the elapsed time, is recorded as resp_time: 2 when the round trip
                // took over 1000 ms and 3 otherwise, so 1500 ms gives 2.
                sendOmega(System.currentTimeMillis() - startQuery > 1000 ? 2 : 3,true);

                try {
                    JSONObject jsonObject = new JSONObject(detail.data);
                    ItemShowInfo item = new ItemShowInfo();
                    item.mDefaultIconResId = R.drawable.report_item_default_icon_driver;
                    item.report_icon = ApolloUtil.getStringFromJSONObject(jsonObject, "report_icon");
                    item.report_list_icon = ApolloUtil.getStringFromJSONObject(jsonObject, "report_list_icon");
                    item.screen_shot_type = ApolloUtil.getStringFromJSONObject(jsonObject, "screen_shot_type");
                    item.update_type = ApolloUtil.getStringFromJSONObject(jsonObject, "update_type");
                    item.need_description = ApolloUtil.getStringFromJSONObject(jsonObject, "need_description");

                    item.report_type = ApolloUtil.getStringFromJSONObject(jsonObject, "report_type");

                    item.report_title = ApolloUtil.getStringFromJSONObject(jsonObject, "report_title");
                    item.hint_text = ApolloUtil.getStringFromJSONObject(jsonObject, "hint_text");

                    try {

                        // A missing or bad parallel_list is only logged, so the item is still
                        // built with that list unset; other JSON errors fall to the outer catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("parallel_list");
                        item.parallel_list = ApolloUtil.parserParallelList(jsonArray);
                    } catch (JSONException e) {
                        LogUtils.w("ReportTag", e.toString());
                    }

                    String productIdStr = mFixInfo.getProductid();

                    MapParameter mapParameter = new MapParameter("", "", "" ,productIdStr , mFixInfo.getUsertype() );


                    ReportItem sendReportItem = new ReportItem(item, mapParameter);

                    MoreInfo moreInfo = new MoreInfo();
                    MoreInfo.Detail temp = moreInfo.new Detail();
                    temp.button_desc = "上报";
                    temp.description = "详情描述";
                    temp.tips = "描述您遇到的问题";
                    temp.title = "完善信息";
                    moreInfo.detail = temp;

                    // The popup is closed immediately, without the slide-out, before the next
                    // screen is started.
                    dismiss(false);

                    // 10000 is the request code for the started activity; eventId and the event id
                    // from the params are both passed along.
                    DriverMoreInfoActivity.jumpToThisForResult(mContext, sendReportItem, moreInfo,
                            mFixInfo.getUsertype(), eventId,mFixInfo.getImei(), 10000
                            , true,mDetailResult.reportType , mDetailResult.buttonType ,mEventVoteParams.eventId ,mFixInfo,mRealTimeInfo,mEventVoteParams.isCloseTouchOutside);
                } catch (JSONException e) {
                    showErrorToast("数据获取失败，请稍候重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                sendOmega(0,false);
                showErrorToast("数据获取失败，请稍候重试");

            }

            private void sendOmega(long time ,boolean isSuccess){


                Map<String ,Object> omegaParams = new HashMap<>();
                omegaParams.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus() , mRealTimeInfo.getCurrentPageId()));
                if(isSuccess){
                    omegaParams.put("resp_time", time);
                    omegaParams.put("query_success", 2);
                }else{
                    omegaParams.put("query_success", 1);
                }

                OmegaSDK.trackEvent("map_report_detail_respone_time", omegaParams);

            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        // Falls back to an empty report type when no detail has been received yet.
        params.put("reporttype", mDetailResult != null ?mDetailResult.reportType : "" );
        params.put("eventid", eventId);
        params.put("entrance_id", 7);
        // The acckey is derived from the numeric product id.
        params.put("acckey", CommonUtil.bizIdToAcckey(Integer.valueOf(productId)));

        historyItemService.fetchHistoryItem(params , historyCallback);
    }

    /**
     * Every user-facing close path goes through here, which always uses the animated dismiss.
     */
    private void onCancel() {
        dismiss();
    }

    /**
     * Visibility and the dot animation are switched together so hidden dots never keep animating.
     */
    private void showDotLoadingView() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mDotLoadingView.startLoading();
    }

    private void hideDotLoadingView() {
        mDotLoadingView.stopLoading();
        mDotLoadingView.setVisibility(View.GONE);
    }

    /**
     * Sends a tracking event with no extra parameters, used for clicks and the auto-close.
     */
    private void sendOmega(String omegaKey){
        OmegaSDK.trackEvent(omegaKey);
    }
}
