/*
 * Splits the favourites list into three roles: a loader that fetches a page by query, offset and
 * type, a view that shows it, and a listener for paging and query changes.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.model.FavouriteInfo;

public interface FavouriteContract {
    interface FavouriteListLoader {
        void requestData(final String query, final int offset, final int type, final boolean append);
    }

    interface FavouriteListView {
        void showFavourites(final FavouriteInfo info, final boolean append);
    }

    interface FavouriteListListener {
        void onLoadMore();

        void onQueryChanged(final String query);
    }
}
