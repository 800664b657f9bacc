/*
 * Shows one person's profile (name, round avatar) with buttons to message or call them. initViews
 * picks the lookup key from the intent and requests the user detail from the service, leaving the
 * other key blank. Both requests are subscribed into the base class's disposables, which are
 * cleared on destroy. On success, showUserInfo fills the views and wires every click handler, so
 * the avatar and buttons do nothing until a profile arrives. A failure only shows the error text
 * in a toast. onCreate configures window transitions, and onBackClick uses them on the way out.
 */
package com.didichuxing.rainbow.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;

import com.cynolio.droid.net.ApiObserver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.DichatService;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.dim.model.UserInformation;
import com.didichuxing.rainbow.dim.net.HttpHelper;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.utils.AppUtils2;

public class UserInfoActivity extends BaseRainbowActivity {

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.rl_root)
    View rootView;
    @Bind(R.id.ivBack)
    View ivBack;

    @Bind(R.id.btnSendMsg)
    Button btnSendMsg;
    @Bind(R.id.btnCallVirtual)
    Button btnCallVirtual;

    String userName;
    /**
     * Set by showUserInfo to the last profile received; null until a request succeeds.
     */
    UserInformation userInfo;
    ClipboardManager clipboardManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transition APIs exist from Lollipop on, and requestFeature must run before the
        // content view is set, which is why this block precedes super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().setSharedElementsUseOverlay(true);
            this.getWindow().setEnterTransition(new Fade());
            this.getWindow().setExitTransition(new Fade());
            this.getWindow().setReenterTransition(new Fade());
            this.getWindow().setReturnTransition(new Fade());
            this.getWindow().setSharedElementExitTransition(new ChangeBounds());
            this.getWindow().setSharedElementEnterTransition(new ChangeBounds());
            this.getWindow().setSharedElementReenterTransition(new ChangeBounds());
            this.getWindow().setSharedElementReturnTransition(new ChangeBounds());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        userName = getIntent().getStringExtra("intent_key_name");
        // A non-empty name wins. Otherwise the email extra is used, and it may be null when the
        // intent carries neither.
        if (!TextUtils.isEmpty(userName)) {
            loadUserByName(userName);
        } else {
            String email = getIntent().getStringExtra("intent_key_email");
            loadUserByEmail(email);
        }
        ivBack.setOnClickListener(this::onBackClick);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        applyLabelAsTitle();
    }

    private void onBackClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plays the return transitions set up in onCreate before closing; older versions
            // simply finish.
            finishAfterTransition();
        } else {
            finish();
        }
    }

    protected void loadUserByEmail(String email) {

        // Passes an empty name so the service matches on email alone. loadUserByName mirrors this
        // with the roles swapped.
        HttpHelper.subscribe(
                getDisposables(),
                HttpHelper.getService(DichatService.class).getUserDetail("", email),
                new ApiObserver<UserInformation>() {
                    @Override
                    public void handleSuccess(UserInformation data) {
                        showUserInfo(data);
                    }

                    @Override
                    public void handleFailure(String errMsg, Throwable ex) {
                        ToastHelper.showShortInfo(UserInfoActivity.this, errMsg);
                    }
                });
    }

    protected void loadUserByName(String userName) {
        HttpHelper.subscribe(
                getDisposables(),
                HttpHelper.getService(DichatService.class).getUserDetail(userName, ""),
                new ApiObserver<UserInformation>() {
                    @Override
                    public void handleSuccess(UserInformation information) {
                        showUserInfo(information);
                    }

                    @Override
                    public void handleFailure(String errMsg, Throwable ex) {
                        ToastHelper.showShortInfo(UserInfoActivity.this, errMsg);
                    }
                });
    }

    /**
     * Runs on each successful response, replacing userInfo and every click listener set here.
     */
    private void showUserInfo(UserInformation information) {
        userInfo = information;
        Glide.with(this)
                .load(information.photo)
                .apply(RequestOptions.circleCropTransform())
                .into(ivAvatar);
        // The listener captures this profile's photo URL and hands it to the preview screen under
        // "key_url".
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils2.startActivityWithExtras(UserInfoActivity.this,
                        PhotoPreviewActivity.class,
                        "key_url", information.photo);

            }
        });

        // Rewrites the nickname in place: "Li" becomes "(Li)", and an empty or null one becomes
        // "". Only userInfo keeps the result, since the name label shows cnName.
        information.nickName = TextUtils.isEmpty(information.nickName) ? "" : "(" + information.nickName + ")";

        tvName.setText(information.cnName);
        // Black is set first so the grey below sticks only when the profile is the signed-in
        // user's own.
        btnCallVirtual.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        btnCallVirtual.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // The person's ldap is passed for both of the first two id arguments.
                VoipCallHelper.INSTANCE.startCallWithOptions(UserInfoActivity.this, information.ldap, information.ldap, null, 3);
            }
        });
        btnSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(UserInfoActivity.this, information.ldap, false);
            }
        });

        // The own profile cannot be called and shows the action buttons greyed out
        if (information.ldap.equals(LoginManager.getInstance().getUserInfo().getDichatUid())) {
            btnCallVirtual.setTextColor(ContextCompat.getColor(this, R.color.bg_fragment));
            btnCallVirtual.setEnabled(false);
            // Only the call button is disabled. The message button is recoloured but keeps its
            // click handler.
            btnSendMsg.setTextColor(ContextCompat.getColor(this, R.color.bg_fragment));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_new;
    }

    @Override
    protected View getLoadingTarget() {
        return null;
    }

}
