/*
 * Shows a toast whose view, position, animation and hide timing come from a DataEntity, and falls
 * back to a plain Toast when no live activity is current. show() drops calls that come too
 * quickly, rebuilds the shared window parameters, lets initAnimation choose the animation and
 * schedule removal, then applies the theme colour. Below API 25 the view is added directly to the
 * WindowManager; from API 25 it is handed to the Toast. Removal goes through a Handler message,
 * and only the latest one stays pending.
 */
package com.didi.sdk.util.toast.dtoast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.DataEntity;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.dialog.ProductThemeStyle;

/**
 * 新的Toast,能够处理多样功能
 */
public class DToast extends Toast {
    private Logger logger = LoggerFactory.getLogger("DToast");
    private final int DEFAULT_MARGIN_BOTTON = 100;
    private final int DEFAULT_MESSAGE_WHAT = 100;
    /**
     * Minimum gap in milliseconds between accepted show() calls; a call within 100 ms of the last
     * accepted one is dropped.
     */
    private final long QUICK_CLICK_TIME = 100;
    // toast显示的对齐方式
    private DataEntity align;
    private Context mContext;
    /**
     * windowManager and mParams are recreated by each initParams call and shared by show, the
     * animation setup and the hide handler.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams mParams;
    private long mLastClickTime = 0;
    // 是否动画结束
    private boolean isAnimationEnd = false;
    // 控制隐藏Toast
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DEFAULT_MESSAGE_WHAT) {
                logger.info("process DEFAULT_MESSAGE_WHAT");
                Object[] obj = (Object[]) msg.obj;
                View targetView = (View) obj[0];
                isAnimationEnd = false;
                if (targetView.getParent() != null) {
                    windowManager.removeView(targetView);
                }
            }
            return false;
        }
    });

    /**
     * 初始化dToast
     *
     * @param context 会转为mContext
     * @param align   展示的位置
     */
    public DToast(Context context, DataEntity align) {
        super(context);
        mContext = context.getApplicationContext();
        this.align = align;
    }

