/*
 * Shows a coach-mark overlay pointing at an anchor view. showGuide builds an arrow image, a
 * description and a confirm button, and hands them to a GuideView builder. The result is stored in
 * one static field that the click callback, the scroll listener and dismissGuide all read. When a
 * CustomScrollView is given, the guide is shown once the content has been scrolled to the anchor,
 * or at once if the content fits. measureViewHeight is a standalone helper.
 */
package com.didichuxing.rainbow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.droid.utils.DensityUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.view.CustomScrollView;
import com.didichuxing.rainbow.ui.view.GuideView;

public class GuideHelper {
    /**
     * Holds only the most recent guide. A new showGuide call replaces it without hiding the
     * earlier one, and the callbacks read this field when they fire, not the guide they were built
     * with.
     */
    @SuppressLint("StaticFieldLeak")
    private static GuideView guideView;

    public interface DismissCallback {
        void onDismiss();
    }

    public static void showGuide(Activity activity,
                                 final View anchor,
                                 final CustomScrollView scrollView,
                                 String textString,
                                 GuideView.Direction direction,
                                 final DismissCallback dismissCallback) {
        // Returns quietly when the activity is gone or finishing, or when the anchor or direction
        // is missing; a null scrollView, text or callback is allowed.
        if (activity == null || activity.isFinishing() || anchor == null || direction == null) {
            return;
        }
        final ImageView image = new ImageView(activity);
        // Only TOP and BOTTOM set an arrow, TOP with the down-arrow drawable and BOTTOM with the
        // up-arrow one; any other direction leaves the ImageView empty.
        switch (direction) {
            case TOP:
                image.setImageResource(R.drawable.functions_guide_down_img);
                break;
            case BOTTOM:
                image.setImageResource(R.drawable.tasks_guide_up_img);
                break;
        }

        TextView textView = new TextView(activity);
        textView.setText(textString);
        textView.setTextSize(16);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        // The description is capped at 250dp wide, converted to pixels, and at three lines,
        // ellipsized at the end.
        textView.setMaxWidth(DensityUtils.dp2px(250));
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);

        TextView textView2 = new TextView(activity);
        textView2.setText(activity.getApplicationContext().getString(R.string.guide_known));
        textView2.setTextSize(16);
        textView2.setTextColor(activity.getResources().getColor(R.color.white));
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.guide_comfirm_button_bg);
        textView2.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(8), DensityUtils.dp2px(20), DensityUtils.dp2px(8));
        textView2.setIncludeFontPadding(false);

        guideView = GuideView.Builder
                .newInstance(activity)
                .setTargetView(anchor)
                .setOffset(12, 5)
                .setGuideImage(image)//指引图
                .setConfirmButton(textView2)//确认按钮
                .setDescriptionView(textView)//描述
                .setDescriptionOffset(0, 10)//描述的偏移
                .setDirection(direction)//方向
                .setShape(GuideView.MyShape.RECTANGULAR)//形状
                .setRadius(10)
                .setCancelable(false)
                .setBackgroundColor(activity.getResources().getColor(R.color.bg_shadow))
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    // A tap hides whatever guide the static field holds, then notifies the caller;
                    // the field is not cleared here, so a later dismissGuide still calls hide on
                    // it.
                    @Override
                    public void onClickedGuideView() {
                        if (guideView != null) {
                            guideView.hide();
                        }

                        if (null != dismissCallback) {
                            dismissCallback.onDismiss();
                        }
                    }

                })
                .build();

        // Without a scroll view the guide is shown immediately and no scroll listener is
        // installed.
        if (scrollView == null) {
            if (guideView != null)
                guideView.show();
            return;
        }
        // Registered before the post below so it is already in place when the posted scroll runs.
        // It scrolls to one pixel below the anchor's top again, removes itself so later stops do
        // nothing, then shows the guide.
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollStopped() {
                scrollView.scrollTo(0, anchor.getTop() + 1);
                scrollView.clearOnScrollListener();
                if (guideView != null)
                    guideView.show();
            }

            @Override
            public void onScrolled(int scrollY) {

            }
        });

        // Posting defers the check to the UI message queue, so heights and the anchor position are
        // read after pending layout. If the content overflows, showing is left to onScrollStopped;
        // otherwise the guide is shown here.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (isContentOverflowing(scrollView)) {
                    scrollView.scrollTo(0, anchor.getTop() + 1);
                } else if (guideView != null) {
                    guideView.show();
                }
            }
        });
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so the result is the height
     * the view wants with no parent limit.
     */
    public static int measureViewHeight(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    /**
     * True only when the first child is taller than the scroll view, e.g. 1200 px of content in an
     * 800 px view; with no child it returns false.
     */
    private static boolean isContentOverflowing(CustomScrollView scrollView) {
        View contentView = scrollView.getChildAt(0); // 获取ScrollView中的内容视图

        if (contentView != null) {
            int contentViewHeight = contentView.getHeight();
            return scrollView.getHeight() < contentViewHeight;
        }

        return false;
    }

    /**
     * Hides and clears the stored guide; a second call, or a call before any showGuide, does
     * nothing.
     */
    public static void dismissGuide() {
        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }
    }
}
