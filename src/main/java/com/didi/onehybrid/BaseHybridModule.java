package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

/**
 * A module exported to hybrid pages ({@link FusionEngine#export}); the web view makes one a page,
 * with the page's container.
 */
public abstract class BaseHybridModule {

    public BaseHybridModule(HybridableContainer container) {
    }
}
