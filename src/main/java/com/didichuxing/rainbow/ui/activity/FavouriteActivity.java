/*
 * Shows one type of favourites as a paged list. The presenter fetches pages and calls back
 * showFavourites, which updates the footer and no-data view. It then either appends a new page or
 * merges a refreshed first page into favouriteItems, the list the adapter draws from. Scrolling to
 * the end calls loadMore for the next page, while a local broadcast either removes an unstarred
 * item and refreshes page 1 or closes the screen; currentPage, hasMore and favouriteItems are the
 * state these paths share, and lock guards the merge and the removal.
 */
package com.didichuxing.rainbow.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.ui.adapter.FavouriteAdapter;
import com.didichuxing.rainbow.ui.business.FavouriteContract;
import com.didichuxing.rainbow.ui.business.FavouriteHelper;
import com.didichuxing.rainbow.ui.business.FavouritePresenter;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页
 */
public class FavouriteActivity extends BaseEventActivity implements FavouriteContract.FavouriteListListener,FavouriteContract.FavouriteListView{

    TitleBar titleBar;
    RecyclerView recyclerView;
    protected View noDataView;
    protected FavouriteAdapter adapter;
    protected FavouriteContract.FavouriteListLoader presenter;
    /**
     * Replaced in onCreate by the "search" extra, so it is null when the intent has none.
     */
    protected String searchKeyword = "";
    /**
     * Page number last appended; 0 until the first page arrives.
     */
    protected int currentPage;
    /**
     * Set false once a response's page equals its total_page; loadMore then stops requesting.
     */
    protected boolean hasMore = true;
    /**
     * The same list is handed to the adapter, so changes here show after notifyDataSetChanged.
     */
    protected List<FavouriteInfo.FavouriteItem> favouriteItems= new ArrayList<>();
    private int lastVisiblePosition = 0;
    protected int type;
    protected String channelId;
    View rootView;
    private Object lock = new Object();

    @Override
    protected View getLoadingTarget() {
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favourite;
    }

    @Override
    protected void initViews() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (!StatusBarUtils.setDarkStatusIcon(FavouriteActivity.this, true)){
            StatusBarUtils.setTintColor(FavouriteActivity.this,0x55000000);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }

        rootView = findViewById(R.id.rootView);
        recyclerView = (RecyclerView) findViewById(R.id.fav_container);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        noDataView = findViewById(R.id.view_no_data);
        // type defaults to 0 when the extra is missing; it picks the title and the adapter mode.
        type = getIntent().getIntExtra("type",0);
        searchKeyword = getIntent().getStringExtra("search");
        channelId = getIntent().getStringExtra("channelId");

        setupTitleBar();

        setupRecyclerView();

        // The presenter must exist before applyLabelAsTitle, which sends the first request; the
        // adapter is set up first because showFavourites and subclass overrides use it.
        presenter = new FavouritePresenter(this);

        applyLabelAsTitle();

        FavouriteHelper.registerActionReceiver(favouriteReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate from the local broadcast manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(favouriteReceiver);
    }

    /**
     * Shows a loading dialog and asks for page 1 of the current keyword and type; showFavourites
     * dismisses all dialogs when the answer arrives.
     */
    protected void applyLabelAsTitle() {
        DialogManager.getInstance().showLoadingDialogWithMessage(FavouriteActivity.this,false, -1);
        presenter.requestData(searchKeyword,type,1,false);
    }

    protected final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private void setupTitleBar() {
        if (titleBar == null) {
            return;
        }

        titleBar.setTitle(FavouriteHelper.getFavouriteTypeName(type), backClickListener, "", null);

    }

