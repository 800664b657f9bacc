/*
 * Contracts for the router view and its presenter. RouterView adds key handling on top of
 * LifecycleView2, which mirrors host lifecycle callbacks and exposes a Presenter.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.didi.common.navigation.data.DriverProperty;

/**
 * This class is <br>
 * mvp 协议基类
 */
public interface NavViewContract {

    /**
     * view
     */
    interface RouterView extends LifecycleView2 {

        /**
         * 外部接管onkeydown
         */
        boolean isOnKeyDownAction();

        /**
         * 主Activity 的onkeydown事件
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * 基础presenter
     */
    interface Presenter {

        void setDriverProperty(DriverProperty dp);


        void setVisible(boolean visible);

        void reset();

        void setTips(String tips);
    }

    /**
     * MapRouterView forwards each of these to its internal view unchanged, so the internal view
     * sees them in the order the host calls them.
     */
    interface LifecycleView2 {

        void onCreate(@Nullable Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        /**
         * MapRouterView reads this once in its constructor and caches the result.
         */
        Presenter getPresenter();
    }


}
