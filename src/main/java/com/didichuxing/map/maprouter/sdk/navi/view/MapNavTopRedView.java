/*
 * Manages a red bar sized to the status bar height that shows either a weak-GPS or a weak-network
 * message with an icon. The show, hide and release methods also set or clear the hosting window's
 * FLAG_FULLSCREEN, which requires the context to be a FragmentActivity. Each method sets the flag
 * and the bar's visibility together.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.CommonUtil;

/**
 * Description：导航头部红条相关 view
 */
public class MapNavTopRedView extends ViewResourceHelper implements OrderPanel {
    private RelativeLayout container;
    private TextView messageText;

    MapNavTopRedView(View view) {
        super(view);
        container = (RelativeLayout) view.findViewById(R.id.map_nav_top_red_info);
        // Width matches the parent and height equals the status bar height, so the bar takes the
        // place of the status bar.
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        messageText = (TextView) view.findViewById(R.id.map_nav_top_red_text);
    }

    /**
     * Starts from a 20 dp fallback and replaces it with the system status_bar_height dimension
     * when the lookup finds one (getIdentifier returns 0 when it finds none).
     */
    private int getStatusBarHeight() {
        int dimensionPixelSize = (int) CommonUtil.dpToPx(getContext(), 20.0F);
        if (getResources2() != null) {
            int identifier = getResources2().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                dimensionPixelSize = getResources2().getDimensionPixelSize(identifier);
            }
        }
        return dimensionPixelSize;
    }

    /**
     * Clears the window's fullscreen flag and hides the bar.
     */
    @Override
    public void show() {
        ((FragmentActivity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container.setVisibility(View.GONE);
    }

    /**
     * Sets fullscreen and shows the bar with the GPS-weak text and icon. The icon gets 14 dp
     * bounds because setCompoundDrawables draws with the drawable's own bounds.
     */
    @Override
    public void hide() {
        ((FragmentActivity) getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container.setVisibility(View.VISIBLE);
        if (messageText != null) {
            messageText.setText(getResources2().getString(R.string.map_nav_gps_weak_text));
            Drawable top = getResources2().getDrawable(R.drawable.map_nav_gps_weak_icon);
            top.setBounds(0, 0, (int) CommonUtil.dpToPx(getContext(), 14.0F), (int) CommonUtil.dpToPx(getContext(), 14.0F));
            messageText.setCompoundDrawables(top, null, null, null);
        }
    }

    /**
     * Same as hide but with the network-weak text and icon.
     */
    @Override
    public void release() {
        ((FragmentActivity) getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container.setVisibility(View.VISIBLE);
        if (messageText != null) {
            messageText.setText(getResources2().getString(R.string.map_nav_net_weak_text));
            Drawable top = getResources2().getDrawable(R.drawable.map_nav_net_weak_icon);
            top.setBounds(0, 0, (int) CommonUtil.dpToPx(getContext(), 14.0F), (int) CommonUtil.dpToPx(getContext(), 14.0F));
            messageText.setCompoundDrawables(top, null, null, null);
        }
    }

    /**
     * INVISIBLE counts as not visible; only VISIBLE returns true.
     */
    @Override
    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setNightMode(boolean isDarkMode) {

    }
}
