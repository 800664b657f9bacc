package com.didi.comlab.dim.component.task.base.listener;

/**
 * Description: Load more listener <br>
 */
public interface LoadMoreListenerImp {

    /**
     * set load more listener
     *
     * @param listener OnLoadMoreListener
     */
    void setOnLoadMoreListener(OnLoadMoreListener listener);
}
