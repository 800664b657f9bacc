/*
 * Pairs a view that receives OpenPageInfo through onOpenPage with a presenter started by loadData.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.model.OpenPageInfo;

public interface PageContracts {

    interface OpenPageView {
        void onOpenPage(OpenPageInfo openPageInfo);
    }

    interface Presenter {
        void loadData();
    }


}
