/*
 * Shows an honor card filled from a popup's captain info, and lets the user open a detail page,
 * share the card as an image or close it. The caller must set the content and both callbacks
 * before the first show(), because onCreate binds texts and listeners once, from whatever the
 * fields hold at that moment. Sharing draws the card view into a white bitmap and saves it to a
 * fresh file path. It then reports that path through ShareCallback on the UI thread, or shows a
 * failure toast.
 */
package com.didichuxing.rainbow.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.PopupInfo;
import com.didichuxing.rainbow.ui.business.BooleanCallback;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.MediaFileUtils;

public class HonorDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView subTitleView;
    private TextView egTitleView;
    private TextView contentView;
    private TextView companyView;
    private TextView dateView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;
    private View honorView;
    /**
     * Read only by bindData during onCreate, so setting it after the dialog was first shown
     * changes nothing on screen.
     */
    private PopupInfo.PopupContent popupContent;
    private Context context;
    /**
     * Copied from the captain info in bindData; it stays null when the content or its captain info
     * is missing.
     */
    private String detailUrl;
    private CloseListener closeListener;
    private ShareCallback shareCallback;

    public HonorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_honor_dialog);
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        titleView = findViewById(R.id.honor_dialog_title);
        egTitleView = findViewById(R.id.honor_dialog_eg_title);
        subTitleView = findViewById(R.id.honor_dialog_sub_title);
        contentView = findViewById(R.id.honor_dialog_content);
        companyView = findViewById(R.id.honor_dialog_company);
        dateView = findViewById(R.id.honor_dialog_date);
        leftButton = findViewById(R.id.honor_dialog_left_btn);
        rightButton = findViewById(R.id.honor_dialog_right_btn);
        closeButton = findViewById(R.id.honor_dialog_close_btn);
        honorView = findViewById(R.id.honor_view);
    }

    /**
     * Returns before touching any view when there is no content or no captain info, which leaves
     * the layout's own default texts.
     */
    private void bindData() {
        if (null == popupContent || null == popupContent.captainInfos) {
            return;
        }
        titleView.setText(popupContent.captainInfos.honorTitle);
        egTitleView.setText(popupContent.captainInfos.egHonorTitle);
        subTitleView.setText(formatHtml(popupContent.captainInfos.subTitle, false));
        contentView.setText(formatHtml(popupContent.captainInfos.honorContent, true));
        companyView.setText(popupContent.captainInfos.companyName);
        dateView.setText(popupContent.captainInfos.date);
        detailUrl = popupContent.captainInfos.detailUrl;
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sizes the bitmap from honorView's measured size, so it only works once the dialog has been
     * laid out; createBitmap throws on a zero width or height. Erasing to white first gives the
     * transparent parts of the card a white background in the saved image.
     */
    private Bitmap captureHonorBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(honorView.getMeasuredWidth(),
                                            honorView.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        honorView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Clicks that AppUtils2.isFastClick reports as too quick are dropped before any button
        // action runs.
        if (AppUtils2.isFastClick()) return;
        switch (view.getId()) {
        case R.id.honor_dialog_left_btn:
            HybridRouter.open(context, detailUrl);
            break;
        case R.id.honor_dialog_right_btn:
            share();
            break;
        case R.id.honor_dialog_close_btn:
            // The dialog is not dismissed here; only the close listener can dismiss it, and with
            // no listener set the button does nothing.
            if (closeListener != null) closeListener.onCloseHonorClick();
            break;
        }
    }

    void setPopupContent(PopupInfo.PopupContent content) {
        this.popupContent = content;
    }

    void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * Turns each '{' into an opening font tag in #304885 and each '}' into the closing tag, then
     * parses the result as HTML; for example "Rode {120} km" shows 120 in that colour. With
     * shouldIndent, two ideographic spaces (U+3000) are put in front. Null content yields an empty
     * Spanned.
     */
    private Spanned formatHtml(String content, boolean shouldIndent) {
        if (content == null) {
            return Html.fromHtml("");
        }
        content = content.replace("{", "<font color=\"#304885\">").replace("}", "</font>");
        return Html.fromHtml(shouldIndent ? "\u3000\u3000" + content : content);
    }

    interface CloseListener {
        void onCloseHonorClick();
    }

    interface ShareCallback {
        void onResult(String result);
    }

    /**
     * The path is created before saving, so the same path can be handed to ShareCallback once the
     * save succeeds.
     */
    public void share() {
        String imagePath = MediaFileUtils.createImageFilePath();
        BooleanCallback callback = new BooleanCallback() {
            @Override
            public void onChanged(boolean succeed) {
                // Posting through honorView runs the result on the UI thread, whatever thread the
                // save callback arrives on, because the toast and the share callback touch UI.
                honorView.post(() -> showShareResult(succeed, imagePath));
            }

            private void showShareResult(boolean succeed, String imagePath) {
                if (succeed) {
                    if (shareCallback != null) shareCallback.onResult(imagePath);
                } else {
                    ToastHelper.showShortInfo(context,
                                              context.getString(R.string.tip_share_failed));
                }
            }

        };
        MediaFileUtils.saveBitmap(captureHonorBitmap(), imagePath, callback);
    }

}
