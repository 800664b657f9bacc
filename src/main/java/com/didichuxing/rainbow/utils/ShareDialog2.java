/*
 * Bottom-sheet dialog that offers share channels and reports the chosen one to a
 * ShareChannelListener as an integer code. getInstance keeps one shared dialog until it is
 * dismissed; onDismiss then clears the reference, so the next call builds a fresh one. The content
 * view and channel items exist only after onCreate, which the first show triggers. After that,
 * setChannels reveals the items a ShareModel names and showAllChannels reveals all three.
 */
package com.didichuxing.rainbow.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ShareModel;

public class ShareDialog2 extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Holds the dialog from the first getInstance until dismissal. Its context is the one passed
     * on that first call, and later contexts are ignored until then.
     */
    private static ShareDialog2 instance;

    private ShareChannelListener channelListener;

    private TextView closeButton;

    private ViewGroup wechatMomentItem;

    private ViewGroup wechatMsgItem;

    private ViewGroup imMsgItem;

    interface ShareChannelListener {
        /**
         * @param type 0=司机端IM 1=微信好友 2=微信朋友圈
         */
        void onChannelSelected(int type);
    }

    private ShareDialog2(Context context) {
        this(context, R.style.ShareDialog);
    }

    public static ShareDialog2 getInstance(Context context) {
        if (instance == null) {
            // 双重判断，避免不必要的阻塞等待
            synchronized (ShareDialog2.class) {
                if (instance == null) {
                    instance = new ShareDialog2(context);
                }
            }
        }

        return instance;
    }

    public ShareDialog2(Context context, int theme) {
        super(context, theme);
        // Registering itself means a dismissal clears instance.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_share_dialog);

        Window window = getWindow();
        if (null != window) {
            // Full width, wrapping height, anchored to the bottom edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Listeners are set after the views are bound, because setupListeners uses the fields that
        // bindViews fills.
        bindViews();
        setupListeners();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the shared reference so the next getInstance builds a new dialog, possibly with a
        // different context.
        instance = null;
    }

    private void bindViews() {
        closeButton = (TextView) findViewById(R.id.share_dialog_close_btn);

        wechatMsgItem = (ViewGroup) findViewById(R.id.wechat_msg);
        wechatMomentItem = (ViewGroup) findViewById(R.id.wechat_monment);
        imMsgItem = (ViewGroup) findViewById(R.id.im_msg);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void setupListeners() {
        // The close button has its own listener, so onClick only receives the three channel items.
        closeButton.setOnClickListener(v -> onCloseClick(v));
        imMsgItem.setOnClickListener(this);
        wechatMsgItem.setOnClickListener(this);
        wechatMomentItem.setOnClickListener(this);


        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int type = -1;
        if (v == imMsgItem) {
            // Sharing to IM needs a login. Without one a toast appears and the listener is not
            // called.
            if (!LoginFacade.isLoggedIn()) {
                ToastHelper.showShortInfo(getContext(), R.string.share_after_login);
                return;
            }
            type = 0;
        } else if (v == wechatMsgItem) {
            type = 1;
        } else if (v == wechatMomentItem) {
            type = 2;
        }

        // The listener runs only when one is set and AppUtils2.isFastClick() returns false.
        if (channelListener != null && !AppUtils2.isFastClick()) {
            channelListener.onChannelSelected(type);
        }
    }

    /**
     * Call this only after onCreate, since it uses the item fields without null checks. It turns
     * items visible and never hides one, so items keep their visibility from the layout or earlier
     * calls. A null or empty model changes nothing.
     */
    public void setChannels(ShareModel sharePhotoModel) {
        if (sharePhotoModel == null || sharePhotoModel.channelModels == null || sharePhotoModel.channelModels.size() == 0)
            return;

        for (ShareModel.ChannelModel channel : sharePhotoModel.channelModels) {
            // One channel can reveal two items, e.g. a channel of type shareDriverTribeIM whose
            // data.type is miniApp shows both the IM item and the WeChat message item.
            if ("shareDriverTribeIM".equals(channel.type)) {
                imMsgItem.setVisibility(View.VISIBLE);
            }

            // channel.data may be null; it is read only when the type is not
            // shareWeixinAppmsg.
            if ("shareWeixinAppmsg".equals(channel.type) ||
                    (channel.data != null && "miniApp".equals(channel.data.type))) {
                wechatMsgItem.setVisibility(View.VISIBLE);
            }

            if ("shareWeixinTimeline".equals(channel.type)) {
                wechatMomentItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each field is null-checked, so before onCreate this call changes nothing instead of
     * throwing.
     */
    public void showAllChannels() {
        if (imMsgItem != null) {
            imMsgItem.setVisibility(View.VISIBLE);
        }

        if (wechatMsgItem != null) {
            wechatMsgItem.setVisibility(View.VISIBLE);
        }

        if (wechatMomentItem != null) {
            wechatMomentItem.setVisibility(View.VISIBLE);
        }
    }

    void setChannelListener(ShareChannelListener listener) {
        this.channelListener = listener;
    }
}
