/*
 * Static helpers that build or show app dialogs: a two-button alert returned unshown, share sheets
 * for web pages and files, a full-screen image viewer, and a privacy consent flow. The share
 * sheets route the chosen channel index to in-app forwarding or WeChat sharing. They come from
 * ShareDialog2.getInstance and get a fresh channel listener on each call, and each listener
 * dismisses the sheet after acting. The most recent image dialog is kept in a static field so
 * FileDownloader can close it through dismissImageDialog when a download fails. The privacy flow
 * moves between a consent dialog and a confirmation tip until the user accepts or exits.
 */
package com.didichuxing.rainbow.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.dialog.PrivacyDialog;

import java.util.ArrayList;

public class DialogUtils {

    /**
     * The latest dialog from showImageDialog. It is cleared when that dialog is tapped or when
     * dismissImageDialog runs, and until then it is held statically together with its context.
     */
    private static Dialog imageDialog;

    /**
     * Returns the dialog without showing it, so the caller must call show. A button appears only
     * if its label is non-empty and its listener is non-null, and when both buttons are missing
     * the whole button row is hidden. When one side is hidden, the divider is hidden too and the
     * remaining button takes the dialog_button_bg background.
     */
    public static Dialog createOkCancelDialog(Context context, String title, String content, String leftButton,
            String rightButton, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        Dialog dialog = new Dialog(context, R.style.CommonAlertDialog);
        dialog.setCancelable(false); // 设置点击back键效果
        Window dialogWin = dialog.getWindow();
        // The content is set on the window directly, so views are found through dialogWin rather
        // than through an inflated root.
        dialogWin.setContentView(R.layout.dialog_ok_cancel);
        TextView dialogTitle = dialogWin.findViewById(R.id.dialog_title);
        TextView dialogContent = dialogWin.findViewById(R.id.dialog_content);
        // Set again below when non-empty; empty content hides the view instead.
        dialogContent.setText(content);
        TextView tvLeft = dialogWin.findViewById(R.id.dialog_left_button);
        TextView tvRight = dialogWin.findViewById(R.id.dialog_right_button);
        View line = dialogWin.findViewById(R.id.vertical_line);
        View line2 = dialogWin.findViewById(R.id.vertical_line);
        View btnLayout = dialogWin.findViewById(R.id.layout_dialog_buttons);
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setText(content);
        }
        // Records whether the left button stayed visible, so the right branch knows whether any
        // button remains.
        boolean hasSetListener = false;
        if (!TextUtils.isEmpty(leftButton) && leftListener != null) {
            hasSetListener = true;
            tvLeft.setOnClickListener(leftListener);
            tvLeft.setText(leftButton);
        } else {
            tvLeft.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvRight.setBackgroundResource(R.drawable.dialog_button_bg);
        }
        if (!TextUtils.isEmpty(rightButton) && rightListener != null) {
            tvRight.setOnClickListener(rightListener);
            tvRight.setText(rightButton);
        } else {
            tvRight.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            // Neither button is visible, so the whole button row is hidden rather than left as an
            // empty strip.
            if (!hasSetListener) {
                line2.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
            }
            tvLeft.setBackgroundResource(R.drawable.dialog_button_bg);
        }
        return dialog;
    }

    /**
     * Builds a share sheet for a web page or for a server-provided ShareModel. Channel 0 forwards
     * inside IM, 1 shares to a WeChat chat, and 2 shares to the WeChat timeline. With a webView,
     * the page's url and title are the fallback content when the model has no entries.
     */
    public static void showShareDialog(Activity context, ShareModel shareModel, WebView webView) {
        final ShareDialog2 shareDialog = ShareDialog2.getInstance(context);
        shareDialog.setChannelListener(new ShareDialog2.ShareChannelListener() {
            @Override
            public void onChannelSelected(int channel) {
                switch (channel) {
                    case 0: // forward inside IM
                        // With no model entries, the web page link itself is shared; with entries,
                        // only the first valid entry of the IM forward type is used.
                        if (shareModel == null || CollectionUtil.isEmpty(shareModel.channelModels)) {
                            if (webView != null) {
                                LinkShareHelper.forwardShareLink(context, webView.getUrl(), webView.getTitle());
                            }
                        } else {
                            for (ShareModel.ChannelModel channelModel : shareModel.channelModels) {
                                if (channelModel == null || TextUtils.isEmpty(channelModel.type)
                                        || channelModel.data == null) {
                                    continue;
                                }
                                if (TextUtils.equals(channelModel.type, "shareDriverTribeIM")) {
                                    ForwardPicker.forwardLink(context, channelModel.data.share_url,
                                            channelModel.data.share_title, channelModel.data.share_content,
                                            channelModel.data.icon);
                                    // Leaves the search loop after the first match; the outer case
                                    // break then follows.
                                    break;
                                }
                            }
                        }

                        break;
                    case 1: // WeChat session
                    case 2: // WeChat timeline
                        if (shareModel == null || CollectionUtil.isEmpty(shareModel.channelModels)) {
                            if (webView != null) {
                                // The fallback WeChat share passes the page url in all three
                                // remaining string slots, and passes true for the last flag only
                                // on channel 2, the timeline.
                                ShareUtils2.shareToWeChat((FragmentActivity) context, webView.getTitle(),
                                        webView.getUrl(), webView.getUrl(), webView.getUrl(), channel == 2);
                            }
                        } else {
                            for (ShareModel.ChannelModel channelModel : shareModel.channelModels) {
                                if (channelModel == null || TextUtils.isEmpty(channelModel.type)
                                        || channelModel.data == null) {
                                    continue;
                                }
                                // The entry type and the channel must agree: the app-message type
                                // serves channel 1 and the timeline type serves channel 2, and
                                // entries that match neither are skipped.
                                if (TextUtils.equals(channelModel.type, "shareWeixinAppmsg")
                                        && channel == 1) {
                                    // A miniApp payload goes through the mini-program path with
                                    // the whole entry; any other payload becomes a regular link
                                    // share.
                                    if (TextUtils.equals(channelModel.data.type, "miniApp")) {
                                        ShareUtils2.shareMiniApp(context, channelModel);
                                    } else {
                                        ShareUtils2.shareToWeChat((FragmentActivity) context,
                                                channelModel.data.share_title, channelModel.data.share_content,
                                                channelModel.data.share_url, channelModel.data.icon, false);
                                    }
                                    // Stops at the first matching entry.
                                    break;
                                } else if (TextUtils.equals(channelModel.type, "shareWeixinTimeline")
                                        && channel == 2) {
                                    ShareUtils2.shareToWeChat((FragmentActivity) context,
                                            channelModel.data.share_title, channelModel.data.share_content,
                                            channelModel.data.share_url, channelModel.data.icon, true);
                                    break;
                                }
                            }
                        }
                        break;
                }
                // The sheet is dismissed after any channel, including indices that match no case
                // and selections that found no matching entry.
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
        // With a webView every channel is offered; otherwise the sheet lists the channels taken
        // from shareModel.
        if (webView != null) {
            shareDialog.showAllChannels();
        } else {
            shareDialog.setChannels(shareModel);
        }
    }

    /**
     * Share sheet for a local file. Channel 0 forwards the content uri inside IM as a one-item
     * list, and channels 1 and 2 share the file path as an image to a WeChat chat or the timeline.
     */
    public static void showFileShareDialog(Activity context, String filePath, Uri uri) {
        final ShareDialog2 shareDialog = ShareDialog2.getInstance(context);
        shareDialog.setChannelListener(new ShareDialog2.ShareChannelListener() {
            @Override
            public void onChannelSelected(int channel) {
                switch (channel) {
                    case 0: // forward inside IM
                        ArrayList<Uri> list = new ArrayList<>();
                        list.add(uri);
                        ForwardPicker.sharedExternalFiles(context, list, null);
                        break;
                    case 1: // WeChat session
                        ShareUtils2.shareImageToWeChat(context, filePath, false);
                        break;
                    case 2: // WeChat timeline
                        ShareUtils2.shareImageToWeChat(context, filePath, true);
                        break;
                    default:
                        break;
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
        shareDialog.showAllChannels();
    }

    /**
     * Shows the bitmap full screen and closes it when tapped.
     */
    public static void showImageDialog(Context context, Bitmap bitmap) {
        ImageDialog dialog = new ImageDialog(context, bitmap, R.style.WholeImgDialog);
        dialog.setClickListener(new ImageDialog.ImageClickCallback() {
            @Override
            public void onImageClick() {
                dialog.dismiss();
                // A newer image dialog may have replaced the field, so the field is cleared only
                // if it still points at this dialog.
                if (imageDialog == dialog) {
                    imageDialog = null;
                }
            }
        });
        dialog.show();
        imageDialog = dialog;
    }

    /**
     * Confirming the consent dialog calls callback.onPermissionReady. Cancelling it opens a tip
     * dialog: confirming the tip reopens the consent dialog through recursion, and cancelling it
     * exits the app. The context must be an Activity for the exit path's cast.
     */
    public static void showPrivacyDialog(final Context context,
            final LoginActivity.LocationPermissionCallback callback) {
        final PrivacyDialog dialog = new PrivacyDialog(context, R.style.OpenPageDialog,
                context.getResources().getString(R.string.privacy_title),
                context.getResources().getString(R.string.privacy_content),
                "https://privacy.example/policy",
                context.getResources().getString(R.string.privacy_cancel),
                context.getResources().getString(R.string.privacy_confirm));
        //设置监听
        dialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.onPermissionReady();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // Shadows the outer dialog, so the listener calls below act on the tip dialog.
                final PrivacyDialog dialog = new PrivacyDialog(context,
                        R.style.OpenPageDialog,
                        context.getResources().getString(R.string.privacy_title_tip),
                        context.getResources().getString(R.string.privacy_content_tip),
                        "", context.getResources().getString(R.string.privacy_cancel_tip),
                        context.getResources().getString(R.string.privacy_confirm_tip));
                //设置监听
                dialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // Starts the whole flow again with a fresh consent dialog, so the user can
                        // move between the two dialogs any number of times.
                        showPrivacyDialog(context, callback);

                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        // The cast throws ClassCastException if context is not an Activity.
                        AppUtils2.exitApp((Activity)context);
                    }
                });
                dialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when no image dialog is recorded.
     */
    public static void dismissImageDialog() {
        if (imageDialog != null) {
            imageDialog.dismiss();
            imageDialog = null;
        }
    }
}
