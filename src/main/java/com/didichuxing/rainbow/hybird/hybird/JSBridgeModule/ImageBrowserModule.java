/*
 * Opens a picture preview from the page: the bridge call reads an image URL string and a start
 * index, then launches PicturePreviewActivity with a fade transition.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.thanos.PicturePreviewActivity;

import org.json.JSONObject;

@HybridModule("ImageBrowser")
public class ImageBrowserModule extends AbstractHybridModule {

    public ImageBrowserModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
    }

    /**
     * Exceptions, including one from null args, are printed and swallowed. The page never receives
     * a callback from this method.
     */
    @JsInterface("showImageBrowser")
    public void showImageBrowser(JSONObject args, CallbackFunction callbackFunction) {
        try {
            // "imageURLs" is read as a single string and passed through unparsed; a missing
            // "index" defaults to 0.
            String urls = args.optString("imageURLs");
            int index = args.optInt("index");
            goToPicturePreview(getActivity(), urls, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到图片预览
     */
    public static void goToPicturePreview(Activity mActivity, String pictures, int mCurrentPosition) {
        // The extras are keyed "mCurrentPosition" and "mPictures", so the receiving activity must
        // read exactly these names.
        mActivity.startActivity(new Intent(mActivity, PicturePreviewActivity.class)
                .putExtra("mCurrentPosition", mCurrentPosition)
                .putExtra("mPictures", pictures));
        // Called right after startActivity so that the custom fade animations apply to this
        // transition.
        mActivity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.driver_sdk_alpha_out);
    }
}
