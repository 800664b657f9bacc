/*
 * A full-screen bottom dialog that shows report items and routes the chosen one to one of four
 * outcomes, picked from the item's extraInfo flags: a sub-item list menu, a screenshot flow, a
 * more-info page, or direct submission through ReportUtil.tryReport. The popup view, driver or
 * passenger variant chosen in the constructor, reports clicks and close requests back through
 * onInnerItemClick and onClose. Item clicks are debounced and then handled on the UI thread.
 * Animated closing goes through dismissImplement, and the mIsAnimating flag kept by
 * SimpleAnimationListener makes show and close requests no-ops while the view animates. On
 * dismissal the dialog tracks a quit event and notifies both the dialog callback and the listener
 * held by FixInfo.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.media.galleryimage.BottomListMenu;
import com.didi.sdk.keyreport.media.screenshot.ScreenShotCallback;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.KeyReportIdGenerator;
import com.didi.sdk.keyreport.tools.KeyReportWebUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * Implements the dialog lifecycle listeners itself so onCreate can register this instance for
 * cancel, dismiss and show events, and implements DialogListener so the popup view can call back
 * into it.
 */
public class BottomPopupDialog extends Dialog
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
                   DialogInterface.OnShowListener, BasePopUpView.DialogListener {

    /**
     * Set once in the constructor; a DriverBottomPopupView for driver clients, otherwise a
     * BottomPopupView.
     */
    public BasePopUpView mBottomPopupView;
    private BasePopUpView.PopupType mPopupType;

    private ReportItem mReportItem;
    private Activity activity;
    private DialogInfo dialogInfo;
    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    /**
     * Timestamp in milliseconds of the last item click that passed the one-second debounce in
     * onInnerItemClick.
     */
    private long lastClickTime = 0;
    public boolean isAllowDialogTimerClose = true;
    private boolean isDriverClient = false;

    private ReportEntry.DialogCallback dialogCallback;

    // 防止动画期间操作
    private boolean mIsAnimating;

    /**
     * The view is created and filled before the fields are assigned; setItemsData receives this
     * dialog as its listener, so item clicks can arrive as soon as the view is shown.
     */
    public BottomPopupDialog(Activity activity, DialogInfo dialogInfo, FixInfo fixInfo, RealTimeInfo mRealTimeInfo,
                             BasePopUpView.PopupType type, boolean isDriverClient) {
        super(activity, R.style.report_style_popup_dialog_activity);

        this.isDriverClient = isDriverClient;
        if (isDriverClient) {
            mBottomPopupView = new DriverBottomPopupView(activity, type, fixInfo);
        } else {
            mBottomPopupView = new BottomPopupView(activity, type);
        }

        this.activity = activity;
        this.dialogInfo = dialogInfo;
        this.mFixInfo = fixInfo;
        this.mRealTimeInfo = mRealTimeInfo;
        mPopupType = type;
        mBottomPopupView.setItemsData(dialogInfo, fixInfo, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancel, dismiss and show callbacks all land in this class; a touch outside cancels, and
        // cancelling ends in onDismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnCancelListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
        // FILL_PARENT behaves like MATCH_PARENT, so the popup view covers the whole dialog window.
        setContentView(mBottomPopupView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Stretches the window itself to full screen and attaches the enter/exit window animation
        // style.
        initDialogParams();
    }

    private void initDialogParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.report_style_dialog_animation); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press runs the animated close instead of the default cancel, and
        // returning true consumes it; repeated back events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissImplement();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing to do here because cancelling a Dialog also dismisses it, so cleanup and tracking
     * happen in onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * dynamically update the dialog data when new data is ready.
     */
    public void populateData(final DialogInfo dialogInfo) {
        LogUtils.d("ReportJoey", "populateData with dialog info:%s.", dialogInfo);
        // Kept so that jumpMoreInfo and the report callbacks use the new moreInfo rather than the
        // data from construction.
        this.dialogInfo = dialogInfo;
        mBottomPopupView.setItemsData(dialogInfo, mFixInfo, this);
    }

    /**
     * force finish the dialog and the dialog-related activity chain
     */
    public void forceFinish(Context context) {
        LogUtils.d("ReportJoey", "forceFinish.");
        // Asks the more-info pages to close, then dismisses without the down animation, so
        // onDismiss still runs its tracking and listener calls.
        context.sendBroadcast(new Intent(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST));
        dismiss();
    }

    public void setCallback(ReportEntry.DialogCallback callback) {
        dialogCallback = callback;
    }

    public static BottomPopupDialog self;

    @Override
    public void show() {
        // A show request during an up or down animation is ignored rather than queued.
        if(mIsAnimating) {
            return;
        }
        // Night mode is read fresh from FixInfo on every show, so the style follows the current
        // map mode before the window appears.
        mBottomPopupView.isNightMode = mFixInfo.isNightMode();
        mBottomPopupView.upDateContentViewStyle(mFixInfo.isNightMode());

        // Publishes this instance statically; dismissImplement() and onDismiss clear it, so it
        // holds the dialog from show until a close request or a dismiss.
        self =this;
        super.show();
        LogUtils.d("ReportJoey", "show report dialog.");
        // The up animation starts after super.show(); once it ends, the bottom message position is
        // checked on the view's message queue, guarded against a cleared view.
        mBottomPopupView.upAnimation(new SimpleAnimationListener(new Runnable() {
            @Override
            public void run() {
                if (mBottomPopupView != null) {
                    mBottomPopupView.checkBottomMsgShowPostion();
                }
            }
        }));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The FixInfo listener is optional; it is called only when one is set.
        if(mFixInfo.getReportdialogListener() != null){
            mFixInfo.getReportdialogListener().onDialogShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d("zrz4568","onDismiss");
        // The close type comes from the popup view, so the quit event records how the dialog was
        // closed.
        CommonUtil.trackEvent("map_report_quit_ck",
                CommonUtil.getUserType(mFixInfo), null,
                null, mRealTimeInfo, mFixInfo,
                mBottomPopupView.getCloseType());
        if (dialogCallback != null) {
            dialogCallback.onDialogDismiss();
        }
        if(mFixInfo.getReportdialogListener() != null){
            mFixInfo.getReportdialogListener().onDialogDismiss();
        }
        super.dismiss();
        if (self == this) {
            self = null;
        }
    }

    /**
     * Closes with the down animation and calls dismiss() only once it ends; the static reference
     * is cleared right away, before the animation finishes.
     */
    private void dismissImplement() {
        if(mIsAnimating) {
            return;
        }

        self =null;
        mBottomPopupView.downAnimation(new SimpleAnimationListener(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }));
    }

    @Override
    public void onInnerItemClick(ReportItem item) {
        // Clicks less than 1000 ms after the last accepted one are dropped, and only accepted
        // clicks move lastClickTime; e.g. clicks at 5000, 5600 and 6100 ms: the first and last are
        // handled and the 5600 one is ignored.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD < 1000) {
            return;
        }
        lastClickTime = currentTime;
        // Without network the click stops here, before the environment is reset or the item is
        // stored.
        if (!CommonUtil.networkCheckWithToast(activity)) {
            return;
        }
        ReportUtil.resetEnvironment();
        mReportItem = item;

        // startReport touches views and starts activities, so off the main thread it is posted to
        // the activity's UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startReport();
                }
            });

        } else {
            startReport();
        }

        // The tracking event is sent right away, even when startReport was only posted, using the
        // item just stored in mReportItem.
        CommonUtil.trackEvent("map_report_selectissuetype_ck",
                CommonUtil.getUserType(mFixInfo), "",
                mReportItem.showInfo.report_type, null,
                null, "");

    }

    /**
     * Registers the finish receiver before starting the next page, and makes sure the item carries
     * a MapParameter with the current product id and user type.
     */
    private void jumpMoreInfo() {
        LogUtils.d("ReportJoey", "Jump to more activity");
        registerReportReceiver(activity, mFixInfo, mRealTimeInfo, dialogInfo, mReportItem);

        //Check whether the mapParameter is null, in case causing NPE.
        if(mReportItem.mapParameter != null){
            mReportItem.mapParameter.bussinessId = mFixInfo.getProductid();
            mReportItem.mapParameter.userType = mFixInfo.getUsertype();
        } else {
            MapParameter mapParameter = new MapParameter(mFixInfo.getProductid(), mFixInfo.getUsertype());
            mReportItem.mapParameter = mapParameter;
        }

        String webUrl = mReportItem.showInfo.webUrl;
        // Driver clients always get the native driver page; passengers get the web page only when
        // web mode is on and both the item's web URL and the order id are non-empty, otherwise the
        // native passenger page.
        if(isDriverClient){
            String usertype = CommonUtil.getUserType(mFixInfo);
            DriverMoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo, usertype);
        }else if (CommonUtil.isUseWeb() && !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(mRealTimeInfo.getOrderID())) {
            // The same generated id goes into the start-time event and into the web page URL.
            String keyReportStartId = KeyReportIdGenerator.generate(null);
            CommonUtil.trackKeyReportStartTimeEvent(mFixInfo.getUsertype(),
                    keyReportStartId,
                    CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));

            Intent intent = KeyReportWebUtil.getWebActivityIntent(KeyReportWebUtil.getUriForPassengeTrafficReport(
                    webUrl, mRealTimeInfo, mFixInfo, mReportItem,
                    keyReportStartId), activity);
            activity.startActivity(intent);
        } else {
            String usertype = CommonUtil.getUserType(mFixInfo);
            MoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo, usertype);
        }
    }

    /**
     * Each call registers a new receiver for the more-info finish broadcast on the given activity.
     */
    private void registerReportReceiver(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo, DialogInfo dialogInfo, ReportItem item) {
        IntentFilter registerFilter = new IntentFilter();
        registerFilter.addAction(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        activity.registerReceiver(CommonUtil.getMoreInfoActivityFinishReceiver(activity, fixInfo, realTimeInfo, dialogInfo, item), registerFilter);
    }

    /**
     * Sends the item to the map router first, then picks one branch in priority order: inner popup
     * menu, screenshot, more-info page, direct report. An item without extraInfo gets only the map
     * router call.
     */
    private void startReport() {
        if(CommonUtil.invalidActivity(activity)){
            return;
        }

        // 1. 抛地图中台
        CommonUtil.reportToMapRouter(activity, null, mReportItem);

        // 2. 判断是否需要跳入下一级页面/新Activity填写补充信息,needMoreInfo字段下发
        if(mReportItem != null && mReportItem.extraInfo != null){
            if(mReportItem.extraInfo.needInnerPopup){
                showBottomMenu(activity);
            } else if (ScreenshotHelper.shouldTakeScreenShot(mReportItem)) {
                // The screenshot helper receives both the finish callback and a token callback;
                // the token callback closes a half-screen dialog and then submits the report with
                // the supplied callback.
                ScreenshotHelper.takeScreenShot(activity, mReportItem, mScreenShotCallback, mFixInfo,
                        mRealTimeInfo, CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo), new UiScreenshotCallback() {
                    @Override
                    public void onScreenshotToken(Activity activity, ReportItem item, FixInfo fixInfo, RealTimeInfo realTimeInfo, RpcService.Callback<ReportResult> callback) {
                        // Only the half-screen popup closes itself before continuing; other popup
                        // types stay open.
                        if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                            dismissImplement();
                        }
                        ReportUtil.tryReport(activity, item, fixInfo, realTimeInfo, callback);
                    }
                });
            } else if(mReportItem.extraInfo.needMoreInfo){
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            } else {
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                ReportUtil.tryReport(activity, mReportItem, mFixInfo, mRealTimeInfo, CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo));
            }

        }
    }

    /**
     * Lets the screenshot flow hand control back to the dialog once it has a token, so the dialog
     * decides whether to close before the report is sent.
     */
    public interface UiScreenshotCallback {
        public void onScreenshotToken(Activity activity, ReportItem item, FixInfo fixInfo, RealTimeInfo realTimeInfo, RpcService.Callback<ReportResult> callback);
    }

    /**
     * When the screenshot is done, opens the more-info page if the item asks for more info,
     * closing a half-screen dialog first; it always returns false.
     */
    private ScreenShotCallback mScreenShotCallback = new ScreenShotCallback() {
        @Override
        public boolean onFinish(Uri fileUri) {
            if (mReportItem.extraInfo != null && mReportItem.extraInfo.needMoreInfo) {
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            }
            return false;
        }
    };

    @Override
    public void onClose() {
        dismissImplement();
    }

    /**
     * Sets mIsAnimating while an animation runs and runs the given action once it ends.
     */
    private class SimpleAnimationListener implements Animation.AnimationListener {
        private Runnable mRunnable;

        private SimpleAnimationListener(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mIsAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(mRunnable != null) {
                // The action is posted rather than run here, and the flag is cleared right after
                // posting, so by the time the action runs a new show or close is accepted again.
                mBottomPopupView.post(mRunnable);
            }
            mIsAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Titles come from the first parallel_list entry only; a null or empty parallel_list shows no
     * menu and the flow stops. With three sub-items the menu lists their three titles in order,
     * and choosing index 1 marks sub-item 1 selected before the more-info page opens.
     */
    private void showBottomMenu(final Activity activity) {

        if (null == mReportItem.showInfo.parallel_list || mReportItem.showInfo.parallel_list.isEmpty()) {
            return;
        }
        String[] items = new String[mReportItem.showInfo.parallel_list.get(0).report_list.size()];
        int index = 0;
        for (ItemShowInfo.EventItemInfo detailItemInfo : mReportItem.showInfo.parallel_list.get(0).report_list) {
            items[index] = detailItemInfo.sub_report_title;
            index++;
        }
        BottomListMenu mPhotoSelectPopup = new BottomListMenu(activity, mBottomPopupView, items, isDriverClient);
        mPhotoSelectPopup.setListMenuListener(new BottomListMenu.ListMenuListener() {

            @Override
            public void onItemSelected(int selectedIndex) {
                mReportItem.extraInfo.bottomPopMenuSelectedIndex = selectedIndex;
                mReportItem.showInfo.parallel_list.get(0).report_list.get(selectedIndex).is_selected = true;
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            }
        });
        mPhotoSelectPopup.showDialog();
    }

    /**
     * 根据类型选中对应的上报项并跳转到补充信息页面
     */
    public void showDetail(ReportEntry.DetailPageType type, ReportEntry.ExtraPoiParams paramsother){
        if(mBottomPopupView==null){
            return;
        }
        Map itemOuterViewMap = mBottomPopupView.getItemViewMap();
        switch (type) {
            case TYPE_OTHERS:
                mReportItem = (ReportItem) ((ItemView) itemOuterViewMap.get("19000")).getTag();
                break;
            case TYPE_ADD_NEW:
                mReportItem = (ReportItem) ((ItemView) itemOuterViewMap.get("50000")).getTag();
                break;
            case TYPE_REPORT_ERROR:
                mReportItem = (ReportItem) ((ItemView) itemOuterViewMap.get("51000")).getTag();
                // Only the report-error type with both extra params and FixInfo copies the point
                // into the map parameter; null or empty strings become "", coordinates are set
                // only when latlng exists, and the item is flagged as coming from suggestion.
                if(paramsother!=null&&mFixInfo!=null){
                    if(mReportItem.mapParameter==null){
                        mReportItem.mapParameter=new MapParameter(mFixInfo.getProductid(),mFixInfo.getUsertype());
                    }
                    mReportItem.mapParameter.address = (TextUtils.isEmpty(paramsother.address) ? "" : paramsother.address);
                    mReportItem.mapParameter.addressAmend = (TextUtils.isEmpty(paramsother.displayname) ? "" : paramsother.displayname);
                    mReportItem.mapParameter.poiid = (TextUtils.isEmpty(paramsother.poiid) ? "" : paramsother.poiid);
                    if (paramsother.latlng != null) {
                        mReportItem.mapParameter.latitude = String.valueOf(paramsother.latlng.latitude);
                        mReportItem.mapParameter.longitude = String.valueOf(paramsother.latlng.longitude);
                    }
                    mReportItem.mapParameter.isFromSug = true;
                }
                break;

        }
        // Instead of showing the sub-item menu, the first sub-item is preselected; items needing
        // neither an inner popup nor more info open nothing.
        if (mReportItem.extraInfo.needInnerPopup) {
            mReportItem.extraInfo.bottomPopMenuSelectedIndex = 0;
            mReportItem.showInfo.parallel_list.get(0).report_list.get(0).is_selected = true;
            jumpMoreInfo();
        } else if (mReportItem.extraInfo.needMoreInfo) {
            jumpMoreInfo();
        }


    }

}
