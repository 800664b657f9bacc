/*
 * Runs on the decode thread's looper and turns camera preview frames or gallery images into QR
 * results, reporting each outcome as a decode_succeeded or decode_failed message to the handler
 * returned by activity.getDecodeHandler(). A preview frame becomes a luminance source through the
 * Preview. On four or more cores it goes to a three-thread pool as three DecodeTasks, each with a
 * different binarizer. Otherwise the Hybrid and then the Block binarizer are tried in turn on this
 * thread with the shared reader. A gallery Uri is loaded through Glide and decoded once. A quit
 * message stops handling, shuts the pool down and ends the looper.
 */
package com.didichuxing.rainbow.qr.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.qr.CaptureExtendActivity;
import com.didichuxing.rainbow.qr.decode.binarizer.AdaptiveBinarizer;
import com.didichuxing.rainbow.qr.decode.binarizer.BlockBinarizer;
import com.didichuxing.rainbow.qr.binarizer.RunLengthBinarizer;
import com.didichuxing.rainbow.qr.camera3.preview.Preview;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.detector.Detector;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描二维码的Handler.
 */
public final class DecodeHandler extends Handler {

    private static final String TAG = "b";

    /**
     * Read once when the class loads; it decides between concurrent and sequential decoding for
     * every frame.
     */
    private static final int CPU_COUNT;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Used only on the handler thread, by decodeBinarized and decodeBitmap; pool tasks build their
     * own readers, so this one is never shared across threads.
     */
    private final MultiFormatReader reader;

    private final CaptureExtendActivity activity;

    private final Map<DecodeHintType, ?> hints;

    /**
     * Cleared by the quit message, after which handleMessage ignores every remaining message,
     * including frames already queued.
     */
    private boolean running;

    /**
     * Three fixed threads with an unbounded queue, so one frame's three tasks can run together.
     * Because the queue never fills, the discard policy only applies after shutdown, where it
     * drops the submitted task.
     */
    private final ThreadPoolExecutor executor;

    /**
     * Set while a DecodeTask is decoding and cleared in its finally block, even when decoding
     * throws.
     */
    private final AtomicBoolean busy;

    /**
     * Counts frames sent to the pool; checkFinderPoints acts only once it reaches 30, and a
     * sequential success or a decode_points message resets it to 0.
     */
    private volatile int pendingDecodes;

    /**
     * Cached here because checkFinderPoints reads its image and camera rectangles from pool
     * threads.
     */
    private final Preview preview;


    DecodeHandler(CaptureExtendActivity activity, Map<DecodeHintType, ?> hints) {
        this.activity = activity;
        this.hints = hints;
        preview = activity.getPreview();
        running = true;
        reader = new MultiFormatReader();
        reader.setHints(hints);
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        executor =
                new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
        busy = new AtomicBoolean(false);
    }

    @Override
    public void handleMessage(Message message) {
        if (running && activity != null) {
            if (message.what == R.id.decode) {
                // 开始解析
                byte[] data = (byte[]) message.obj;
                LuminanceSource source = null;
                if (data != null) {
                    // A null payload leaves source null, and both decode paths then post
                    // decode_failed instead of decoding.
                    source = activity.getPreview().buildLuminanceSource(data);
                }
                // 四核以上并发解析，否则串行解析
                if (CPU_COUNT >= 4) {
                    // Returns as soon as the tasks are queued; each task then sends its own
                    // success or failure message, so one frame can produce up to three messages.
                    decodeConcurrently(source);
                } else {
                    decodeSequentially(source);
                }
                // 解析相册
            } else if (message.what == R.id.decode_image) {
                Object obj = message.obj;
                if (obj instanceof Uri) {
                    Uri uri = (Uri) obj;
                    try {
                        // RGB_565 halves the bitmap memory, and fitCenter with the 800 by 800
                        // target below bounds the pixel count decoded on this thread.
                        RequestOptions options =
                                new RequestOptions().format(DecodeFormat.PREFER_RGB_565).fitCenter();

                        FutureTarget<Bitmap> target = Glide
                                .with(activity)
                                .asBitmap()
                                .load(uri)
                                .apply(options)
                                .into(800, 800);
                        // Blocks this looper thread until Glide finishes; a load failure or
                        // interruption throws and is reported as decode_failed below.
                        Bitmap bitmap = target.get();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        // The pixels are already copied into the int array, so the Glide target
                        // can be released before the decode runs.
                        Glide.with(activity).clear(target);
                        decodeBitmap(new RGBLuminanceSource(width, height, pixels));
                    } catch (Exception e) {
                        Message.obtain(activity.getDecodeHandler(), R.id.decode_failed).sendToTarget();
                    }
                }
                // 退出
            } else if (message.what == R.id.quit) {
                // Set before the pool shuts down so any message still in the queue is ignored
                // rather than submitted to a stopped executor.
                running = false;
                executor.shutdown();
                // Ends Looper.loop() on the thread that owns this handler, which lets
                // DecodeThread.run return.
                Looper.myLooper().quit();
            }
        }
    }


