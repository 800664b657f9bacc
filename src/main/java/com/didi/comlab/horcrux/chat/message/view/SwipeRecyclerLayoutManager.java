package com.didi.comlab.horcrux.chat.message.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The message list's layout manager: a vertical list whose scrolling {@link SwipeRecyclerView}
 * stops while a row is swiped sideways (to reply) and lets go after.
 */
public class SwipeRecyclerLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public SwipeRecyclerLayoutManager(Context context) {
        super(context);
    }

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
