package com.didichuxing.rainbow.qr.zxing.scan;

import android.app.Activity;
import android.content.Intent;

import com.didichuxing.rainbow.qr.CaptureExtendActivity;

/**
 * Opens the QR scanner for a result: the scanned text comes back to the caller's
 * onActivityResult under request code 130 (CaptureExtendActivity.EXTRA_QR_RESULT).
 */
public final class QrScanLauncher {

    public static final int REQUEST_CODE = 130;

    private QrScanLauncher() {
    }

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureExtendActivity.class), REQUEST_CODE);
    }
}
