/*
 * Single no-argument callback, registered through UpFetchListenerImp.
 */
package com.didi.comlab.dim.component.task.base.listener;

/**
 * Description: OnUpFetchListener <br>
 */
public interface OnUpFetchListener {
    void onUpFetch();
}
