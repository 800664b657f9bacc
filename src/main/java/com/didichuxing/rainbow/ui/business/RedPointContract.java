/*
 * Single callback carrying red-point info together with a re-login flag.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.model.RedPointInfo;

public interface RedPointContract {
    interface RedPointListener {
        void onRedPointLoaded(final RedPointInfo redPointInfo, final boolean reLogin);
    }
}
