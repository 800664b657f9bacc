/*
 * Shows a full-width popup at the bottom of the screen with two choice rows and a cancel action,
 * using a driver or a passenger layout. Picking a row dismisses the popup and passes index 0 for
 * the take-picture row or 1 for the gallery row to ListMenuListener. Tapping cancel or the root
 * view dismisses it and notifies OnDismissListener instead. showDialog and dismiss pair the popup
 * with slide-in and slide-out animations on the root and footer views, and both listeners may be
 * left null.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * 底弹窗选择交互弹窗，可以自定义
 */
public class BottomListMenu implements View.OnClickListener {

    private Activity mContext;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private View mParent;
    private TextView mCancelView;
    private ListMenuListener mListMenuListener;
    private OnDismissListener mDismissListener;
    /**
     * Only picks which layout is inflated.
     */
    private boolean isDriverClient = false;

    public interface OnDismissListener {
        void dismiss();
    }

    public interface ListMenuListener {
        void onItemSelected(int selectedIndex);
    }



    public BottomListMenu(Activity context, View parent, String[] subItems, boolean isDriverClient) {
        this.isDriverClient = isDriverClient;
        mContext = context;
        mParent = parent;
        mContentView = View.inflate(context, this.isDriverClient ? R.layout.driver_report_v_bottom_list_menu : R.layout.report_v_bottom_list_menu, null);

        mCancelView = (TextView) mContentView.findViewById(R.id.cancel_text);
        mContentView.findViewById(R.id.select_gallery).setOnClickListener(this);
        mContentView.findViewById(R.id.tack_pic).setOnClickListener(this);

        //修改文案
        if (subItems != null) {
            // The first label goes to the take-picture row (index 0) and the second to the gallery
            // row (index 1); further items are ignored, and a row with no label keeps the layout's
            // own text and visibility.
            if (subItems.length >= 1) {
                ((TextView) mContentView.findViewById(R.id.tack_pic)).setText(subItems[0]);
                mContentView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);
            }
            if (subItems.length >= 2) {
                ((TextView) mContentView.findViewById(R.id.select_gallery)).setText(subItems[1]);
                mContentView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }

        //取消
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        };
        // Tapping the root view, outside child views that handle their own clicks, cancels just
        // like the cancel text.
        mContentView.findViewById(R.id.root).setOnClickListener(onClickListener);
        mCancelView.setOnClickListener(onClickListener);

        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    @Override
    public void onClick(View v) {
        // Picking a row calls dismiss, not onCancel, so OnDismissListener is not told about a
        // selection.
        if (v.getId() == R.id.select_gallery) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(1);
            }
        } else if (v.getId() == R.id.tack_pic) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(0);
            }
        }
    }

    private PopupWindow newSelectPopupWindow(View contentView) {
        DisplayMetrics dm = contentView.getContext().getApplicationContext().getResources().getDisplayMetrics();
        // The popup is as wide as the screen and focusable, so it takes key events while shown.
        PopupWindow pw = new PopupWindow(contentView, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setFocusable(true);
        // A non-null background is what makes outside touches dismiss the popup on older platform
        // versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.update();
        return pw;
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so repeated calls do not replay the
        // slide-out.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            downAnimation(null);
        }
    }

    public void showDialog() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Anchored at the bottom of the parent's window with no offset; the parent must
            // already be attached to a window.
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            upAnimation(null);
        }
    }

    public void upAnimation(Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation animation2 = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_in);
        // The listener is attached only to the footer animation, so it fires when the footer
        // finishes; both callers here pass null.
        animation2.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(animation2);
        mContentView.findViewById(R.id.root).startAnimation(animation);
    }

    public void downAnimation(Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation animation2 = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_out);
        animation2.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(animation2);
        mContentView.findViewById(R.id.root).startAnimation(animation);
    }

    public void setListMenuListener(ListMenuListener listener) {
        mListMenuListener = listener;
    }

    public void onCancel() {
        // The dismiss listener fires even when the popup was not showing.
        dismiss();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    public void setDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }
}
