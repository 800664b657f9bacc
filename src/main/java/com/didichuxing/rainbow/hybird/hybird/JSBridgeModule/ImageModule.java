/*
 * Exposes camera capture, image resizing, single or multiple image picking and QR scanning to the
 * page. Each call is delegated to one ImageHelper built from the Activity, the shareable container
 * and, when the Activity is a HybridActivity, that Activity. Results arrive through ImageHelper
 * callbacks and are wrapped as {"errno":0,"data":{"image": result}}, except QR results, which are
 * forwarded unchanged. The host must route its activity-result and permission-result events
 * through handleActivityResult and handleRequestPermissionsResult, which pass them straight to the
 * helper.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.content.Intent;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;
import com.didichuxing.rainbow.hybird.hybird.ImageHelper;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.utils.DialogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * operating functions relative to images
 */
@HybridModule("ImageModule")
public class ImageModule extends AbstractHybridModule {

    /**
     * One helper per module, created in the constructor and shared by every bridge method and both
     * result hooks.
     */
    private final ImageHelper mImageHelper;

    /**
     * Stays null when the container's Activity is not a HybridActivity, and the helper then
     * receives that null.
     */
    private HybridActivity hybridActivity;

    public ImageModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
        // Must run before the helper is built, because this field is passed to the ImageHelper
        // constructor.
        if (getActivity() instanceof HybridActivity)
            hybridActivity = (HybridActivity) getActivity();
        mImageHelper = new ImageHelper(getActivity(), getHybridContainer(), hybridActivity);
    }

    @JsInterface("photograph")
    public void photograph(JSONObject args, final CallbackFunction callbackFuture) {
        if (args != null) {
            // Missing keys give 0 from optInt, and all three values go to the helper as read.
            int width = args.optInt("width");
            int height = args.optInt("height");
            int quality = args.optInt("quality");
            mImageHelper.handleImageCamera(width, height, quality, new ImageHelper.StringResultCallback() {
                @Override
                public void onResult(String result) {
                    Map<String, Object> data = new HashMap<>();
                    Map<String, Object> image = new HashMap<>();
                    image.put("image", result);
                    data.put("errno", 0);
                    data.put("data", image);
                    callbackFuture.onCallBack(new JSONObject(data));
                }
            });
        }
    }

    /**
     * @param callbackFuture {@code image} inside data
     */
    @JsInterface("resizeImage")
    public void resizeImage(JSONObject args, final CallbackFunction callbackFuture) {
        // Null args means no helper call and no reply.
        if (args != null) {
            int width = args.optInt("width");
            int height = args.optInt("height");
            int quality = args.optInt("quality");
            // Reads the same keys and builds the same reply shape as photograph; only the helper
            // operation differs.
            mImageHelper.handleResizeImage(width, height, quality, new ImageHelper.StringResultCallback() {
                @Override
                public void onResult(String result) {
                    Map<String, Object> data = new HashMap<>();
                    Map<String, Object> image = new HashMap<>();
                    image.put("image", result);
                    data.put("errno", 0);
                    data.put("data", image);
                    callbackFuture.onCallBack(new JSONObject(data));
                }
            });
        }
    }

    @JsInterface("chooseImage")
    public void chooseImage(JSONObject args, final CallbackFunction callbackFuture) {
        if (args != null) {
            // A "type" of 1 selects multi-pick and replies with a String array under image. Any
            // other value, or a missing key (default 0), picks a single image and replies with a
            // String.
            if (args.optInt("type", 0) == 1) {
                mImageHelper.chooseImages(args, new ImageHelper.ImagesResultCallback() {
                    @Override
                    public void onResult(final String[] result) {
                        // runOnUiThread makes the loading dialog call run on the UI thread
                        // whatever thread delivers the result. The dialog is shown only while the
                        // Activity is present and not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.getInstance().showDefaultLoadingDialog(getActivity());
                                }
                            });
                        }

                        Map<String, Object> data = new HashMap<>();
                        Map<String, Object> image = new HashMap<>();
                        // JSONObject(Map) wraps the String[] value as a JSON array in the reply.
                        image.put("image", result);
                        data.put("errno", 0);
                        data.put("data", image);
                        callbackFuture.onCallBack(new JSONObject(data));
                    }
                });

            } else {
                mImageHelper.chooseImage(args, new ImageHelper.StringResultCallback() {
                    @Override
                    public void onResult(final String result) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.getInstance().showDefaultLoadingDialog(getActivity());
                                }
                            });
                        }
                        Map<String, Object> data = new HashMap<>();
                        Map<String, Object> image = new HashMap<>();
                        image.put("image", result);
                        data.put("errno", 0);
                        data.put("data", image);
                        callbackFuture.onCallBack(new JSONObject(data));
                    }
                });
            }
        }
    }

    /**
     * scan QrCode
     */
    @JsInterface("openScanCode")
    public void launchQrCodeScanner(JSONObject args, final CallbackFunction callbackFuture) {
        if (args != null) {
            // The helper's JSON is passed to the page as is, without the errno/data wrapper the
            // other methods add.
            mImageHelper.scanQrCode(args, new ImageHelper.JsonResultCallback() {
                @Override
                public void onResult(JSONObject result) {
                    callbackFuture.onCallBack(result);
                }
            });
        }
    }

    /**
     * Hook for the host's onActivityResult; forwards all three values to the helper unchanged.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mImageHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook for the host's permission results; forwards them to the helper unchanged.
     */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
        mImageHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