    @Override
    public void show() {
        //防止快速点击的时候，快速toast
        if ((System.currentTimeMillis() - mLastClickTime) < QUICK_CLICK_TIME) return;
        try {
            // The timestamp is set before any work, so even a call that fails later still restarts
            // the 100 ms window.
            mLastClickTime = System.currentTimeMillis();
            ProductControllerStyleManager manager = ProductControllerStyleManager.getInstance();
            // The custom window path needs Lollipop or later and a current activity that exists
            // and is not finishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && manager.getActivityDelegate() != null
                    && manager.getActivityDelegate().getCurrentActivity() != null && !manager.getActivityDelegate().getCurrentActivity().isFinishing()) {
                manager.getActivityDelegate().getCurrentActivity();
                logger.info("show()");
                WindowManager.LayoutParams layoutParams = initLayoutParams();
                View targetView = getToastView();
                // A view still attached from an earlier show is detached first so that it can be
                // added again.
                if (targetView.getParent() != null) {
                    windowManager.removeView(targetView);
                }
                // Runs after initLayoutParams, so when there is no animation resource its CENTER
                // gravity replaces the gravity chosen from the alignment.
                initAnimation(getToastView());
                initBackground(targetView);
                // From API 25 the view is shown by the Toast itself, using mParams as its layout
                // params and the computed gravity with zero offsets.
                if (Build.VERSION.SDK_INT >= 25) {
                    View v = getToastView();
                    v.setLayoutParams(mParams);
                    setGravity(mParams.gravity, 0, 0);
                    setView(v);
                    super.show();
                } else {
                    windowManager.addView(targetView, layoutParams);
                }
            } else {
                // The fallback shows a wrap-content Toast with no custom gravity, animation or
                // background.
                View v = getToastView();
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setView(v);
                super.show();
            }
        } catch (Exception e) {
            logger.info("toast error:" + e.getMessage());
        }
    }

    /**
     * 初始化默认的LayoutParams
     *
     * @return LayoutParams
     */
    private WindowManager.LayoutParams initLayoutParams() {
        // Starts from the initParams defaults of wrap-content size and TOP gravity, so the ORed
        // bits below keep TOP, and a TOP alignment yields TOP | CENTER_HORIZONTAL.
        initParams();
        if (align != null) {
            if (align.getAlign() != null) {
                // The three FILL alignments stretch the window to full width and add
                // FILL_HORIZONTAL, while the other alignments keep wrap-content size.
                if (align.getAlign() == DataEntity.Align.FILL_BOTTOM_HORIZONTAL
                        || align.getAlign() == DataEntity.Align.FILL_HORIZONTAL
                        || align.getAlign() == DataEntity.Align.FILL_TOP_HORIZONTAL) {
                    mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.gravity = mParams.gravity | Gravity.FILL_HORIZONTAL;
                } else {
                    mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // 设置底部
                if (align.getAlign() == DataEntity.Align.BOTTON
                        || align.getAlign() == DataEntity.Align.FILL_BOTTOM_HORIZONTAL) {
                    // This is a plain assignment, so bottom alignments end with BOTTOM only and
                    // drop the TOP default and any FILL_HORIZONTAL bit.
                    mParams.gravity = Gravity.BOTTOM;
                    if (align.getOffset() != null) {
                        // WindowManager margins are read as fractions of the screen size, not
                        // pixels.
                        mParams.verticalMargin = align.getOffset().y;
                        mParams.horizontalMargin = align.getOffset().x;
                    }
                    //屏幕顶部居中
                } else if (align.getAlign() == DataEntity.Align.TOP
                        || align.getAlign() == DataEntity.Align.FILL_TOP_HORIZONTAL) {
                    mParams.gravity = mParams.gravity | Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    if (align.getOffset() != null) {
                        mParams.verticalMargin = align.getOffset().y;
                        mParams.horizontalMargin = align.getOffset().x;
                    }
                } else if (align.getAlign() == DataEntity.Align.CENTER) {
                    mParams.gravity = mParams.gravity | Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                }
            } else {
                // 不写看成居中
                mParams.gravity = Gravity.CENTER;
            }
        }
        return mParams;
    }

    private void initAnimation(View targetView) {
        // A custom animation delays the hide: with LENGTH_LONG the hide message is sent after 1000
        // ms and fires 2000 ms later, about 3000 ms in all, against 2000 ms with the default
        // style.
        if (align.getAnimationRes() != 0) {
            mParams.windowAnimations = align.getAnimationRes();
        } else {
            mParams.windowAnimations = R.style.toast_style;
            mParams.gravity = Gravity.CENTER;
        }
        if (align.getAnimationRes() != 0) {
            getToastView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideToastView(getToastView());

                }
            }, getDuration() == Toast.LENGTH_LONG ? 1000 : 600);
        } else {
            hideToastView(targetView);
        }
    }

    /**
     * Resets mParams to a new TYPE_TOAST window that cannot be touched or focused, is translucent,
     * has wrap-content size and TOP gravity, and drops earlier alignment changes.
     */
    public void initParams() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // 指定布局的高度和宽度
        mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.TOP;
    }

    private void initBackground(View v) {
        ProductControllerStyleManager styleManager = ProductControllerStyleManager.getInstance();
        ProductThemeStyle themeStyle = styleManager.getProductThemeStyle();
        // The theme colour is applied only when a toast style exists and its background is
        // non-zero, so a zero value keeps the view's own background.
        if (themeStyle != null && themeStyle.getToastStyle() != null) {
            if (themeStyle.getToastStyle().getToastBackground() != 0) {
                v.setBackgroundColor(themeStyle.getToastStyle().getToastBackground());
            }
        }
    }

    /**
     * 发送Message隐藏View
     *
     * @param targetView
     */
    private void hideToastView(View targetView) {
        logger.info("send Message DEFAULT_MESSAGE_WHAT");
        // Cancelling pending hide messages first means a new show restarts the timer, so an older
        // message cannot remove the new view early.
        handler.removeMessages(DEFAULT_MESSAGE_WHAT);
        Message message = handler.obtainMessage();
        message.obj = new Object[]{targetView};
        message.what = DEFAULT_MESSAGE_WHAT;
        // The delay is 2000 ms for LENGTH_LONG and 1500 ms for any other duration.
        handler.sendMessageDelayed(message, getDuration() == Toast.LENGTH_LONG ? 2000 : 1500);
    }

    private View getToastView() {
        // Each lookup goes through align, so show needs a non-null align; with a null one the call
        // throws inside show's try and is only logged.
        return align.getView();
    }
}
