/*
 * Owns the background thread that hosts the DecodeHandler and builds its hint map. run prepares a
 * Looper, creates the handler on this thread, opens the latch and then loops. getHandler waits on
 * the latch, so it blocks until start() has been called and run has created the handler.
 */
package com.didichuxing.rainbow.qr.decode;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.rainbow.qr.CaptureExtendActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解析二维码的线程。
 */
public final class DecodeThread extends Thread {

    private final CaptureExtendActivity activity;

    private final Map<DecodeHintType, Object> hints;

    private Handler handler;

    private final CountDownLatch handlerReady;

    public DecodeThread(CaptureExtendActivity activity, Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.activity = activity;
        handlerReady = new CountDownLatch(1);
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }

        // With no requested formats, a fresh EnumSet copy of the QR-only default is used, so the
        // shared constant set is never handed to the reader.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(QrFormats.formats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    public Handler getHandler() {
        try {
            // An interrupted wait falls through and may return null if run has not yet created the
            // handler.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare because a Handler binds to the Looper of the thread that
        // constructs it.
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
