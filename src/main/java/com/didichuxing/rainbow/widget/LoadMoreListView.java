/*
 * A ListView with a footer that asks an OnLoadMoreListener for more data when the user scrolls to
 * the last row. The view listens to its own scroll events and forwards them to any outer scroll
 * listener. loading stays true after a request until setCanLoadMore is called, so callers must
 * call it when each load finishes to allow the next one.
 */
package com.didichuxing.rainbow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.didichuxing.rainbow.R;

/**
 * 具有自动加载和手动加载功能
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    //是否正在加载更多
	private boolean loading = false;

    //是否能够加载更多数据（当不可以加载更多时，即便满足上拉加载也不加载）

	private boolean canLoadMore = true;

    /**
     * The scroll listener of the outer caller.
     */
	private OnScrollListener scrollListener;

    /**
     * The listener which listen to loading actions.
     */
	private OnLoadMoreListener loadMoreListener;
	 /**
     * The view where showing loading tips.
     */
	private View loadMoreView;

    /**
     * The current scroll state.
     */
	private int scrollState;
	private RelativeLayout footerView;
	private LayoutInflater inflater;
	
	public LoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

    private void initFooter(Context context) {
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (RelativeLayout) inflater.inflate(R.layout.common_load_more_footer, this,false);
		loadMoreView = (View) footerView.findViewById(R.id.layout_loadm_more);
		addFooterView(footerView);
		// The setOnScrollListener override below only stores the caller's listener, so the super
		// call is needed to register this view as the real listener.
		super.setOnScrollListener(this);
	}


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null) {
        	// When everything fits on screen, counting the footer in totalItemCount, the footer is
        	// hidden and no load starts.
        	if(visibleItemCount == totalItemCount){
        		loadMoreView.setVisibility(GONE);
        		return;
        	}
            // Example: first 5, 6 visible, 11 total gives 11 >= 11, so the last row (the footer)
            // is on screen.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                // Requiring a non-idle scroll state means a load starts only during a user scroll,
                // not when the adapter first fills the list.
                if(!loading && scrollState !=SCROLL_STATE_IDLE) {
                    // When no more data can be loaded, the footer is shown but no request is made.
                    if (!canLoadMore) {
                        loadMoreView.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreView.setVisibility(View.VISIBLE);
                        loading = true;
                        loadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onScroll to check before forwarding; both callbacks reach the outer listener.
        this.scrollState=scrollState;
        if (scrollListener != null) {
        	scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Keeps the caller's listener for forwarding instead of replacing this view as the real
		// listener.
		scrollListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

    /**
     * Ends the current load: clears loading and hides the footer, allowing the next
     * scroll-to-bottom to trigger again if canLoadMore is true.
     */
    public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loading = false;
		loadMoreView.setVisibility(GONE);
	}

    /**
     * Called from onScroll after loading is set; calling it directly does not set loading.
     */
    public void loadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
