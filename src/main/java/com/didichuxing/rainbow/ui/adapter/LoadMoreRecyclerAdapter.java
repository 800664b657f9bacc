/*
 * Abstract RecyclerView adapter base whose only content is a private three-value loading-state
 * enum.
 */
package com.didichuxing.rainbow.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private enum LoadState {
        LOADING, LOADED, LOADED_NO_MORE;
    }
}
