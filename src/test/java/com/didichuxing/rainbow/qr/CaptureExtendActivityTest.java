/*
 * Runs the scan screen under Robolectric with a fake back camera. The first test registers camera
 * info and grants CAMERA. It starts the activity, fires surfaceCreated by hand and drains the main
 * looper. It then feeds the shadow camera an NV21 frame, built at the controller's preview size,
 * that holds a QR code, and waits for the activity to finish with the decoded text. The second
 * test swaps in ShadowBusyCamera, whose open throws, and expects the failure toast.
 */
package com.didichuxing.rainbow.qr;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrevo.halo.ShadowHaloClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scan screen reads a QR code from a camera frame and hands its text back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class CaptureExtendActivityTest {

    private static final String TEXT = "rainbow://im?vchannel=42";

    @Test
    public void aFrameWithACodeEndsTheScanWithItsText() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Camera id 0 is registered as back-facing at 90 degrees, so the activity has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CaptureExtendActivity activity = Robolectric.buildActivity(CaptureExtendActivity.class).setup().get();
        // The device's surface comes up under the preview.
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Each registered callback is told the surface exists, as a device would report when the
        // surface is ready.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs whatever the callbacks posted to the main looper before the controller is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The preview's private controller field is read by reflection; its preview size sets the
        // frame's dimensions, so the buffer matches what the camera delivers.
        CameraController controller = ReflectionHelpers.getField(activity.getPreview(), "controller");
        CameraController.Size size = controller.getPreviewSize();
        // The bytes go to the preview callback the activity registered on the camera, as one
        // camera frame.
        shadowOf(controller.getCamera()).invokePreviewCallback(frame(TEXT, size.width, size.height));

        // The result is checked only once the activity is finishing, and await waits for that.
        assertNotNull(await(() -> activity.isFinishing() ? Boolean.TRUE : null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra must carry exactly the encoded text.
        assertEquals(TEXT, shadowOf(activity).getResultIntent().getStringExtra(CaptureExtendActivity.EXTRA_QR_RESULT));
    }

    /** Another app holds the camera. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        /**
         * Replaces the static open(int), so every attempt to open a camera throws, as when the
         * camera service refuses the connection.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void aCameraThatCannotBeOpenedIsReportedOnTheScreen() {
        // Permission is granted, so the failure comes from open and not from a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CaptureExtendActivity activity = Robolectric.buildActivity(CaptureExtendActivity.class).setup().get();

        // The latest toast must match the camera-failed string resource.
        assertEquals(activity.getString(R.string.driver_sdk_qr_camera_failed), ShadowToast.getTextOfLatestToast());
    }

    /** An NV21 frame: a light picture with the code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is 120 pixels square, so it fits inside an ordinary preview size.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        // NV21 holds a full-size Y plane plus interleaved chroma at quarter size, so the buffer is
        // 1.5 × width × height bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        // Only the first width*height bytes, the Y plane, are made light; the chroma bytes keep
        // the value set above.
        Arrays.fill(frame, 0, width * height, (byte) 0xD0);
        // Centring, for example at 640x480 with a 120-wide code: left = (640 − 120) / 2 = 260 and
        // top = (480 − 120) / 2 = 180.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules are written into the Y plane only, at row-major index (row ×
                    // width + column).
                    frame[(top + y) * width + left + x] = 0x30;
                }
            }
        }
        return frame;
    }
}
