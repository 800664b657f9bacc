/*
 * Package-private contract for registering BizEventListener callbacks and initialising with a
 * Context.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

import android.content.Context;

interface BizInitializer {
    void addListener(BizEventListener listener);

    void init(Context context);
}
