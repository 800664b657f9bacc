package com.didi.comlab.dim.component.task.base.listener;

public interface UpFetchListenerImp {

    /**
     * set up fetch listener
     *
     * @param listener OnUpFetchListener
     */
    void setOnUpFetchListener(OnUpFetchListener listener);
}
