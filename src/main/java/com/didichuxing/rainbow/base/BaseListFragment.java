/*
 * Base fragment for a paged, pull-to-refresh list. Subclasses supply createAdapter and
 * requestPage, then report results through showItems or onLoadFailed. initViewsAndEvents wraps the
 * adapter in b_2 for the LuRecyclerView and wires the swipe and retry listeners. pageIndex counts
 * requested pages: loadData increments it before requestPage, so showItems sees 1 for the first
 * page. refreshState blocks overlapping swipes until finishLoading clears it.
 */
package com.didichuxing.rainbow.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.cynolio.droid.event.EventMessage;
import com.cynolio.droid.fragment.BaseFragment;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.Entity;
import com.didichuxing.rainbow.utils.LogUtils;
import com.didichuxing.rainbow.widget.EmptyLayout;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created by createAdapter in initViewsAndEvents. Subclasses read and write items here, not
     * through wrapperAdapter.
     */
    protected ListAdapter<T> adapter;
    // 1 while a refresh is in progress
    public int refreshState = 0;
    @Bind(R.id.empty_layout)
    public LinearLayout mEmptyLayout;
    @Bind(R.id.error_layout)
    public EmptyLayout mErrorLayout;
    @Bind(R.id.recycler_view)
    public LuRecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.dynamic_footer_view)
    public LinearLayout mDynamicFooterView;
    @Bind(R.id.dynamic_header_view)
    public LinearLayout mDynamicHeaderView;
    protected b_2 wrapperAdapter;
    /**
     * True after onVisibilityChanged(true) was reported, so a hidden report is only sent after a
     * visible one.
     */
    protected boolean loadRequested;
    /**
     * Pages requested so far. 0 means nothing is loaded yet, and 1 marks the first page in
     * showItems.
     */
    protected int pageIndex = 0;
    protected int itemOffset = 0;
    protected int totalCount = 0;
    protected final int pageSize = 10;
    /**
     * Set once setUserVisibleHint runs with a view present. It keeps onViewCreated from reporting
     * visibility a second time.
     */
    private boolean userHintSeen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here makes a recreated fragment track visibility from scratch.
        resetFlags();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment that became visible before its view existed, when setUserVisibleHint
        // returned early because rootView was null.
        if (!this.userHintSeen && getUserVisibleHint()) {
            onVisibilityChanged(true);
            this.loadRequested = true;
        }
    }

    @Override
    public void onEventComing(EventMessage event) {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    protected void initViewsAndEvents() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = createAdapter();
        // The wrapper must exist before setAdapter, because the recycler view is given the wrapper
        // and not the raw adapter.
        this.wrapperAdapter = new b_2(this.adapter);
        this.mRecyclerView.setAdapter(this.wrapperAdapter);
        // -1 is MATCH_PARENT, so the inflated empty view fills mEmptyLayout in both directions.
        this.mEmptyLayout.addView(getLayoutInflater().inflate(getEmptyLayoutId(), null), new LinearLayout.LayoutParams(-1, -1));
        this.mRecyclerView.setEmptyView(this.mEmptyLayout);
        this.mSwipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swiperefresh_colors));
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        if (isNetworkErrorMode()) {
            this.mErrorLayout.setErrorType(2);
            loadData();
        } else if (shouldShowEmpty()) {
            this.mErrorLayout.setErrorType(4);
            this.mEmptyLayout.setVisibility(0);
        }
        this.mErrorLayout.setNetErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to 0 makes loadData request page 1, so showItems replaces the list
                // instead of appending to it.
                BaseListFragment.this.pageIndex = 0;
                BaseListFragment.this.mErrorLayout.setErrorType(2);
                BaseListFragment.this.loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, only super records the hint.
        if (rootView == null) {
            return;
        }
        this.userHintSeen = true;
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            this.loadRequested = true;
        } else if (this.loadRequested) {
            onVisibilityChanged(false);
            this.loadRequested = false;
        }
    }

    private void resetFlags() {
        this.userHintSeen = false;
        this.loadRequested = false;
    }

    @Override
    public void onRefresh() {
        // A second swipe while refreshState is 1 is ignored. finishLoading, called from
        // onLoadFailed, sets it back to 0.
        if (refreshState != 1) {
            showRefreshing();
            refreshState = 1;
            this.pageIndex = 0;
            loadData();
        }
    }

    protected void loadData() {
        LogUtils.debug("requestData " + this.pageIndex);
        // Only a first load into an empty list hides the empty view and shows the error layout in
        // type 2 while the request runs.
        if (this.pageIndex == 0 && this.adapter.getItemCount() == 0) {
            this.mEmptyLayout.setVisibility(8);
            SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(8);
                this.mEmptyLayout.setVisibility(0);
                this.mErrorLayout.setErrorType(2);
            }
        }
        // Incremented before the request. For example, onRefresh sets 0, this makes it 1, and a
        // later load-more makes it 2.
        this.pageIndex++;
        requestPage();
    }

    protected abstract void requestPage();

    protected abstract ListAdapter<T> createAdapter();

    protected boolean isNetworkErrorMode() {
        return false;
    }

    protected void showItems(List<T> items) {
        // A null result is treated as an empty page, so a first page still clears old data.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.mErrorLayout.setErrorType(4);
        // Page 1 replaces the adapter contents; any later page is appended.
        if (this.pageIndex == 1) {
            this.adapter.setData(items);
        } else {
            this.adapter.addData(items);
        }
        // Tested after the merge, so an empty later page does not count as empty when earlier
        // items exist.
        if (this.adapter.getItemCount() == 0) {
            this.mSwipeRefreshLayout.setEnabled(false);
            this.mDynamicFooterView.setVisibility(8);
            // Subclasses that return false here and true from shouldShowEmpty get the empty layout
            // instead of the no-data error.
            if (isNoDataErrorEnabled()) {
                this.mErrorLayout.setNoDataContent(getEmptyText());
                this.mErrorLayout.setErrorType(3);
            } else if (shouldShowEmpty()) {
                this.mErrorLayout.setVisibility(8);
                this.mEmptyLayout.setVisibility(0);
            }
        } else {
            if (!this.mSwipeRefreshLayout.isEnabled()) {
                this.mSwipeRefreshLayout.setEnabled(true);
            }
            this.mEmptyLayout.setVisibility(8);
            this.mSwipeRefreshLayout.setVisibility(0);
            this.mRecyclerView.setVisibility(0);
        }
    }

    protected void onLoadFailed() {
        // Runs first so refreshState returns to 0 and another swipe is accepted.
        finishLoading();
        // At 0 no page was counted, so there is nothing to undo.
        if (this.pageIndex == 0) {
            this.mEmptyLayout.setVisibility(8);
            this.mErrorLayout.setErrorType(1);
            return;
        }
        // Steps back so the failed page is requested again. For example, page 3 fails, pageIndex
        // drops to 2, and the next loadData asks for page 3.
        this.pageIndex--;
        this.mEmptyLayout.setVisibility(8);
        this.mErrorLayout.setErrorType(1);
    }

    protected boolean isNoDataErrorEnabled() {
        return true;
    }

    protected String getEmptyText() {
        return getString(R.string.no_results);
    }

    protected boolean shouldShowEmpty() {
        return false;
    }

    protected int getEmptyLayoutId() {
        return R.layout.view_listview_empty;
    }

    protected void onLoadComplete() {
    }

    protected void finishLoading() {
        stopRefreshing();
        refreshState = 0;
    }

    protected void showRefreshing() {
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(true);
            // Swiping stays disabled during the refresh; stopRefreshing enables it again.
            this.mSwipeRefreshLayout.setEnabled(false);
            this.mRecyclerView.setRefreshing(true);
            this.mErrorLayout.setErrorType(4);
        }
    }

    protected void stopRefreshing() {
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(false);
            this.mSwipeRefreshLayout.setEnabled(true);
        }
        if (this.mRecyclerView != null) {
            // Subclasses that return false from shouldLoadMore get onLoadComplete instead of the
            // recycler view call with 10.
            if (shouldLoadMore()) {
                this.mRecyclerView.a(10);
            } else {
                onLoadComplete();
            }
        }
    }

    protected boolean shouldLoadMore() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.base_list_fragment;
    }

    /**
     * Registers the fragment with the event bus. onEventComing ignores events unless a subclass
     * overrides it.
     */
    @Override
    public boolean isRegisteredEventBusHere() {
        return true;
    }
}
