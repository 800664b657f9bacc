/*
 * Captures the current activity's window as a PNG file. When the window holds map views, it also
 * layers a separately captured map image beneath that PNG. takeScreenshot draws the decor view
 * into a bitmap, saves it, and then walks the view tree for MapView instances. With none found,
 * the callback gets null. Otherwise a worker thread runs mergeMapSnapshots, which posts one map
 * capture per view to the main thread and blocks on a CountDownLatch until each view has counted
 * down. The activity used is the one the registered lifecycle callbacks last saw resumed, and a
 * pause clears it.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

public class ScreenShotService implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ReportJoey";

    /**
     * Foreground activity, set by the constructor and onActivityResumed and nulled by
     * onActivityPaused. Every capture and every file path reads it at the moment of the call.
     */
    private Activity mActivity;

    /**
     * SimpleDateFormat is not thread-safe. The merge worker thread also creates files through it,
     * so calls from two threads at once can clash.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS");

    public ScreenShotService(Activity activity) {
        mActivity = activity;
        // This registration is what keeps mActivity following whichever activity is resumed after
        // construction.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Take the screen shot. Notice : will make sure callback is called only
     * once.
     *
     * @param callback
     */
    public void takeScreenshot(final ScreenshotCallback callback) {
        // A scale of 1 keeps everything at full size: inSampleSize decodes unscaled, the snapshot
        // bounds equal the on-screen rectangles, and no second scaling happens in the merge.
        takeScreenshot(1, callback);
    }

    /**
     * Take the screen shot, scaled down by reduceScale. Notice : will make
     * sure callback is called only once.
     *
     */
    private void takeScreenshot(int reduceScale,
                                final ScreenshotCallback callback) {
        Activity activity = mActivity;
        if (activity == null) {
            callback.onScreenshotTaken(null);
            return;
        }
        final File output = createScreenshotFile();
        View root = activity.getWindow().getDecorView().getRootView();
        // The window drawing is taken first. Map contents are captured separately through
        // captureMapView and layered under this image in mergeMapSnapshots.
        Bitmap bitmap = createBitmapFromView(root, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            callback.onScreenshotTaken(null);
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(output);
            // PNG is lossless, so compress ignores the quality argument 10.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
        } catch (IOException e) {
            LogUtils.v(TAG, "Take screenshot error", e);
            callback.onScreenshotTaken(null);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
            // Recycled in finally so the pixels are freed on both the success and error paths;
            // from here on only the saved file is used.
            bitmap.recycle();
        }
        Collection<MapView> mapViews = findMapViews(root);
        if (null != mapViews && !mapViews.isEmpty()) {
            final int reduceScaleFinal = reduceScale;
            // The merge blocks on a latch that the main thread counts down, so it has to run off
            // the main thread. As a result, a non-null URI always reaches the callback on this
            // worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onScreenshotTaken(Uri.fromFile(mergeMapSnapshots(
                            mapViews, output, reduceScaleFinal)));
                }
            }).start();
        } else {
            LogUtils.e(TAG, "MapView empty!");
            // Without a map view the saved window PNG is not returned: the callback gets null and
            // the file stays on disk.
            callback.onScreenshotTaken(null);
        }
    }

    private File mergeMapSnapshots(final Collection<MapView> mapViews,
                                   final File baseImageFile, int reduceScale) {
        // Filled by main-thread capture callbacks in the order the captures finish, not in the
        // order of mapViews.
        final List<Snapshot> snapshots = new ArrayList<>();
        // One count per map view. Each count must be released on every path (capture done, capture
        // failed, or setup exception), or await below never returns.
        final CountDownLatch latch = new CountDownLatch(mapViews.size());
        for (final MapView mapView : mapViews) {
            try {
                final Snapshot snapshot = new Snapshot(mapView, reduceScale);
                Handler handler = new Handler(mActivity.getMainLooper());
                // Runs ahead of other pending main-thread work, so captureMapView is started on
                // the main thread.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "Capture internals in: %s", Thread
                                .currentThread().getName());
                        captureInternal(mapView, snapshot, snapshots, latch);
                    }
                });
            } catch (Exception e) {
                // Setup failed, for example temp file creation in Snapshot, or mActivity cleared
                // by a pause. A message to the main looper counts down for this view so the latch
                // total still matches.
                LogUtils.e(TAG, e, e.getMessage());
                new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message m) {
                        latch.countDown();
                    }
                }.obtainMessage().sendToTarget();
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, e, e.getMessage());
            return baseImageFile;
        }

        // Empty when every capture returned a null bitmap or failed to write. The plain window
        // screenshot is then the result and is not deleted.
        if (snapshots.isEmpty()) {
            return baseImageFile;
        }

        final File scaledMapSnapshot = createScreenshotFile();

        FileOutputStream fos = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each decoded image is reduced by reduceScale per side; at 1 it decodes at full size.
        options.inSampleSize = reduceScale;
        for (final Snapshot snapshot : snapshots) {
            snapshot.mImage = BitmapFactory.decodeFile(
                    snapshot.mFile.getAbsolutePath(), options);
        }
        final Bitmap screenshotImage = BitmapFactory.decodeFile(
                baseImageFile.getAbsolutePath(), options);
        // The result has the same size and config as the decoded screenshot.
        final Bitmap resultBitmap = Bitmap.createBitmap(
                screenshotImage.getWidth(), screenshotImage.getHeight(),
                screenshotImage.getConfig());
        try {
            final Canvas canvas = new Canvas(resultBitmap);
            // Only the first snapshot is drawn under the screenshot
            for (final Snapshot snapshot : snapshots) {
                if (null == snapshot) {
                    break;
                }
                // Example with reduceScale 2: a 1080x1200 map capture decodes at 540x600, is
                // scaled again to 270x300, and is drawn at mBound.left/top, which were also halved
                // in Snapshot.
                final Bitmap snapshotImage = snapshot.mImage;
                // The snapshot is scaled down a second time beyond inSampleSize, then drawn at
                // mBound, where the map view sits in the screenshot.
                canvas.drawBitmap(reduceScale != 1 ? Bitmap.createScaledBitmap(snapshotImage,
                        snapshotImage.getWidth() / reduceScale,
                        snapshotImage.getHeight() / reduceScale, false) : snapshotImage,
                        snapshot.mBound.left, snapshot.mBound.top, null);
                break;
            }
            // With a null paint this draws in SRC_OVER mode after the map, so the window image
            // covers the map and the map shows only through transparent screenshot pixels.
            canvas.drawBitmap(screenshotImage, 0, 0, null);
            // A save followed directly by restore leaves the canvas state unchanged.
            canvas.save();
            canvas.restore();
            try {
                fos = new FileOutputStream(scaledMapSnapshot);
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            } catch (IOException e) {
                LogUtils.e(TAG, e, e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {

                    }
                }
            }
            // The finally block still runs after this return, recycling the bitmaps and deleting
            // the base file, so only the merged file remains.
            return scaledMapSnapshot;
        }  finally {
            screenshotImage.recycle();
            resultBitmap.recycle();
            for (final Snapshot snapshot : snapshots) {
                snapshot.recycle();
            }
            if (baseImageFile != null && baseImageFile.exists()) {
                //temp image delete the old
                baseImageFile.delete();
            }
        }
    }

    /**
     * Iterative depth-first walk over a Stack, root included. Children are pushed in index order
     * and therefore visited last-first. A MapView that is also a ViewGroup is both collected and
     * descended into.
     */
    private Collection<MapView> findMapViews(View root) {
        Collection<MapView> mapViews = new ArrayList<>();
        Stack<View> toTravel = new Stack<>();
        toTravel.push(root);
        while (!toTravel.isEmpty()) {
            View view = toTravel.pop();
            if (view instanceof MapView) {
                mapViews.add((MapView) view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    toTravel.push(viewGroup.getChildAt(i));
                }
            }
        }
        return mapViews;
    }
    /**
     * One map view's capture: its screen rectangle divided by reduceScale, the temp file the
     * capture is written to, and the image decoded from that file during the merge.
     */
    private static class Snapshot {

        final Rect mBound;

        final File mFile;

        Bitmap mImage;

        public Snapshot(View mapView, int reduceScale) throws IOException {
            int[] location = new int[2];
            mapView.getLocationOnScreen(location);
            // Example: a view at screen (0, 200) sized 1080x1200 with reduceScale 2 gives Rect(0,
            // 100, 540, 700). Integer division truncates odd values.
            this.mBound = new Rect(location[0] / reduceScale,
                    location[1] / reduceScale, (location[0] + mapView.getWidth())
                    / reduceScale, (location[1] + mapView.getHeight())
                    / reduceScale);
            // On failure createTempFile throws IOException, which the merge loop catches and
            // counts down for.
            this.mFile = File.createTempFile("swarm.", ".snapshot");
            this.mFile.deleteOnExit();
        }

        public boolean contains(int x, int y) {
            return mBound.contains(x, y);
        }

        /**
         * Maps screenshot coordinates into the snapshot image by subtracting the bound's origin.
         * Bitmap.getPixel throws IllegalArgumentException outside the image, so an out-of-range
         * point or an undecoded image gives Color.BLACK.
         */
        public int getPixel(int x, int y) {
            if (null != mImage) {
                try {
                    return mImage.getPixel(x - mBound.left, y - mBound.top);
                } catch (IllegalArgumentException e) {
                }
            }
            return Color.BLACK;
        }

        /**
         * Clearing mImage makes a second call a no-op and makes getPixel fall back to black.
         */
        public void recycle() {
            if (null != mImage) {
                mImage.recycle();
                mImage = null;
            }
        }
    }

    private File createScreenshotFile() {
        // The name has millisecond precision, so two calls within the same millisecond yield the
        // same File, and createNewFile below leaves the existing file as it is.
        String name = mDateFormat.format(new Date()) + ".png";
        File file = new File(CommonUtil.getMediaDir(mActivity,
                "screenshot"), name);
        if (false == file.exists()) {
            file.getParentFile().mkdirs();
        }

        // A .nomedia file tells the Android media scanner to skip this directory, which keeps the
        // screenshots out of gallery listings.
        File nomedia = new File(file.getParentFile(), ".nomedia");
        if (false == nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {

            }
        }

        try {
            // Failure is only logged; the File is returned whether or not it exists on disk.
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.e(TAG, e, e.getMessage());
        }
        return file;
    }

    /**
     * Called once per takeScreenshot. Null results arrive on the calling thread; non-null results
     * arrive on the merge worker thread.
     */
    public interface ScreenshotCallback {
        //若无screenshotBack图，即截图时无地图编辑界面，调用此方法时uri==null
        void onScreenshotTaken(Uri uri);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Tracks any activity in the application that resumes, not only the one passed to the
        // constructor.
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause of any activity clears the reference, so a capture started while nothing is
        // resumed reports null.
        mActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * On OutOfMemoryError, calls System.gc() and retries up to retryCount more times. With
     * retryCount 1 that is at most two attempts, then null.
     */
    private static Bitmap createBitmapSafely(int width, int height,
                                             Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config,
                        retryCount - 1);
            }
            return null;
        }
    }

    private static Bitmap createBitmapFromView(View view, Bitmap.Config config) {
        view.clearFocus();
        Bitmap bitmap = createBitmapSafely(view.getWidth(), view.getHeight(),
                config, 1);
        if (bitmap != null) {
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);
            // Detaching afterwards leaves the canvas without a reference to the returned bitmap.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    private static void captureInternal(final MapView mapView,
                                        final Snapshot snapshot, final List<Snapshot> snapshots,
                                        final CountDownLatch latch) {
        // Asynchronous: the listener fires later, and its finally block counts the latch down
        // exactly once whatever happens, including the early return on a null bitmap.
        mapView.getMap().captureMapView(new Map.OnCaptureMapViewListener() {
            @Override
            public void onCaptureFinish(Bitmap bitmap) {
                FileOutputStream fos = null;
                try {
                    if (null == bitmap) {
                        LogUtils.e(TAG, "Map get null bitmap!");
                        return;
                    }

                    LogUtils.d(TAG, "Capture back with bitmap:%d",
                            bitmap.describeContents());
                    fos = new FileOutputStream(snapshot.mFile);
                    // A snapshot is added only when its PNG was written, so the merge decodes only
                    // files that were compressed successfully.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos)) {
                        snapshots.add(snapshot);
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    LogUtils.e(TAG, e, e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                    latch.countDown();
                }
            }
        }, Bitmap.Config.ARGB_8888);
    }
}