    private void decodeConcurrently(LuminanceSource source) {
        Handler handler = activity.getDecodeHandler();
        if (source == null) {
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
            return;
        }
        ArrayList<Future<Result>> tasks;
        // Each frame submitted here counts toward the threshold of 30 that checkFinderPoints waits
        // for.
        pendingDecodes++;
        tasks = new ArrayList<>(5);
        // All three tasks read the same luminance source; only the binarizer, and so the black
        // matrix, differs between them.
        tasks.add(executor.submit(new DecodeTask(new HybridBinarizer(source))));
        tasks.add(executor.submit(new DecodeTask(new AdaptiveBinarizer(source))));
        tasks.add(executor.submit(new DecodeTask(new BlockBinarizer(source))));
    }

    private void decodeSequentially(LuminanceSource source) {
        Handler handler = activity.getDecodeHandler();
        if (source == null) {
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
            return;
        }
        // HybridBinarizer is tried first, and BlockBinarizer only if it finds nothing;
        // AdaptiveBinarizer is used only on the concurrent path.
        Result rawResult = decodeBinarized(new HybridBinarizer(source));
        if (rawResult == null) {
            rawResult = decodeBinarized(new BlockBinarizer(source));
        }
        if (rawResult == null) {
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        } else {
            if (handler != null) {
                // A successful decode restarts the count that gates the finder-pattern size check.
                pendingDecodes = 0;
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                message.sendToTarget();
            }
        }
    }

    /**
     * Returns null when ZXing reports no code. The reader is reset in every case, so state from
     * this attempt does not carry into the next one. Exceptions other than ReaderException still
     * propagate to the caller.
     */
    private Result decodeBinarized(Binarizer binarizer) {
        Result result = null;
        BinaryBitmap bitmap = new BinaryBitmap(binarizer);
        try {
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
        } finally {
            reader.reset();
        }
        return result;
    }

    /**
     * When 30 or more frames have been queued, looks for finder patterns and posts decode_points
     * if the code looks small in the preview. Returns the number of detected points, or 0 when the
     * check is skipped or detection fails.
     */
    private int checkFinderPoints(Handler handler, BinaryBitmap bitmap) {
        if (pendingDecodes < 30) {
            return 0;
        }
        int count = 0;
        try {
            Detector detector = new Detector(bitmap.getBlackMatrix());
            DetectorResult result = detector.detect(hints);
            ResultPoint[] points = result.getPoints();

            if (result != null) {
                Rect imageRect = preview.getImageRect();
                Rect cameraRect = preview.getCameraRect();
                if (imageRect == null || cameraRect == null) {
                    return 0;
                }

                // Maps detector coordinates into the preview image's space; for example, an image
                // rect 1080 wide over a camera rect 1920 wide gives a factor of 0.5625.
                float scaleWidth = (float) imageRect.width() / (float) cameraRect.width();
                float scaleHeight = (float) imageRect.height() / (float) cameraRect.height();

                // The ZXing QR detector returns a fourth point only when it also found an
                // alignment pattern; points[0] is the bottom-left finder pattern and points[2] the
                // top-right one.
                if (points != null && points.length > 3) {
                    double c = Math.sqrt(Math.pow(imageRect.width(), 2) + Math.pow(imageRect.height(), 2));

                    // 二维码在预览区中的位置
                    Rect codeRect = new Rect((int) (points[0].getX() * scaleWidth),
                            (int) (points[0].getY() * scaleHeight), (int) (points[2].getX() * scaleWidth),
                            (int) (points[2].getY() * scaleHeight));

                    // The rect's height may come out negative because the bottom-left y exceeds
                    // the top-right y, but squaring in the diagonal removes the sign.
                    double c2 = Math.sqrt(Math.pow(codeRect.width(), 2) + Math.pow(codeRect.height(), 2));

                    // Ratio of the code's diagonal to the image's diagonal. For example, a 400 by
                    // 400 code in a 1080 by 1920 image gives about 566 / 2203, or 0.26. That is
                    // below 0.4, so decode_points is sent.
                    double bili = c2 / c;

                    Log.d("TAG", "bili:" + bili + ",c:" + c + ",c2:" + c2);
                    if (bili < 0.4f) {
                        // Resetting here means the next check waits for another 30 queued frames.
                        pendingDecodes = 0;
                        Message message = Message.obtain(handler, R.id.decode_points);
                        message.sendToTarget();
                    }
                }
            }

            if (points != null) {
                count = points.length;
            }

        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Used for gallery images: a single HybridBinarizer pass with no rotation retry. Any exception
     * is treated as no result and reported as decode_failed.
     */
    private void decodeBitmap(LuminanceSource source) {
        Handler handler = activity.getDecodeHandler();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } catch (Exception e) {
        } finally {
            try {
                reader.reset();
            } catch (Exception e) {
            }
        }

        if (result == null) {
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                message.sendToTarget();
            }
        }
    }

