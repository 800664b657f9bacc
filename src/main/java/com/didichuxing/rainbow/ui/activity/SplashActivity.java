package com.didichuxing.rainbow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.OpenPageInfo;
import com.didichuxing.rainbow.ui.business.PageContracts;
import com.didichuxing.rainbow.ui.business.SplashPresenter;

/**
 * The launcher screen: asks SplashPresenter for the start page and shows its image, then goes on
 * to the main screen when logged in, else to login. It goes on after a fixed time, since the
 * presenter leaves the view without a callback when the answer holds no data.
 */
public class SplashActivity extends AppCompatActivity implements PageContracts.OpenPageView {

    static final long SPLASH_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = this::goNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashPresenter(this).loadData();
        handler.postDelayed(next, SPLASH_MILLIS);
    }

    @Override
    public void onOpenPage(OpenPageInfo openPageInfo) {
        if (isFinishing() || openPageInfo == null || openPageInfo.openPageContents == null
                || openPageInfo.openPageContents.isEmpty()) {
            return;
        }
        String url = openPageInfo.openPageContents.get(0).imgUrl;
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into((ImageView) findViewById(R.id.splash_image));
        }
    }

    private void goNext() {
        if (isFinishing()) {
            return;
        }
        if (LoginFacade.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            LoginFacade.startLoginActivity(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
