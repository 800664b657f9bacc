/*
 * Runs the personal page: it shows the signed-in user's avatar, name, plate, role and optional
 * feedback, appeal and auto-reply rows, and offers cache cleanup, settings, favourites, about and
 * logout entries. User data arrives from a UserInfoViewModel scoped to the host activity; each
 * LiveData value runs bindUserInfo, which updates the views and re-attaches click listeners that
 * hold that user object. Cache size reading and clearing run on TaskExecutor, store their text in
 * cacheSizeText and post a result code to CacheHandler, which updates the label or shows a toast
 * on its Looper thread. onDestroy empties that handler's queue.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle2;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.ui.activity.AboutActivity;
import com.didichuxing.rainbow.ui.activity.FavouriteActivity;
import com.didichuxing.rainbow.ui.activity.SettingActivity;
import com.didichuxing.rainbow.ui.viewmodel.UserInfoViewModel;
import com.didichuxing.rainbow.utils.CacheUtils;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.OmegaTracker;

import didi.com.dicommon.util.StringUtil2;
import didi.com.dicommon.util.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 个人主页
 */

/**
 * 我的页面，接入了 x2c
 * <p>
 * 此处重写了 onCreateView 方法，
 * 当且仅当 x2c 的开关为 true 时，才使用 x2c，否则将调用父类的 {@link BaseEventFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} 方法
 * <p>
 * 在该 Fragment 中，几乎耦合了我的页面所有 View 相关的逻辑
 */
public class PersonalFragmentNew extends BaseEventFragment {
    /**
     * Field names, IDs and types here must match PersonalFragmentNew$$ViewBinder, which assigns
     * these package-private fields.
     */
    @Bind(R.id.avatar) ImageView ivAvatar;
    @Bind(R.id.avatar_name) TextView tvName;
    @Bind(R.id.name_container) View nameContainer;
    @Bind(R.id.avatar_license) TextView tvLicense;