    /**
     * Divides each result point by the binarizer's block size, so coordinates found on the reduced
     * grid map back to the source image. For example, block size 2 turns (300, 120) into (150,
     * 60). The array returned by getResultPoints is changed in place.
     */
    private static void scaleResultPoints(Result result, RunLengthBinarizer binarizer) {
        ResultPoint[] resultPoints = result.getResultPoints();
        if (resultPoints != null) {
            float scaleFactor = binarizer.getBlockSize();
            for (int i = 0; i < resultPoints.length; i++) {
                ResultPoint point = resultPoints[i];
                resultPoints[i] = new ResultPoint(point.getX() / scaleFactor, point.getY() / scaleFactor);
            }
        }
    }

    /**
     * Decodes one frame with one binarizer on a pool thread and posts its own success or failure
     * message.
     */
    private final class DecodeTask implements Callable {

        private final Binarizer binarizer;

        private Handler handler;

        /**
         * Per-task reader, so parallel tasks never share decoding state with each other or with
         * the handler thread.
         */
        private final MultiFormatReader taskReader = new MultiFormatReader();

        private DecodeTask(Binarizer binarizer) {
            this.binarizer = binarizer;
            // Captured on the handler thread when the task is created, not on the pool thread that
            // runs it.
            handler = activity.getDecodeHandler();
            taskReader.setHints(hints);
        }

        public Result decode() throws Exception {
            busy.set(true);
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(binarizer);

                try {
                    // Runs before the decode, so the size check on the same black matrix can post
                    // decode_points even when this frame decodes successfully.
                    checkFinderPoints(handler, bitmap);
                    result = taskReader.decodeWithState(bitmap);
                } catch (Exception re) {
                    // continue
                } finally {
                    taskReader.reset();
                }

                // 未解析出结果时，再将图像逆时针旋转后解析一次
                if (result == null && bitmap.isRotateSupported()) {
                    // A rotated copy lets a second attempt run with the image turned 90 degrees
                    // counter-clockwise; the reader is reset again afterwards.
                    BinaryBitmap rotatedBitmap = bitmap.rotateCounterClockwise();
                    try {
                        result = taskReader.decodeWithState(rotatedBitmap);
                    } catch (Exception re) {
                        // continue
                    } finally {
                        taskReader.reset();
                    }
                }

                if (binarizer instanceof RunLengthBinarizer && result != null) {
                    // 将结果点按块大小缩放回原图坐标
                    scaleResultPoints(result, (RunLengthBinarizer) binarizer);
                }
                if (result == null) {
                    if (handler != null) {
                        Message.obtain(handler, R.id.decode_failed).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                        message.sendToTarget();
                    }
                }
            } finally {
                busy.set(false);
            }
            return result;
        }

        @Override
        public Object call() throws Exception {
            return decode();
        }
    }
}