    protected FavouriteAdapter createAdapter(){
        FavouriteAdapter favouriteAdapter;
        // Type 0 passes true as the adapter's last argument, every other type false.
        if(type != 0){
            favouriteAdapter = new FavouriteAdapter(this, favouriteItems,channelId,false);
        } else{
            favouriteAdapter = new FavouriteAdapter(this, favouriteItems,channelId,true);
        }
        favouriteAdapter.setSearchListener(this);
        return favouriteAdapter;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling settles with the last adapter item visible; e.g. 11
                // items and last visible position 10 match.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()){
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void showFavourites(FavouriteInfo favouriteInfo,boolean isUpdate) {

        // Responses that arrive after the activity is finishing or destroyed are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        DialogManager.getInstance().dismissAllDialogs();
        Logger2.logDebugWithTag("FavouriteActivity", "update: *********  info is :" + favouriteInfo);

        // Footer codes: null info gives 0; an empty page with an empty list gives 4 plus the
        // no-data view; an empty page after earlier items gives 2; a page under 10 items gives 2,
        // otherwise 3.
        if (favouriteInfo == null) {
            noDataView.setVisibility(View.GONE);
            adapter.updateFooter(0);
            return;
        }
        if(CollectionUtil.isEmpty(favouriteInfo.favouriteList)&& favouriteItems.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            adapter.updateFooter(4);
            return;
        }
        if(CollectionUtil.isEmpty(favouriteInfo.favouriteList)){
            noDataView.setVisibility(View.GONE);
            adapter.updateFooter(2);
            return;
        }

        noDataView.setVisibility(View.GONE);
        if(favouriteInfo.favouriteList.size() < 10 ) {
            adapter.updateFooter(2);
        } else {
            adapter.updateFooter(3);
        }

        // e.g. page 3 with total_page 3 sets hasMore false; page 2 of 3 keeps it true.
        hasMore = (favouriteInfo.page == favouriteInfo.total_page) ? false : true;

        Logger2.logDebugWithTag("FavouriteActivity","info size:"+favouriteInfo.favouriteList.size());
        if (!isUpdate) {
            // A repeated response for the page already appended is ignored, so items are not added
            // twice; e.g. currentPage 2 and page 2 skip, page 3 appends.
            if (currentPage != favouriteInfo.page ) {
                currentPage = favouriteInfo.page;
                favouriteItems.addAll(favouriteInfo.favouriteList);
            }
        } else {
           //update
            synchronized (lock) {
                // Refresh path: adds only items whose favorite_id is not already listed; nothing
                // is removed or reordered, and an existing item with a null id never matches.
                for (FavouriteInfo.FavouriteItem item : favouriteInfo.favouriteList) {
                    boolean contains = false;
                    for (FavouriteInfo.FavouriteItem item1 : favouriteItems) {
                        if (item1.favorite_id != null && item1.favorite_id.equals(item.favorite_id)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        favouriteItems.add(item);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

    }


    protected void loadMore() {
        // With no more pages, shows footer 2 only if something is listed and sends no request.
        if(!hasMore){
            Logger2.logErrorWithTag("FavouriteActivity","loadMore():  no more data , return ! -----");
            if(favouriteItems.size() > 0) {
                adapter.updateFooter(2);
            }
            return;
        }
        Logger2.logDebugWithTag("FavouriteActivity","loadMore()***************");
        // Footer 1 while the next page, currentPage + 1, is requested.
        adapter.updateFooter(1);

        presenter.requestData(searchKeyword,type,currentPage+1,false);
    }

    private BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(FavouriteHelper.ACTION_FAVOURITE_UNSTAR)){
                // A missing id becomes an empty string so the equals call below never runs on
                // null.
                String favouriteID =
                        intent.getStringExtra("id") == null ? ""
                                : intent.getStringExtra("id");

                for (FavouriteInfo.FavouriteItem item : favouriteItems) {
                    if (favouriteID.equals(item.favorite_id)) {
                        // The method returns right after removing, so the loop never continues
                        // over the list it just changed; page 1 is then reloaded with isUpdate
                        // true.
                        synchronized (lock) {
                            favouriteItems.remove(item);
                            if(adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                        reloadFirstPage();
                        return;
                    }
                }

            }
            if(intent.getAction().equals(FavouriteHelper.ACTION_FAVOURITE_CLOSE)){
                // The close action only finishes the screen when it was opened with a channel id.
                if(!TextUtils.isEmpty(channelId)) {
                    finish();
                }
            }
        }
    };

    /**
     * Requests page 1 as an update, so showFavourites merges by favorite_id instead of checking
     * currentPage.
     */
    private void reloadFirstPage() {
        presenter.requestData(searchKeyword,type,1,true);
    }

    /**
     * 点击更多到收藏搜索结果页
     */
    @Override
    public void onLoadMore(){
        // Opens the search page with this type and channel id; no "search" extra is passed, so its
        // keyword starts null.
        Intent intent = new Intent(this, FavouriteSearchResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("channelId", channelId);
        startActivity(intent);
    }


    @Override
    public void onQueryChanged(String keyword){

    }

}