    @Bind(R.id.name_line) View nameLine;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.badge) ImageView badge;

    @Bind(R.id.rl_logout) RelativeLayout rlLogout;
    @Bind(R.id.law_user_agreement) TextView userAgreement;

    @Bind(R.id.rl_feedback) RelativeLayout rlFeedback;
    @Bind(R.id.problem_name) TextView problemTitle;

    @Bind(R.id.rl_clean) RelativeLayout rlClean;
    @Bind(R.id.cache_size) TextView cacheSize;
    @Bind(R.id.personal_separator) View separator;
    @Bind(R.id.rl_setting) RelativeLayout setting;

    @Bind(R.id.rl_favourite) RelativeLayout favourite;
    @Bind(R.id.rl_about) RelativeLayout about;

    @Bind(R.id.rl_appeal) RelativeLayout rlAppeal;
    @Bind(R.id.appeal_name) TextView appealTitle;

    @Bind(R.id.rl_auto_reply)
    RelativeLayout rlReply;
    @Bind(R.id.reply_name)
    TextView replyTitle;
    @Bind(R.id.reply_separator)
    View replySeparator;


    /**
     * Activity-scoped, so it is the same instance that other fragments of the host activity get
     * from ViewModelProviders.of(getActivity()).
     */
    private UserInfoViewModel        userViewModel;


    /**
     * Last cache size text produced by a background task: it is written on the executor thread and
     * shown by CacheHandler for codes 0 and 2, and it starts empty.
     */
    private String                   cacheSizeText = "";
    /**
     * Built with the fragment, so the no-argument Handler constructor ties it to the Looper of the
     * thread that creates the fragment, and handleMessage runs there.
     */
    private final CacheHandler       cacheHandler  = new CacheHandler(this);

    private static class CacheHandler extends Handler {

        /**
         * Held weakly so that messages still queued do not keep a discarded fragment reachable; a
         * cleared reference makes handleMessage do nothing.
         */
        private final WeakReference<PersonalFragmentNew> fragmentRef;

        private CacheHandler(PersonalFragmentNew personalFragment) {
            fragmentRef = new WeakReference<>(personalFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                PersonalFragmentNew personalFragment = fragmentRef.get();
                // Results that arrive after the fragment is gone, or while its activity is
                // finishing or destroyed, are dropped rather than touching the label or showing a
                // toast.
                if (personalFragment == null || personalFragment.getActivity() == null || personalFragment.getActivity().isFinishing()
                    || personalFragment.getActivity().isDestroyed()) {
                    return;
                }
                // Codes come from loadCacheSize (0 done, 1 failed) and from the clean click in
                // initViews (2 done, 3 failed); any other code is ignored.
                switch (msg.what) {
                    case 0:
                        //更新缓存完成
                        personalFragment.cacheSize.setText(personalFragment.cacheSizeText);
                        break;
                    case 1:
                        //更新缓存出错 Toast提示
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), R.string.tips_update_cache_failed);
                        break;

                    case 2:
                        //清空缓存完成
                        personalFragment.cacheSize.setText(personalFragment.cacheSizeText);
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), R.string.tips_clean_success);
                        break;
                    case 3:
                        //清空缓存出错
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), R.string.tips_clean_failed);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // Any exception while updating is only printed, so a failed update never escapes
                // into the Looper.
                ex.printStackTrace();
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        // getActivity() must be non-null here. The observer below is tied to this fragment's
        // lifecycle, so updates stop once the fragment is destroyed.
        userViewModel = ViewModelProviders.of(getActivity()).get(UserInfoViewModel.class);
        Observer<UserInfo> liveDataObserver = userInfo -> this.onUserInfoChanged(userInfo);
        userViewModel.getLiveData().observe(this, liveDataObserver);

        rlClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // One Message per click. The task below fills in what, and the finally block
                // always sends the message, so an early return still posts it with what at 0. The
                // handler treats code 0 as a size update and shows the current cacheSizeText.
                final Message msg = new Message();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // clearCache returns the text to show afterwards; it is stored before
                            // the code 2 message is sent so the handler reads the new value.
                            cacheSizeText = CacheUtils.clearCache(getActivity());
                            msg.what = 2;
                        } catch (Exception ex) {
                            msg.what = 3;
                            ex.printStackTrace();
                        } finally {
                            cacheHandler.sendMessage(msg);
                        }
                    }
                });

            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        favourite.setOnClickListener( v -> this.onFavouriteClick(v));
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A remote toggle picks between two about screens; when it does not allow, the
                // native AboutActivity opens.
                if (ApolloManager.getToggle("rainbow_android_flutter_about", false).allow()) {
                    // The Flutter about screen is named, not linked: it stays out of the build (README).
                    startActivity(new Intent().setClassName(getActivity(), "com.didichuxing.rainbow.ui.activity.FAboutActivity"));
                } else {
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                }

            }
        });
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog. Only the second listener also logs out through
                // LoginFacade and then finishes the host activity, which closes this page.
                DialogManager.getInstance().showOkCancelDialog(getActivity(), getString(R.string.tip_exit_login_msg),
                    getString(R.string.tip_exit_login_cancel), getString(R.string.tip_exit_login_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissKickoffDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissKickoffDialog();
                            LoginFacade.logout(getContext());
                            getActivity().finish();
                        }
                    }, false);
            }
        });
    }

    @Override
    protected View getTitleBarView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // X2C inflation is used only when the toggle exists and allows it; a null or denying
        // toggle falls back to the base class's own onCreateView.
        ApolloToggle2 switcher = ApolloManager.getToggle("android_X2C_switcher");
        if (switcher != null && switcher.allow()) {
            return com.zhangyue.we.x2c.X2C.inflate(inflater, getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onUserInfoChanged(UserInfo userInfo) {
        bindUserInfo(userInfo);
    }

    private void onFavouriteClick(View view) {
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

    /**
     * Called for each LiveData value, and a null value leaves every view as it was. Listeners are
     * re-attached on each call so that clicks always use the latest userInfo.
     */
    private void bindUserInfo(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        // An empty head image URL loads the default drawable directly, and a failed load also
        // falls back to it. Either way the image gets a centre crop and 20-pixel rounded corners.
        Glide.with(getActivity())
                .load(!StringUtil2.isEmpty(userInfo.getHeadImgUrl()) ? userInfo.getHeadImgUrl() : R.drawable.my_head_default)
                .error(R.drawable.my_head_default)
                .apply(options)

                .into(ivAvatar);
        // Names longer than five characters are cut to five plus an ellipsis, so "abcdefgh" (8)
        // shows as "abcde..."; a five-character name stays whole.
        if (userInfo.getUserName() != null && userInfo.getUserName().length() > 5) {
            tvName.setText(userInfo.getUserName().substring(0,5)+"...");
        } else {
            tvName.setText(userInfo.getUserName());
        }
        tvLicense.setText(userInfo.getCarCard());
        // The role line, title and badge show only when both the role name and its icon URL are
        // non-empty; if either is missing, all three are hidden.
        if (StringUtil2.isEmpty(userInfo.getRoleName()) || StringUtil2.isEmpty(userInfo.getRoleIconUrl())) {
            nameLine.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        } else {
            nameLine.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            badge.setVisibility(View.VISIBLE);
            title.setText(userInfo.getRoleName());
            Glide.with(getActivity()).load(userInfo.getRoleIconUrl()).into(badge);
        }
        // The feedback row and its separator share visibility; the appeal row below has no
        // separator of its own.
        if (userInfo.getFeedbackInfo() != null) {
            rlFeedback.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            problemTitle.setText(userInfo.getFeedbackInfo().getFeedbackTitle());
        } else {
            rlFeedback.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        if (userInfo.getAppealInfo() != null) {
            rlAppeal.setVisibility(View.VISIBLE);
            appealTitle.setText(userInfo.getAppealInfo().getAppealTitle());
        } else {
            rlAppeal.setVisibility(View.GONE);
        }
        // The reply row needs both a reply info and a non-empty path, because clicking it opens
        // that path. An empty title keeps whatever text the view already has.
        if (userInfo.getReplyInfo() != null && !TextUtils.isEmpty(userInfo.getReplyInfo().getReplyPath())) {
            rlReply.setVisibility(View.VISIBLE);
            replySeparator.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.getReplyInfo().getReplyTitle())) {
                replyTitle.setText(userInfo.getReplyInfo().getReplyTitle());
            }
        } else {
            rlReply.setVisibility(View.GONE);
            replySeparator.setVisibility(View.GONE);
        }
        ivAvatar.setOnClickListener(v -> this.onAvatarClick(userInfo, v));
        nameContainer.setOnClickListener(v -> this.onNameClick(userInfo, v));
        // The feedback and appeal rows are made visible only when their info objects are non-null,
        // and the handlers below read those objects again at click time.
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridRouter.open(getActivity(), userInfo.getFeedbackInfo().getFeedbackPath());
            }
        });
        rlAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridRouter.open(getActivity(), userInfo.getAppealInfo().getAppealPath());
            }
        });
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridRouter.open(getActivity(), userInfo.getLawUrl());
            }
        });
        rlReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridRouter.open(getActivity(), userInfo.getReplyInfo().getReplyPath());
                OmegaTracker.trackAutoResponseClick();
            }
        });
    }

    /**
     * The avatar and the name open the same head URL page.
     */
    private void onAvatarClick(UserInfo userInfo, View view) {
        HybridRouter.open(getActivity(), userInfo.getHeadUrl());
    }

    private void onNameClick(UserInfo userInfo, View view) {
        HybridRouter.open(getActivity(), userInfo.getHeadUrl());
    }

    /**
     * Reads the cache size off the main thread. The result goes to CacheHandler through the same
     * send-in-finally pattern as the clean click, with code 0 for success and 1 for failure.
     */
    private void loadCacheSize() {
        final Message msg = new Message();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    cacheSizeText = CacheUtils.getCacheSize(getActivity());
                    msg.what = 0;
                } catch (Exception ex) {
                    msg.what = 1;
                    ex.printStackTrace();
                } finally {
                    cacheHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Event delivery is switched on through needsEventBus, but each incoming event is left
     * unhandled here.
     */
    @Override
    public void onEventComing(EventMessage msg) {
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a freshly created view gets a new size reading.
        loadCacheSize();


    }

    @Override
    public void onResume() {
        // The page switch is tracked before the base class's onResume runs.
        OmegaTracker.trackOwnPageSwitch();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback (a null token matches all), so queued cache
        // results are not delivered after destruction.
        cacheHandler.removeCallbacksAndMessages(null);
    }
}
