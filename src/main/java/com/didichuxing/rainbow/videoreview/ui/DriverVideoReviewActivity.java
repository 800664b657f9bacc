/*
 * Runs the driver's side of an incoming video review call as one full-screen activity, with a
 * ringing state and a connected state. Before connection the right button answers through the
 * calling service and the middle button rejects. Once CONNECT_READY arrives, updateCallViews(true)
 * turns the buttons into speaker, hang-up and camera switch, and the video surfaces appear. Shared
 * flags tie the handlers together: connected, headsetConnected and speakerOn decide the audio
 * route, and layoutSwapped and buttonsVisible drive the video layout. Every exit path, whether
 * reject, hang-up, remote hang-up, an error dialog, logout or denied permissions, ends in
 * finish(), and onDestroy then releases receivers, ringtone and dialogs.
 */
package com.didichuxing.rainbow.videoreview.ui;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didi.it.vc.Ayra.consts.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.InCallingService;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.WindowUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.PermissionUtils;
import com.didichuxing.rainbow.utils.log.AppLogger;
import com.didichuxing.rainbow.videoreview.manager.RingtonePlayer;
import com.didichuxing.rainbow.videoreview.manager.VideoReviewManager;
import com.didichuxing.rainbow.videoreview.manager.VideoReviewStatusManger;
import com.didichuxing.rainbow.videoreview.receiver.CallEventReceiver;
import com.didichuxing.rainbow.videoreview.receiver.HeadsetReceiver;
import com.didichuxing.rainbow.widget.dialog.LoadingDialogManager;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

/**
 * Full-screen call screen for an incoming video review: it shows answer and cancel before the call
 * connects, and speaker, hang-up and camera-switch once connected. Call and logout events arrive as
 * local broadcasts, and headset events as system broadcasts.
 */
