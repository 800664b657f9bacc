/*
 * Shows the app version and a user-agreement link, and hides a debug menu behind rapid taps on the
 * version text. initViews wires the link to open the current user's law URL through HybridRouter.
 * It also installs a touch listener that counts quick taps only while the hotpatch-debug toggle is
 * allowed. The tenth consecutive quick tap opens a non-cancelable dialog whose third item starts
 * the hotpatch debug activity within this app's package.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginManager;

import didi.com.dicommon.util.AppInfo;

public class AboutFragment extends BaseEventFragment {

    @Bind(R.id.about_version)
    TextView version;

    @Bind(R.id.law_user_agreement)
    View lawView;

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        lawView.setOnClickListener(v -> openLawPage(v));
        version.setText(AppInfo.getVersionName(RainbowAppDelegate.getAppContext()));
        version.setOnTouchListener(new View.OnTouchListener() {
            // The tap state lives in the anonymous listener, so it persists across touches for as
            // long as this listener is installed.
            int tapCount = 0;
            long lastTapTime = 0;
            long lastDownTime = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press start time is stored so ACTION_UP can tell a tap from a long
                        // press.
                        lastDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // With the toggle off, the event is consumed and nothing is counted.
                        if (!ApolloManager.getToggle("rainbow_android_hotpatch_debug", false).isAllowed()) {
                            return true;
                        }
                        // A press held longer than the tap timeout resets the sequence.
                        if (System.currentTimeMillis() - lastDownTime > ViewConfiguration.getTapTimeout()){
                            //长按
                            tapCount = 0;
                            lastTapTime = 0;
                        }else{
                            //点击
                            if (tapCount > 0 && System.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                                // A tap extends the run only if it comes within the double-tap
                                // timeout of the previous tap's release. Otherwise it starts a new
                                // run at 1. Ten such taps in a row reach exactly 10. An eleventh
                                // gives 11 and shows nothing.
                                tapCount += 1;
                            } else {
                                tapCount = 1;
                            }
                            lastTapTime = System.currentTimeMillis();
                            if (tapCount == 10) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("请选择进入调试的功能");
                                String[] items = new String[]{"网络调试", "VirtualApk调试", "hotpatch调试"};
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // Only index 2, the third item, acts. Picking either other
                                        // item just closes the list dialog.
                                        if (item == 2) {
                                            Intent i = new Intent("com.didi.sdk.onehotpatch.debug");
                                            // Setting the package limits the implicit intent to
                                            // this app's own activities.
                                            i.setPackage(getContext().getPackageName());
                                            getContext().startActivity(i);
                                        }
                                    }
                                });
                                // With cancel disabled, back or an outside touch won't close the
                                // dialog, so an item must be chosen.
                                builder.setCancelable(false);
                                builder.create().show();
                            }
                        }
                }
                // Every event is consumed, so the version view does no further touch handling of
                // its own.
                return true;
            }
        });
    }

    private void openLawPage(View v) {
        HybridRouter.open(getActivity(), LoginManager.getInstance().getUserInfo().getLawUrl());
    }

    @Override
    public void onEventComing(EventMessage msg) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
