/*
 * Shows the signed-in user's profile page: avatar, name, the getCarCard text and an optional
 * feedback row, plus entries for settings, favourites, about, the user agreement, cache cleaning
 * and logout. initViews fetches the profile behind a loading dialog and applies it on the UI
 * thread. Reading the cache size and clearing the cache both run on a TaskExecutor worker. Each
 * fills cacheSizeText and a Message whose what code, 0 to 3, tells CacheHandler on the main thread
 * which text or toast to show. onClick routes clicks by view id: some open web pages through
 * HybridRouter, others start activities.
 */
package com.didichuxing.rainbow.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.utils.CacheUtils;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.log.AppLogger;

import didi.com.dicommon.util.StringUtil2;
import didi.com.dicommon.util.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 个人中心页
 */
public class PersonalActivity extends BaseEventActivity implements View.OnClickListener {

    @Bind(R.id.avatar)
    ImageView ivAvatar;
    @Bind(R.id.avatar_name)
    TextView tvName;
    @Bind(R.id.avatar_license)
    TextView tvLicense;
    @Bind(R.id.rl_logout)
    RelativeLayout rlLogout;

    @Bind(R.id.problem_name)
    TextView problemTitle;

    @Bind(R.id.law_user_agreement)
    TextView userAgreement;

    @Bind(R.id.rl_setting)
    RelativeLayout setting;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_clean)
    RelativeLayout rlClean;

    @Bind(R.id.rl_favourite)
    RelativeLayout favourite;
    @Bind(R.id.rl_about)
    RelativeLayout about;

    @Bind(R.id.cache_size)
    TextView cacheSize;

    @Bind(R.id.personal_separator)
    View separator;

    @Bind(R.id.rootView)
    View rootView;

    /**
     * The handler is created with the activity, so it is tied to the Looper of the thread that
     * constructs it, which is the main thread for an activity. Worker threads send their results
     * here instead of touching views themselves.
     */
    private final PersonalActivity.CacheHandler handler = new PersonalActivity.CacheHandler(this);
    /**
     * The worker writes this before sending its message, and CacheHandler reads it when that
     * message arrives. It stays empty until the first size has been computed.
     */
    private String cacheSizeText = "";

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
     * if the activity has been collected, the message is dropped. The codes are: 0 size read, 1
     * read failed, 2 cache cleared, 3 clear failed.
     */
    private static class CacheHandler extends Handler {
        private final WeakReference<PersonalActivity> activityRef;

        private CacheHandler(PersonalActivity personalActivity) {
            activityRef = new WeakReference<>(personalActivity);
        }

        @Override
        public void handleMessage(Message message) {
            PersonalActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 0:
                        activity.cacheSize.setText(activity.cacheSizeText);
                        break;
                    case 1:
                        ToastHelper.showShortInfo(activity, R.string.tips_update_cache_failed);
                        break;
                    case 2:
                        activity.cacheSize.setText(activity.cacheSizeText);
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), R.string.tips_clean_success);
                        break;
                    case 3:
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), R.string.tips_clean_failed);
                        break;
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.getInstance().test("测试：PersonalActivity:onCreate()");

        // api 23 及以上修改状态栏文字为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 设置状态栏颜色
        if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
            StatusBarUtils.setTintColor(this, 0xffffff);
        }

        // Starts the first size read as soon as the activity is created; the result reaches
        // cacheSize through handler code 0.
        refreshCacheSize();
    }

    @Override
    protected View getLoadingTarget() {
        return rootView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending cache result, so the handler does not touch views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        // The loading dialog is dismissed in both callbacks below, on success and on error.
        DialogManager.getInstance().showDefaultLoadingDialog(this);
        LoginManager.getInstance().fetchUserInfo(new LoginManager.UserInfoListener() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                DialogManager.getInstance().dismissAllDialogs();
                // View updates are posted to the UI thread instead of being made inside the
                // callback directly.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo != null) {
                            // An empty head-image URL falls back to the bundled default drawable;
                            // either source is cropped to a circle.
                            Glide.with(PersonalActivity.this).load(StringUtil2.isEmpty(userInfo.getHeadImgUrl()) ? R.drawable.default_head_image : userInfo.getHeadImgUrl()).apply(RequestOptions.circleCropTransform()).into(ivAvatar);
                            tvName.setText(userInfo.getUserName());
                            tvLicense.setText(userInfo.getCarCard());
                            // Without feedback info, the feedback row and separator keep whatever
                            // visibility the layout gives them.
                            if (userInfo.getFeedbackInfo() != null) {
                                rlFeedback.setVisibility(View.VISIBLE);
                                separator.setVisibility(View.VISIBLE);
                                problemTitle.setText(userInfo.getFeedbackInfo().getFeedbackTitle());
                            }
                        }
                    }
                });

            }

            @Override
            public void onError() {
                DialogManager.getInstance().dismissAllDialogs();
            }
        });
    }

    private void refreshCacheSize() {
        // The message is created here and filled in by computeCacheSize on the worker thread.
        final Message message = new Message();
        TaskExecutor.getInstance().execute(() -> computeCacheSize(message));
    }

    private void computeCacheSize(Message message) {
        try {
            // A finishing activity skips the read, which leaves what at its default of 0 and
            // cacheSizeText unchanged.
            if (!isFinishing()) {
                cacheSizeText = CacheUtils.getCacheSize(this);
                message.what = 0;
            }
        } catch (Exception e) {
            message.what = 1;
            e.printStackTrace();
        } finally {
            // The send sits in finally, so one message reaches the handler whether the read
            // succeeded, threw or was skipped.
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.avatar) {
            // The avatar and the agreement entry open web pages whose URLs come from the user info
            // held by LoginManager.
            HybridRouter.open(this, LoginManager.getInstance().getUserInfo().getHeadUrl());

        } else if (view.getId() == R.id.law_user_agreement) {
            HybridRouter.open(this, LoginManager.getInstance().getUserInfo().getLawUrl());

        } else if (view.getId() == R.id.rl_about) {
            // A remote toggle, false by default, chooses between the two about screens.
            // The Flutter about screen is named, not linked: it stays out of the build (README).
            startActivity(ApolloManager.getToggle("rainbow_android_flutter_about", false).allow()
                    ? new Intent().setClassName(this, "com.didichuxing.rainbow.ui.activity.FAboutActivity")
                    : new Intent(this, AboutActivity.class));

        } else if (view.getId() == R.id.rl_favourite) {
            startActivity(new Intent(this, FavouriteActivity.class));

        } else if (view.getId() == R.id.rl_setting) {
            startActivity(new Intent(this, SettingActivity.class));

        } else if (view.getId() == R.id.rl_feedback) {
            HybridRouter.open(this,
                    LoginManager.getInstance().getUserInfo().getFeedbackInfo().getFeedbackPath());

        } else if (view.getId() == R.id.rl_clean) {
            // Clearing runs on a worker, like the size read; clearCache puts the new size text and
            // code 2 or 3 into this message.
            final Message message = new Message();
            TaskExecutor.getInstance().execute(() -> clearCache(message));

        } else if (view.getId() == R.id.rl_logout) {
            // The cancel action only dismisses the dialog; the confirm action also logs out
            // through LoginFacade and then finishes this page.
            DialogManager.getInstance().showOkCancelDialog(
                    this,
                    getString(R.string.tip_exit_login_msg),
                    getString(R.string.tip_exit_login_cancel),
                    getString(R.string.tip_exit_login_confirm),
                    view1 -> dismissLogoutDialog(view1),
                    view1 -> logout(view1),
                    false);
        }
    }

    private void clearCache(Message message) {
        try {
            if (!isFinishing()) {
                // clearCache returns the size text after cleaning, and code 2 then shows it in
                // place of the old value.
                cacheSizeText = CacheUtils.clearCache(this);
                message.what = 2;
            }
        } catch (Exception e) {
            message.what = 3;
            e.printStackTrace();
        } finally {
            handler.sendMessage(message);
        }
    }

    private static void dismissLogoutDialog(View view) {
        DialogManager.getInstance().dismissKickoffDialog();
    }

    private void logout(View view) {
        DialogManager.getInstance().dismissKickoffDialog();
        LoginFacade.logout(this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }
}
