/*
 * A base screen with a shared frame: a toolbar with a back image, a title shown as text or as a
 * custom view, a single text menu, a content container and a lazily inflated empty view. Subclass
 * layouts go into the content container through setContentView once onCreate has built the frame,
 * and tapping the empty view reruns loadContentView. One ProgressDialogFragment per activity
 * instance backs the PageStateView loading calls, and mIsProgressShow blocks repeated shows until
 * it is dismissed. On API level O, a translucent or floating window has its orientation reset and
 * later orientation requests dropped.
 */
package com.sdk.address.fastframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @description: 基础版Activity
 */
@Keep
public abstract class BaseActivity extends FragmentActivity implements PageStateView {
    /**
     * Messages longer than this many characters get the long toast; for a 25-character message, 25
     * > 20, so isLong is true.
     */
    static final int MESSAGE_LENGTH_LIMIT = 20;
    protected static final int COMMON_REQUEST_CODE = 0x000001;
    private ProgressDialogFragment mProgressDialog = null;
    private boolean mIsProgressShow = false;
    private Toast mToast = null;
    private RelativeLayout mToolbar = null;
    private ImageView mDefaultImage = null;
    private TextView mDefauteTitleTxt = null;

    private ViewGroup mTitleLayout = null;
    private ViewGroup mContentLayout = null;

    private ViewStub mEmptyViewStub = null;
    private ViewGroup mEmptyLayout = null;

    private TextView mMenuTxt = null;

    private boolean isEmptyView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API level O only, a translucent or floating window has its manifest orientation reset
        // before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        // If a status bar listener is registered, it is told about this activity before
        // super.onCreate.
        TransparentStatusBarManager.OnStatusBarTransparentListener onStatusBarTransparentListener = (TransparentStatusBarManager.OnStatusBarTransparentListener)TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        if (onStatusBarTransparentListener != null) {
            onStatusBarTransparentListener.OnStartusBarTransparent(this);
        }
        super.onCreate(savedInstanceState);
        // The base frame must go through super, because this class's own setContentView override
        // inflates into the content area instead.
        super.setContentView(R.layout.poi_one_address_fastframe_activity_base);
        mToolbar = findViewById(R.id.toolbar_main);
        super.setTitle("");
        // After recreation the fragment manager brings back the old progress fragment, which the
        // new mProgressDialog does not reference, so it is dismissed here rather than left showing
        // with nothing able to close it.
        if (savedInstanceState != null && getSupportFragmentManager() != null) {
            ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }

