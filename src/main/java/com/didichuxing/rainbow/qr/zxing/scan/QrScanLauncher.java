package com.didichuxing.rainbow.qr.zxing.scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the QR scanner for a result: the scanned text comes back to the caller's
 * onActivityResult under request code 130 (CaptureExtendActivity.EXTRA_QR_RESULT). The scanner is
 * named, not linked: its camera preview is not in the build yet.
 */
public final class QrScanLauncher {

    public static final int REQUEST_CODE = 130;

    private static final String SCANNER = "com.didichuxing.rainbow.qr.CaptureExtendActivity";

    private QrScanLauncher() {
    }

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent().setClassName(activity, SCANNER), REQUEST_CODE);
    }
}
