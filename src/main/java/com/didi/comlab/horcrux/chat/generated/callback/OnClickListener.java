package com.didi.comlab.horcrux.chat.generated.callback;

import android.view.View;

/**
 * Forwards a view click to the shared Listener tagged with mSourceId, so one listener can serve
 * many views and tell them apart by id.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        this.mListener._internalCallbackOnClick(this.mSourceId, callbackArg_0);
    }

    /**
     * A callback receives the following parameters.
     * <ul>
     * <li>{@code view} The view that was clicked.</li>
     * </ul>
     */
    public interface Listener {
        /**
         * sourceId is the id given at construction; the listener must branch on it to know which
         * view fired.
         */
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
