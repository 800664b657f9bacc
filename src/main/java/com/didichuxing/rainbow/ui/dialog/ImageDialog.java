/*
 * Shows one popup image in a dialog with a close icon. If the entry has a link, tapping the image
 * notifies the click callback, opens the link, sends the click tracking URLs and logs a tracking
 * event. The content is fixed at construction; the close and click callbacks are set afterwards
 * and read only when a tap happens.
 */
package com.didichuxing.rainbow.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.CrossPopupInfo;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.OmegaTracker;

import didi.com.dicommon.util.StringUtil2;

public class ImageDialog extends Dialog {

    private Context context;
    private ImageView closeImage;
    private ImageView picImage;
    private CrossPopupInfo.CrossPopupContents popupContents;
    private ImageClickListener clickCallback;
    private ImageCloseListener closeCallback;

    /**
     * contents must not be null, because loadImage and the image click handler dereference it
     * without checking.
     */
    public ImageDialog(Context context, int theme, CrossPopupInfo.CrossPopupContents contents) {
        super(context, theme);
        this.context = context;
        this.popupContents = contents;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_img_dialog);
        initViews();
        loadImage();
        bindListeners();
    }

    private void initViews() {
        closeImage = findViewById(R.id.img_dialog_close_img);
        picImage = findViewById(R.id.img_dialog_pic);
    }

    /**
     * Rounds the corners by 10dp converted to pixels, and turns off both memory and disk caching,
     * so the image is fetched again every time the dialog is created.
     */
    private void loadImage() {
        Glide.with(RainbowAppDelegate.getAppContext())
                 .load(popupContents.imgUrl)
                 .apply(new RequestOptions().bitmapTransform(new RoundedCorners(AppUtils2.dp2px(RainbowAppDelegate.getAppContext(), 10.0F))))
                 .skipMemoryCache(true)
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
                 .dontAnimate()
                 .into(picImage);
    }

    private void bindListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only notifies the callback; the dialog stays open unless the callback
                // dismisses it.
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }
        });
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null link makes a tap on the image do nothing, and no click tracking
                // is sent either.
                if (!StringUtil2.isEmpty(popupContents.link)) {
                    // The steps run in order, and the first exception skips the rest. So a failure
                    // in the click callback or in opening the link means no tracking is sent; the
                    // exception is only logged.
                    try {
                        clickCallback.onImageClick();
                        HybridRouter.open(context, popupContents.link);
                        FileDownloader.getInstance().sendTrackingRequests(popupContents.clickTrackUrls);
                        // PopupDialogHelper sends this same event with 1 when the popup is shown
                        // and with 3 when it is closed; 2 is sent here on a tap that has a link.
                        OmegaTracker.trackResourceEvent(2, popupContents.logData);
                    } catch (Exception e) {
                        Logger2.logError(e.toString());
                    }
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    void setCloseCallback(ImageCloseListener callback) {
        this.closeCallback = callback;
    }

    void setClickCallback(ImageClickListener callback) {
        this.clickCallback = callback;
    }

    interface ImageCloseListener {
        void onClose();
    }

    interface ImageClickListener {
        void onImageClick();
    }

}