        mDefaultImage = findViewById(R.id.image_title_default);
        // The back image first runs the onBackClick hook and then finishes the activity.
        mDefaultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
                finish();
            }
        });
        mDefauteTitleTxt = findViewById(R.id.txt_title);
        mTitleLayout = findViewById(R.id.layout_title);
        mContentLayout = findViewById(R.id.layout_content);
        mMenuTxt = findViewById(R.id.txt_menu);

    }

    @Override
    public void setContentView(int layoutId) {
        // Before onCreate has found the content area this call does nothing, so subclasses must
        // set their layout after super.onCreate; each call adds to the content area rather than
        // replacing it.
        if (mContentLayout != null) {
            LayoutInflater.from(this).inflate(layoutId, mContentLayout);
        }
    }

    public abstract void loadContentView(Bundle savedInstanceState);

    public void setTitle(String title) {
        // The framework title stays blank so that only the layout's text view shows the title.
        super.setTitle("");
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setText(title);
            mDefauteTitleTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleTextVisible(true);
        }
    }

    public void setToolbarVisibility(int visibility){
        if (null != mToolbar) {
            mToolbar.setVisibility(visibility);
        }
    }

    /**
     * The given view replaces whatever the title layout held, and the text title is hidden;
     * addView fails if titleView already has a parent.
     */
    public void setTitle(View titleView) {
        super.setTitle("");
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(View.GONE);
        }
        if(mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(titleView);
        }
    }

    public void setTitleTextVisible(boolean visibility) {
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The menu is shown only when the title is non-empty and a listener is given; otherwise it is
     * hidden and its text and listener are cleared.
     */
    public void setSingleMenu(String title, View.OnClickListener clickListener) {
        if(mMenuTxt != null) {
            if(!TextUtils.isEmpty(title) && clickListener != null) {
                mMenuTxt.setVisibility(View.VISIBLE);
                mMenuTxt.setText(title);
                mMenuTxt.setOnClickListener(clickListener);
            } else {
                mMenuTxt.setVisibility(View.GONE);
                mMenuTxt.setText(null);
                mMenuTxt.setOnClickListener(null);
            }
        }
    }


    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        try {
            // The message and cancelability are updated on every call, even while a dialog is
            // already showing; only after that does the showing flag stop a second show.
            mProgressDialog.configure(message, cancelable);
            if (mIsProgressShow)
                return;
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                // ProgressDialogFragment calls this listener on every dismissal, so the showing
                // flag is reset however the dialog goes away.
                mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // If show fails, for example after state has been saved, the fragment manager's
            // saved-state flag is cleared by reflection and show is tried once more. A further
            // failure clears the showing flag.
            try {
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getSupportFragmentManager(), false);
                mProgressDialog.configure(message, cancelable);
                mProgressDialog.show(getSupportFragmentManager(), mProgressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
                mIsProgressShow = false;
            }

        }
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismissing, so a later show is not blocked even if
            // dismiss throws.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    public void showToastComplete(String message) {
        if (message == null) {
            return;
        }
        // A null message shows nothing; otherwise the length picks the long or short form.
        showToastComplete(message, (message.length() > MESSAGE_LENGTH_LIMIT));
    }

    public void showToastComplete(String message, boolean isLong) {

    }

    public void showToastInfo(String message) {
        if (message == null)
            return;
        showToastInfo(message, (message.length() > MESSAGE_LENGTH_LIMIT));
    }

    public void showToastInfo(String message, boolean isLong) {

    }

    @Override
    public void showToastError(String message) {
        if (message == null)
            return;
        showToastError(message, (message.length() > MESSAGE_LENGTH_LIMIT));
    }

    public void showToastError(String message, boolean isLong) {
        if (message == null)
            return;
        if (isLong) {
            ToastHelper.showLongInfo(this, message);
        } else {
            ToastHelper.showShortInfo(this, message);
        }

    }

    @Deprecated
    public void showToast(String message) {
        if (TextUtils.isEmpty(message))
            return;

        int length = message.length();
        // The previous toast is cancelled so only the latest message stays on screen; every
        // message uses the long duration, and empty ones are skipped.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void showContentView() {
        // isEmptyView records which state is showing so that onRestoreInstanceState can apply it
        // again.
        isEmptyView = false;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        isEmptyView = true;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }

        // The stub is inflated on the first call only, since a ViewStub can be inflated once;
        // later calls reuse mEmptyLayout.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = findViewById(R.id.layout_empty);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout runs loadContentView with a null bundle, which lets a
            // subclass reload its content.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContentView(null);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The state applied comes from this instance's isEmptyView field, not from the saved
        // bundle.
        if (isEmptyView) {
            showEmptyView();
        } else {
            showContentView();
        }
    }


    public boolean inContentView() {
        // True only while the content area exists and is VISIBLE; INVISIBLE and GONE both count as
        // not in content.
        return mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE;
    }

    protected void onBackClick(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mToast = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level O a translucent or floating activity ignores every orientation request; in
        // all other cases the request goes to the framework.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            if(isTranslucentOrFloating()){
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

     /**
     * 通过反射判断当前窗口样式是否为透明或浮动
     */
     private boolean isTranslucentOrFloating(){
        // Reads the platform's internal Window attribute array, resolves it against this
        // activity's theme and passes the result to the hidden static
        // ActivityInfo.isTranslucentOrFloating; any reflection failure is logged and yields false.
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean)m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过反射把 screenOrientation 重置为未指定
     */
    private boolean fixOrientation(){
        try {
            // Changes the activity's private ActivityInfo in place, so the framework sees the new
            // orientation on that same object; returns true on success and false after logging any
            // failure.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showDialog(String content, String msg1, String tips1, String msg2){
    }
}
