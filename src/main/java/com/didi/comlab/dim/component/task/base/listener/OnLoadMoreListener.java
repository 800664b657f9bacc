/*
 * Single no-argument callback that signals more items should be loaded.
 */
package com.didi.comlab.dim.component.task.base.listener;

/**
 * Description: OnLoadMoreListener <br>
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
