/*
 * Scans QR codes from the camera preview, or from a picked gallery image, and returns the text to
 * the calling page. A main-thread Handler drives a small state machine: restart_preview asks the
 * preview for a frame, which goes to the decode thread's handler. decode_failed asks for the next
 * frame, and decode_succeeded pauses the preview and finishes with the result. A failed or empty
 * result pauses decoding and shows a dialog until restart_preview is sent again. On destroy the
 * decode thread is told to quit and joined briefly.
 */
package com.didichuxing.rainbow.qr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.RenderScript;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.BaseHybridActivity;
import com.didichuxing.rainbow.qr.decode.DecodeThread;
import com.didichuxing.rainbow.qr.camera3.CameraManager;
import com.didichuxing.rainbow.qr.camera3.preview.Preview;
import com.didichuxing.rainbow.utils.PermissionUtils;
import com.didichuxing.rainbow.widget.dialog.DiDiDialog;
import com.didichuxing.rainbow.widget.dialog.DialogCallback;
import com.didichuxing.rainbow.widget.dialog.DiDiDialogManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Captures a stream of images, decodes them and notifies the callback
 * activity with the result of scanning.
 */
public class CaptureExtendActivity extends BaseHybridActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * EXTRA_SCAN_MESSAGE is read from the starting intent in onCreate; the two result keys are
     * written by finishWithResult.
     */
    private static final String TAG = "CaptureExtendActivity";
    public static final String EXTRA_QR_RESULT = "intent_qr_result";
    public static final String EXTRA_QR_RESULT_CODE = "intent_qr_result_code";
    public static final String EXTRA_SCAN_MESSAGE = "scan_msg";

    private static final int REQUEST_CODE_OPEN_GALLERY = 1001;

    /**
     * Created on the main thread in onCreate, so it handles its messages on the main looper; the
     * decode thread gets its frames through decodeThread.getHandler().
     */
    private static class MainActivityHandler extends Handler {
        private enum State {
            PREVIEW, // 已请求解码，等待解码结果
            SUCCESS, // 空闲，可再次请求解码
            DONE    // 停止
        }

        private final CaptureExtendActivity activity;
        private final DecodeThread decodeThread;
        private State state;
        private Preview previewView;

        /**
         * The decode thread starts at once, and state begins as SUCCESS so that the first
         * restart_preview can request a frame. It reads the preview through getPreviewInstance(),
         * so the preview must already exist.
         */
        public MainActivityHandler(CaptureExtendActivity activity, Collection<BarcodeFormat> decodeFormats,
                            Map<DecodeHintType, ?> baseHints, String characterSet) {
            this.activity = activity;
            previewView = activity.getPreviewInstance();
            decodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
            decodeThread.start();
            state = State.SUCCESS;
        }


        @Override
        public void handleMessage(Message message) {
            // Forces SUCCESS even from DONE, so this is the only message that resumes scanning
            // after a pause.
            if (message.what == R.id.restart_preview) {
                state = State.SUCCESS;
                requestDecode();

            } else if (message.what == R.id.decode_succeeded) {
                // Results are used only while a frame request is outstanding; after decode_pause
                // or quit the state is DONE and late results are dropped.
                if (state == State.PREVIEW) {
                    state = State.SUCCESS;
                    previewView.pausePreview(0);
                    activity.handleDecodeResult((Result) message.obj);
                }

            } else if (message.what == R.id.decode_failed) {
                // Keeps the scan loop going: the state stays PREVIEW and the next frame goes to
                // the same decode handler with R.id.decode.
                if (state == State.PREVIEW) {
                    previewView.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                }
            } else if (message.what == R.id.return_scan_result) {
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();

            } else if (message.what == R.id.decode_image) {
                // Forwards a gallery Uri to the decode thread's handler, the same target that
                // camera frames go to.
                Handler handler = decodeThread.getHandler();
                Message m = Message.obtain(handler, R.id.decode_image);
                m.obj = message.obj;
                handler.sendMessage(m);

            } else if (message.what == R.id.decode_points) {
                if (state == State.PREVIEW) {
                    try {
                        previewView.zoomIn();
                    } catch (Exception e) {
                        //irrelevant
                    }
                }
            } else if (message.what == R.id.decode_pause) {
                // With DONE set, decode results are ignored and requestDecode does nothing until
                // restart_preview arrives.
                state = State.DONE;

            } else if (message.what == R.id.quit) {
                quitSynchronously();
            }
        }


        /**
         * Blocks the main thread for at most 500 ms while the decode thread ends; an interrupt
         * simply stops the wait early.
         */
        public void quitSynchronously() {
            state = State.DONE;
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Wait at most half a second
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            // Be absolutely sure we don't send any queued up messages
            removeMessages(R.id.decode_succeeded);
            // These drop results the decode thread queued before it stopped; DONE already makes
            // them no-ops, and this also clears them from the queue.
            removeMessages(R.id.decode_failed);
        }

        /**
         * Acts only from SUCCESS, which restart_preview sets just before calling this; from
         * PREVIEW or DONE it sends no request.
         */
        private void requestDecode() {
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                previewView.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }

    }

    /**
     * With false, the title bar gets no right button, and openPictureChooser has no other caller
     * here; a subclass can return true to offer gallery decoding.
     */
    protected boolean hasRightTitleButton() {
        return false;
    }

    private Preview preview;
    private TextView scanMsgView;
    private ImageView lightView;
    private MainActivityHandler handler;
    private CameraManager cameraManager;
    private DiDiDialogManager dialog;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        // CameraManager gets the saved bundle, which pairs with cameraManager.saveState in
        // onSaveInstanceState.
        isCustomPage = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // If dark status icons can't be set, the status bar is tinted semi-transparent black
        // instead (alpha 0x55 of 0xFF).
        if (!StatusBarUtils.setDarkStatusIcon(CaptureExtendActivity.this, true)) {
            StatusBarUtils.setTintColor(CaptureExtendActivity.this, Color.argb(0x55, 0, 0, 0));
        }

        setContentView(R.layout.driver_sdk_activity_scanqr_extend);
        cameraManager = new CameraManager(this, save);
        // Sets screenBrightness to -1 through setBrightness(false).
        resetBrightness();
        // Must come before the handler, whose constructor reads this preview through
        // getPreviewInstance().
        preview = new Preview(cameraManager, (ViewGroup) this.findViewById(R.id.preview));
        if (handler == null) {
            Map<DecodeHintType, Object> hints = new HashMap<>(2);
            // Only TRY_HARDER is given, with a null value; formats and character set are passed as
            // null below.
            hints.put(DecodeHintType.TRY_HARDER, null);
            handler = new MainActivityHandler(this, null, hints, null);
        }
        scanMsgView = findViewById(R.id.scanqr_msg);
        lightView = findViewById(R.id.scanqr_light);
        // 获取特定的scan result扫描结果
        String scanMsg = getIntent().getStringExtra(EXTRA_SCAN_MESSAGE);
        // When the extra is missing or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(scanMsg)) {
            scanMsgView.setText(scanMsg);
        }

        if (hasRightTitleButton()) {
            titleBar.setTitle(
                    getString(R.string.driver_sdk_qr_code), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },
                    // ext openPic
                    getString(R.string.driver_sdk_qr_title_right), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPictureChooser();
                        }
                    });
        } else {
            titleBar.setTitle(
                    getString(R.string.driver_sdk_qr_code), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, "", null);
        }
        // The dialog manager is created last; showScanFailedDialog needs it.
        dialog = new DiDiDialogManager(this);

        // ext light
        lightView.setOnClickListener(this);

    }


    /**
     * Decoding is paused before the dialog shows so that frames decoded meanwhile are ignored.
     * Both buttons only dismiss it, and scanning restarts only when restart_preview is sent, as
     * onDismiss and onResume do.
     */
    protected void showScanFailedDialog() {
        getDecodeHandler().sendEmptyMessage(R.id.decode_pause);

        dialog.showDialogWithIcon("扫描失败，请重试", "确定", "取消",
                false, DiDiDialog.IconType.INFO, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            dialog.dismissDialog();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismissDialog();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The camera is torn down first; the quit below is only posted, so quitSynchronously runs
        // on a later turn of the main loop, after super.onDestroy.
        preview.onDestroy();
        if (cameraManager != null) {
            cameraManager.release();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // releaseAllContexts exists only from API 23 (M), hence the version check.
            RenderScript.releaseAllContexts();
        }

        getDecodeHandler().sendEmptyMessage(R.id.quit);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.BLACK);
        preview.onResume();
        // Posts restart_preview with no delay, which sets SUCCESS and requests the first frame
        // after each resume.
        restartPreviewDelayed(0);
        // The icon is set from the preview's actual torch state on each resume, not from a stored
        // flag.
        if (preview.isTorchOn()) {
            lightView.setImageResource(R.drawable.driver_sdk_icon_light_on);
        } else {
            lightView.setImageResource(R.drawable.driver_sdk_icon_light_off);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.onPause();
    }

    private void openPictureChooser() {
        // 打开相册
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType("image/*");
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // resolveActivity returns null when no installed app handles GET_CONTENT for images; the
        // pick is then only logged.
        if (pickPictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickPictureIntent, REQUEST_CODE_OPEN_GALLERY);
        } else {
            Log.w(TAG, "dispatchSelectPictureIntent, pickPictureIntent is empty");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        getDecodeHandler().sendEmptyMessage(R.id.restart_preview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image's Uri is sent to this activity's handler as decode_image, which forwards
        // it to the decode thread.
        if (requestCode == REQUEST_CODE_OPEN_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // 解析相册返回数据
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                Message msg = Message.obtain();
                msg.obj = selectedImage;
                msg.what = R.id.decode_image;
                getDecodeHandler().sendMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scanqr_light) {
            // The icon is read back from isTorchOn() after toggling, so it matches the state the
            // preview reports.
            preview.toggleTorch();
            if (preview.isTorchOn()) {
                lightView.setImageResource(R.drawable.driver_sdk_icon_light_on);
            } else {
                lightView.setImageResource(R.drawable.driver_sdk_icon_light_off);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The preview is notified before the superclass handles the change.
        preview.onConfigurationChanged();
        super.onConfigurationChanged(config);
    }

    /**
     * 设置屏幕亮度
     *
     * @param status true 亮 false 暗
     */
    public void setBrightness(boolean status) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (status) {
            // 设置最大亮度
            layoutParams.screenBrightness = 1;
        } else {
            // 设置默认亮度
            layoutParams.screenBrightness = -1;
        }
        // The attributes object is changed at once, but it takes effect only when setAttributes
        // runs on the UI thread; from the UI thread this runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * 恢复默认的屏幕亮度
     */
    public void resetBrightness() {
        setBrightness(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle save) {
        super.onSaveInstanceState(save);
        if (cameraManager != null) {
            cameraManager.saveState(save);
        }
    }

    public Preview getPreview() {
        return preview;
    }

    /**
     * A valid barcode has been found; finish with its contents,
     * or show the failure dialog when the contents are empty.
     *
     * @param rawResult The contents of the barcode.
     */
    void handleDecodeResult(Result rawResult) {

        String resultUrl = rawResult.getText();

        if (!TextUtils.isEmpty(resultUrl)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = resultUrl.length(); i < len; i++) {
                char c = resultUrl.charAt(i);
                //过滤掉一些不正常的字符
                if (c == 0xffff) {
                    continue;
                }
                sb.append(c);
            }
            // The extra result code is always 0 here, while the activity result is RESULT_OK.
            finishWithResult(0, sb.toString());
        } else {
            showScanFailedDialog();
        }
    }

    public void restartPreviewDelayed(long delayMS) {
        // Does nothing before onCreate has created the handler.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Sets RESULT_OK no matter what resultCode holds; resultCode only goes into the
     * EXTRA_QR_RESULT_CODE extra.
     */
    private void finishWithResult(int resultCode, String result) {
        final Intent resultData = new Intent();
        // 把扫码结果传给之前的页面
        resultData.putExtra(EXTRA_QR_RESULT, result);
        resultData.putExtra(EXTRA_QR_RESULT_CODE, resultCode);
        setResult(RESULT_OK, resultData);
        finish();
    }

    Preview getPreviewInstance() {
        return preview;
    }

    public Handler getDecodeHandler() {
        return handler;
    }

    public void applyStatusBarLight() {
        PermissionUtils.requestCameraPermission(this, 0);
    }

    public void applyStatusBarDark() {
        PermissionUtils.requestStoragePermission(this, 1);
    }
}
