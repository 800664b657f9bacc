/*
 * Callback run on dismiss, passing a single untyped Object argument.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

/**
 * dismiss 消失后的监听
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
