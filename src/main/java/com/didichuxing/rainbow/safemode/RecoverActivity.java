/*
 * Shows the recovery screen that SafeModeHelper opens after repeated crashes, with the crashing
 * process id passed in "sleep_process_id". Pressing back kills that process and this one without
 * touching any data. The repair button wipes app data first, then ends both processes the same
 * way.
 */
package com.didichuxing.rainbow.safemode;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.utils.OmegaTracker;

public class RecoverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A value of -1 means no process id was passed, so only this process is killed.
     */
    private int sleepProcessId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentStatusBar(this);
        // When dark status icons can't be set, a translucent dark tint is applied instead.
        if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
            StatusBarUtils.setTintColor(this, 0x55000000);
        }
        setContentView(R.layout.reiff_activity_recovery);

        findViewById(R.id.tv_repair).setOnClickListener(this);

        sleepProcessId = getIntent().getIntExtra("sleep_process_id", -1);

        OmegaTracker.trackEventWithParams("tech_safe_mode_recovery_show", null);
    }

    @Override
    public void onBackPressed() {
        finish();
        if (sleepProcessId != -1) {
            android.os.Process.killProcess(sleepProcessId);
        }
        exitProcess();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.tv_repair) {
            // clearApplicationUserData exists from API 19 on; older systems get the manual file
            // wipe instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                am.clearApplicationUserData();
            } else {
                SafeModeHelper.clearAppCache(RainbowAppDelegate.getAppContext());
            }

            if (sleepProcessId != -1) {
                android.os.Process.killProcess(sleepProcessId);
            }
            OmegaTracker.trackEventWithParams("tech_safe_mode_recovery_ck", null);

            exitProcess();
        }
    }

    void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killing our own pid has not already ended the process.
        System.exit(10);
    }
}
