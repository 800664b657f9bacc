package com.didichuxing.rainbow.ui.action;

import android.view.View;

import java.util.Map;

/**
 * 针对不同View产生的事件的处理
 */
public interface ViewActionListener {

    /**
     * 针对不同View产生的事件的处理
     */
    void onViewAction(View v, String viewType, String keyMsg, Map<String, Object> params);
}
