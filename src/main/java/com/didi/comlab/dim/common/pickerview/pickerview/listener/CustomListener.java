/*
 * Callback that hands a View to the caller to set up a custom layout.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

import android.view.View;

/**
 * 自定义布局
 */
public interface CustomListener {

    void customLayout(View view);

}
