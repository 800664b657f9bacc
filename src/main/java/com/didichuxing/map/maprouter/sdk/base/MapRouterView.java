/*
 * Wraps a router view obtained from MapRouterViewFactory in a RelativeLayout, so it can be placed
 * in layouts and fills the whole area. Every lifecycle and key call is forwarded unchanged to that
 * internal view. The presenter it exposes is captured once at construction. Nothing here hooks the
 * Android lifecycle on its own, so hosts must call the lifecycle methods themselves.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * this class is <br>
 * maprouter view
 */
@Keep
public class MapRouterView extends RelativeLayout implements NavViewContract.RouterView {

    private NavViewContract.RouterView internalView;
    private NavViewContract.Presenter mapRouterPresenter;

    public MapRouterView(@NonNull Context context) {
        this(context, null);
    }

    public MapRouterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors end here, with -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public MapRouterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The factory result is cast to View below, so it must be a View subclass as well as a
        // RouterView, or the cast throws.
        internalView = MapRouterViewFactory.createRouterView(context);
        addView((View) internalView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Read once, right after the view is created. getPresenter keeps returning this value even
        // if the internal view later exposes a different presenter.
        mapRouterPresenter = internalView.getPresenter();
    }

    @Override
    public NavViewContract.Presenter getPresenter() {
        return mapRouterPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        internalView.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        internalView.onStart();
    }

    @Override
    public void onResume() {
        internalView.onResume();
    }

    @Override
    public void onPause() {
        internalView.onPause();
    }

    @Override
    public void onStop() {
        internalView.onStop();
    }

    @Override
    public void onDestroy() {
        internalView.onDestroy();
    }

    @Override
    public boolean isOnKeyDownAction() {
        return internalView.isOnKeyDownAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return internalView.onKeyDown(keyCode, event);
    }
}
