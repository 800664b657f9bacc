/*
 * Callbacks for the main page: delivery of loaded page info, and completion.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.model.MainPageInfo;

public interface MainPageContract {
    interface MainPageInfoListener {
        void onMainPageLoaded(final MainPageInfo mainPageInfo);
    }

    interface MainPageCompleteListener {
        void onComplete();
    }
}
