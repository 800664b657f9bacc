package com.didichuxing.rainbow.hybird;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.hybird.webview.ViewFinder;

/**
 * Base of the hybrid screens (web page, QR scan, picture preview). A page that keeps a title bar
 * gets one above its layout, unless it is a custom page whose layout holds its own; either way
 * titleBar is the one shown. Back goes through handleBack first.
 */
public abstract class BaseHybridActivity extends AppCompatActivity {

    protected TitleBar titleBar;

    protected boolean hasTitleBar = true;

    protected boolean isCustomPage;

    protected boolean swipeBackEnabled;

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, null);
        TitleBar own = new ViewFinder(content).findView(TitleBar.class);
        if (isCustomPage || !hasTitleBar || own != null) {
            titleBar = own;
            setContentView(content);
            return;
        }
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        frame.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(frame);
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            super.onBackPressed();
        }
    }

    /**
     * @return true when the page took the back press itself
     */
    protected boolean handleBack() {
        return false;
    }
}