public class DriverVideoReviewActivity extends FragmentActivity implements View.OnClickListener,
    CallEventReceiver.CallEventListener, HeadsetReceiver.HeadsetListener {

  /**
   * Tracked here, not queried from the SDK; both the local camera button and a remote swap request
   * flip it, so the two stay in step.
   */
  private boolean frontCamera = true;
  /**
   * speakerOn is the user's chosen route and survives headset changes; headsetConnected is true
   * when either a wired or a Bluetooth headset is present.
   */
  private boolean speakerOn = true, headsetConnected;
  /**
   * layoutSwapped true means the remote video fills the screen and the local preview is the small
   * window; connected mirrors the last value passed to updateCallViews.
   */
  private boolean layoutSwapped = true, buttonsVisible = true, connected;
  private SurfaceViewRenderer remoteView, localView;
  private TextView middleButton, rightButton, leftButton;
  private LinearLayout buttonGroup;
  private FrameLayout surfaceGroup, callTipsFrame;
  private HeadsetReceiver headsetListener = new HeadsetReceiver(this);
  private CallEventReceiver callEventListener = new CallEventReceiver(
      this);
  /**
   * Closes the call screen when the in-process logout broadcast arrives; the action is checked
   * again even though the filter already limits it.
   */
  private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      if ("intent_action_logout".equals(intent.getAction())) {
        AppLogger.getInstance().errorAndRemote("AraySdk -> ", "get logout event, finish video activity ");
        finish();
      }

    }
  };

  /**
   * Non-null only between tapping answer and the first of onConnectReady or onDisconnectedByError.
   */
  private LoadingDialogManager loadingDialog;
  /**
   * Holds the last confirmation dialog from showConfirmDialog so the dismiss handlers and
   * onDestroy can close it.
   */
  private Dialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_layout_video_review);

    StatusBarUtils.setTransparentStatusBar(this);
    // Falls back to a translucent dark tint when dark status icons cannot be set.
    if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
      StatusBarUtils.setTintColor(DriverVideoReviewActivity.this, 0x55000000);
    }

    // 视频审核时隐藏通知栏
    VideoReviewStatusManger.getInstance()
        .setStatus(VideoReviewStatusManger.Status.REMOVE_NOTIFY);

    // Views must exist before receivers are registered, because call events touch them; the audio
    // route is read last and only applied once the call connects.
    initViews();
    registerReceivers();
    requestPermissions();
    initAudioRoute();
  }

  /**
   * Reads the headset state once at start-up and hands it to the headset receiver. The wired state
   * is checked first, and Bluetooth is queried only when no wired headset is plugged in.
   */
  private void initAudioRoute() {

    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    if (null != audioManager) {
      // 检测有线的耳机状态
      headsetConnected = audioManager.isWiredHeadsetOn();
      headsetListener.setHeadsetPlugged(headsetConnected);
    }

    if (!headsetConnected) {
      // 检测蓝牙耳机状态
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter != null && BluetoothProfile.STATE_CONNECTED == bluetoothAdapter
          .getProfileConnectionState(BluetoothProfile.HEADSET)) {
        headsetConnected = true;
        headsetListener.setBluetoothConnected(true);
      } else {
        headsetListener.setBluetoothConnected(false);
      }
    }
  }

  /**
   * Maps each requested permission to the message shown when it alone is denied.
   */
  private Map<String, Integer> permissionMessages = new HashMap<>();

  {
    permissionMessages.put(Manifest.permission.RECORD_AUDIO, R.string.video_review_permission_audio);
    permissionMessages.put(Manifest.permission.CAMERA, R.string.video_review_permission_camera);
  }

  /**
   * Asks only for the permissions not yet granted; if none are missing, no request is made and
   * onRequestPermissionsResult is never called for code 100.
   */
  private void requestPermissions() {

    didi.com.dicommon.util.TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {

        final String[] permissions = PermissionUtils.getNotGrantedPermissions(
            DriverVideoReviewActivity.this,
            new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            });

        if (permissions.length <= 0) {
          return;
        }

        ActivityCompat
            .requestPermissions(DriverVideoReviewActivity.this, permissions, 100);
      }
    });

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Request code 100 matches the one passed in requestPermissions.
    if (requestCode == 100) {

      int deniedCount = 0;
      String message = "";
      // -1 is PackageManager.PERMISSION_DENIED. For example, if only CAMERA is denied, deniedCount
      // ends at 1 and message holds the camera text.
      for (int i = 0; i < grantResults.length; ++i) {
        if (grantResults[i] == -1) {
          ++deniedCount;

          Integer ResId = permissionMessages.get(permissions[i]);
          if (ResId != null) {
            message = getString(ResId);
          }

        }
      }

      // One denial shows that permission's own message and two show the combined one; either way
      // the call is rejected and the screen closes. With zero denials the call continues.
      if (deniedCount == 1) {

        ToastHelper.showLongInfo(this, message);
        rejectCalling();

      } else if (deniedCount == 2) {

        ToastHelper.showLongInfo(this, getString(R.string.video_review_permission_all));
        rejectCalling();

      }

    }
  }

  /**
   * The call and logout receivers are registered on the application-level LocalBroadcastManager,
   * so only in-process broadcasts reach them. The headset receiver is registered on this activity
   * so system broadcasts reach it. Each must be unregistered in onDestroy.
   */
  private void registerReceivers() {

    IntentFilter callFilter = new IntentFilter();
    callFilter.addAction("ON_HANGUP_BY_REMOTE");
    callFilter.addAction("CONNECT_READY");
    callFilter.addAction("DISCONNECTED_BY_ERROR");
    callFilter.addAction("SWAP_CAMERA_BY_REMOTE");
    LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
        .registerReceiver(callEventListener, callFilter);

    // 注册耳机插拔广播
    IntentFilter headsetFilter = new IntentFilter();
    headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    registerReceiver(headsetListener, headsetFilter);

    // 监听退出登录事件，一旦退出登录立即关闭
    LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
        .registerReceiver(this.logoutReceiver, new IntentFilter("intent_action_logout"));
  }

  private void initViews() {

    leftButton = findViewById(R.id.review_tv_left);
    middleButton = findViewById(R.id.review_tv_middle);
    rightButton = findViewById(R.id.review_tv_right);

    callTipsFrame = findViewById(R.id.frame_call_in_tips);
    remoteView = findViewById(R.id.video_review_remote);
    localView = findViewById(R.id.video_review_local);
    surfaceGroup = findViewById(R.id.surface_group);
    buttonGroup = findViewById(R.id.bt_group);

    layoutVideoViews(layoutSwapped);

    leftButton.setOnClickListener(this);
    middleButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);

    updateCallViews(false);
  }

  /**
   * Sets up the two screen states. Ringing shows the incoming tips, hides both videos and the
   * speaker button, and labels middle and right as cancel and answer. Connected shows the videos
   * and the speaker button, and relabels middle and right as hang-up and switch camera. The
   * connected flag is updated last, and onClick reads it to pick each button's action.
   */
  private void updateCallViews(boolean callConnected) {
    callTipsFrame.setVisibility(callConnected ? View.GONE : View.VISIBLE);
    remoteView.setVisibility(callConnected ? View.VISIBLE : View.GONE);
    localView.setVisibility(callConnected ? View.VISIBLE : View.GONE);
    leftButton.setVisibility(callConnected ? View.VISIBLE : View.GONE);
    middleButton.setVisibility(View.VISIBLE);
    rightButton.setVisibility(View.VISIBLE);
    middleButton.setText(callConnected ? R.string.video_review_hangup : R.string.video_review_cancel);
    rightButton
        .setText(callConnected ? R.string.video_review_switch_camera : R.string.video_review_answer);
    setButtonIcon(rightButton, callConnected, R.drawable.image_video_review_switch_camera,
        R.drawable.image_video_review_answer);
    connected = callConnected;
  }

  /**
   * Called by the headset receiver on plug or Bluetooth changes, then re-applies the route.
   */
  @Override
  public void onHeadsetStateChanged(boolean connected) {
    headsetConnected = connected;
    refreshSpeaker();
  }

  /**
   * Does nothing until the call is connected. A headset forces the speaker off without touching
   * speakerOn, so the choice comes back when it is removed. For example, with speakerOn true,
   * plugging in gives setSpeakerphone(false) and unplugging gives setSpeakerphone(true).
   */
  private void refreshSpeaker() {
    if (connected) {
      if (headsetConnected) {
        setSpeakerphone(false);
      } else {
        setSpeakerphone(speakerOn);
      }
    }
  }

  /**
   * Switches the SDK speaker when an in-call service exists, sets the system audio mode, and
   * highlights the speaker icon when on.
   */
  private void setSpeakerphone(boolean on) {

    if (null != getInCallingService()) {
      getInCallingService().enableSpeaker(on);
    }

    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    if (null != audioManager) {
      if (headsetConnected || on) {
        // 当使用扬声器，或者有线耳机时，需要使用MODE_NORMAL模式，即常规声音输出模式；
        audioManager.setMode(AudioManager.MODE_NORMAL);
      } else {
        // 当使用听筒时，需要使用MODE_IN_COMMUNICATION即通话模式输出声音；
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      }
    }

    setButtonIcon(leftButton, on, R.drawable.image_video_review_speaker_high_light,
        R.drawable.image_video_review_speaker);
  }

  /**
   * Maps the flag to the SDK camera type; nothing happens without an in-call service.
   */
  private void swapCamera(boolean frontCamera) {
    if (null != getInCallingService()) {
      getInCallingService().swapCamera(
          frontCamera ? AyraCameraType.FrontFace : AyraCameraType.BackFacing);
    }
  }

  @Override
  public void onConnectReady() {

    Logger2.logDebug("DriverVideoReviewActivity, connectReady, ...");

    // Clears the loading dialog that the answer tap put up; nulling it stops a later error from
    // dismissing it twice.
    if (loadingDialog != null && !isFinishing()) {
      loadingDialog.dismissAll();
      loadingDialog = null;
    }

    updateCallViews(true);
    refreshSpeaker();

    // The in-call flag is set only once media is ready, not at answer time.
    VideoReviewStatusManger.setInCall(true);
  }

  @Override
  public void onHangUpByRemote() {
    // The in-call flag is cleared after finish() because finish() does not end the method.
    finish();

    VideoReviewStatusManger.setInCall(false);
  }

  @Override
  public void onDisconnectedByError() {
    AppLogger.getInstance().debugAndRemote("AraySdk -> ", "DriverVideoReviewActivity, disconnectByError...");

    if (loadingDialog != null && !isFinishing()) {
      loadingDialog.dismissAll();
      loadingDialog = null;
    }

    // Offers a single confirm button whose handler closes the screen.
    DialogManager.getInstance()
        .showOkCancelDialog(
            this,
            getString(R.string.video_review_disconnect_by_error),
            null,
            getString(R.string.video_review_ok),
            null,
            this::onExitConfirmed, false);

    VideoReviewStatusManger.setInCall(false);
  }

  private void onExitConfirmed(View view) {
    finish();
  }

  @Override
  public void onSwapCameraByRemote() {
    // A remote request flips the same flag as the local button, so the next local tap keeps
    // toggling from the current camera.
    frontCamera = !frontCamera;
    swapCamera(frontCamera);
  }

  /**
   * Rebuilds the surface group from scratch on each call: one view fills the screen and the other
   * goes into a 120x170 dp window at the top end, 23 dp from the top and 15 dp from the side.
   */
  private void layoutVideoViews(boolean layoutSwapped) {
    surfaceGroup.removeAllViews();

    // 添加全屏视频主画面
    FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    surfaceGroup.addView(layoutSwapped ? remoteView : localView, fullScreenParams);

    // 添加右上角的小窗口
    FrameLayout.LayoutParams auxiliaryParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    auxiliaryParams.width = (int) WindowUtil.dip2px(this, 120);
    auxiliaryParams.height = (int) WindowUtil.dip2px(this, 170);
    auxiliaryParams.topMargin = (int) WindowUtil.dip2px(this, 23);
    auxiliaryParams.rightMargin = (int) WindowUtil.dip2px(this, 15);
    auxiliaryParams.gravity = Gravity.END;

    // The view in the small window is marked as a media overlay so its surface draws above the
    // full-screen one.
    localView.setZOrderMediaOverlay(layoutSwapped);
    remoteView.setZOrderMediaOverlay(!layoutSwapped);
    surfaceGroup.addView(layoutSwapped ? localView : remoteView, auxiliaryParams);

    // 点击全屏view会切换隐藏/显示按钮组，小屏就切换大小屏
    if (layoutSwapped) {
      localView.setOnClickListener(new SwapViewClickListener());
      remoteView.setOnClickListener(new ToggleButtonsClickListener());
    } else {
      remoteView.setOnClickListener(new SwapViewClickListener());
      localView.setOnClickListener(new ToggleButtonsClickListener());
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.review_tv_left:
        // The preference toggles and applies even while a headset is connected, where
        // refreshSpeaker would otherwise force it off.
        speakerOn = !speakerOn;
        setSpeakerphone(speakerOn);
        break;

      case R.id.review_tv_middle:
        AppLogger.getInstance().debugAndRemote("AraySdk -> ", "DriverVideoReviewActivity, onClick...review_tv_middle, mIsConnected=" + connected);
        if (connected) { // 挂断
          showConfirmDialog(getString(R.string.video_review_ask_hangup),
              getString(R.string.video_review_go_on),
              getString(R.string.video_review_cancel_review),
              this::onDismissClick,
              this::onHangupConfirmed);
        } else { // 拒绝
          // Before connection the same button asks whether to reject the incoming call.
          showConfirmDialog(getString(R.string.video_review_ask_reject),
              getString(R.string.video_review_go_on),
              getString(R.string.video_review_reject),
              this::onCancelClick,
              this::onRejectConfirmed);
        }
        break;

      case R.id.review_tv_right:
        AppLogger.getInstance().debugAndRemote("AraySdk -> ", "DriverVideoReviewActivity, onClick...review_tv_right, mIsConnected=" + connected);
        // The right button switches the camera once connected. Before that it answers: a loading
        // dialog is shown and the ringing alert is stopped. onConnectReady or onDisconnectedByError
        // dismisses the loading dialog.
        if (connected) {
          frontCamera = !frontCamera;
          swapCamera(frontCamera);
        } else {
          loadingDialog = new LoadingDialogManager(this);
          loadingDialog.showLoadingWithMessage(false,
              getResources().getString(R.string.video_review_loading));
          RingtonePlayer.getInstance().stopAll();
          // The calling service renders into the two surfaces already placed by layoutVideoViews.
          // Without the service the loading dialog stays up.
          if (null != getCallingService()) {
            getCallingService().pickUpCalling(this, remoteView, localView);
          }
        }
        break;
    }
  }

  private void onDismissClick(View view) {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  /**
   * Dismisses any kick-off dialog first. The in-call flag is cleared only when the service is
   * present, but the screen closes in either case.
   */
  private void onHangupConfirmed(View view) {
    DialogManager.getInstance().dismissKickoffDialog();
    if (null != getCallingService()) {
      getCallingService().hangupCalling();

      VideoReviewStatusManger.setInCall(false);
    }
    finish();

  }

  private void onCancelClick(View view) {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  /**
   * Reject goes through rejectCalling, which also finishes the activity.
   */
  private void onRejectConfirmed(View view) {
    DialogManager.getInstance().dismissKickoffDialog();
    rejectCalling();
  }

  /**
   * Attached to whichever view is in the small window; a tap swaps the roles of the two views.
   */
  private class SwapViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      layoutSwapped = !layoutSwapped;
      layoutVideoViews(layoutSwapped);
    }
  }

  /**
   * Attached to the full-screen view; a tap hides or shows the button group.
   */
  private class ToggleButtonsClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      buttonsVisible = !buttonsVisible;
      buttonGroup.setVisibility(buttonsVisible ? View.VISIBLE : View.GONE);
    }
  }

  private void setButtonIcon(TextView button, boolean isSelected, int activeIconID,
      int normalIconID) {
    // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from its
    // minimum size before placing it above the text.
    Drawable drawable = getResources()
        .getDrawable(isSelected ? activeIconID : normalIconID);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    button.setCompoundDrawables(null, drawable, null, null);
  }

  /**
   * The shared rejection path for the reject dialog and denied permissions; it rejects through the
   * SDK if available and always finishes.
   */
  private void rejectCalling() {

    AppLogger.getInstance().debugAndRemote("AraySdk -> ", "DriverVideoReviewActivity, rejectCalling...");
    if (null != getCallingService()) {
      getCallingService().rejectCalling();
    }

    finish();
  }

  /**
   * Looked up fresh from the SDK singleton each time and may be null, so every caller checks it
   * first.
   */
  private InCallingService getInCallingService() {
    return AyraSDK.getInstance().getInCallingService();
  }

  private CallingService getCallingService() {
    return AyraSDK.getInstance().getCallingService();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Swallows the back key so the call can only be left through the on-screen buttons or call
    // events.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Keeps the screen awake only while the activity is in the foreground.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onDestroy() {

    // Stops any ringing alert in case the screen closes before the call is answered.
    RingtonePlayer.getInstance().stopAll();

    if (getInCallingService() != null) {
      VideoReviewManager.getInstance().release();
    }

    // The headset receiver is registered on this activity's context, so it is unregistered here
    // rather than through LocalBroadcastManager.
    if (callEventListener != null) {
      LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
          .unregisterReceiver(callEventListener);
      if (headsetListener != null) {
        unregisterReceiver(headsetListener);
      }
    }

    // The logout receiver is unregistered after super.onDestroy. Any open dialogs are dismissed.
    super.onDestroy();

    LocalBroadcastManager.getInstance(RainbowAppDelegate.getApp()).unregisterReceiver(this.logoutReceiver);

    if (loadingDialog != null) {
      loadingDialog.dismissAll();
    }

    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Builds an uncancelable dialog with no title, so only its two buttons close it. The left button
   * shows okTxt and runs onCancel, and the right one shows cancelTxt and runs onOk. Each call
   * replaces the stored dialog reference.
   */
  private void showConfirmDialog(String content, String okTxt, String cancelTxt, View.OnClickListener
      onCancel, View.OnClickListener onOk) {
    dialog = new Dialog(DriverVideoReviewActivity.this, R.style.CommonAlertDialog);
    View view = View.inflate(DriverVideoReviewActivity.this, R.layout.dialog_ok_cancel, null);
    dialog.setContentView(view);
    dialog.setCancelable(false);

    View title = view.findViewById(R.id.dialog_title);
    title.setVisibility(View.GONE);

    TextView contentView = view.findViewById(R.id.dialog_content);
    TextView ok = view.findViewById(R.id.dialog_left_button);
    TextView cancel = view.findViewById(R.id.dialog_right_button);

    contentView.setText(content);

    ok.setText(okTxt);
    ok.setTextColor(ContextCompat.getColor(DriverVideoReviewActivity.this, R.color.color_text_info));

    cancel.setText(cancelTxt);
    cancel.setTextColor(ContextCompat.getColor(DriverVideoReviewActivity.this, R.color.color_tag));

    ok.setOnClickListener(onCancel);
    cancel.setOnClickListener(onOk);
    dialog.show();
  }
}
