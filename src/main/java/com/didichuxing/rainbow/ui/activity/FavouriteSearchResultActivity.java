/*
 * Reuses the favourites list as a search page on its own layout. Nothing loads at start; each
 * query change clears the list, resets currentPage to 0 and requests page 1 for the keyword, and
 * the inherited showFavourites fills in the results. Paging to later pages only runs while the
 * keyword is empty.
 */
package com.didichuxing.rainbow.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.ui.adapter.FavouriteAdapter;
import com.didichuxing.rainbow.utils.Logger2;

/**
 * 收藏搜索结果页
 */
public class FavouriteSearchResultActivity extends FavouriteActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_favourite_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the no-data view up again after the base onCreate has run.
        noDataView = findViewById(R.id.view_no_data);
        Logger2.logError("type:"+type);
        Logger2.logError("searche:"+searchKeyword);
    }

    @Override
    protected FavouriteAdapter createAdapter(){
        FavouriteAdapter favouriteAdapter =  new FavouriteAdapter(this, favouriteItems,channelId,false);
        favouriteAdapter.setSearchListener(this);
        favouriteAdapter.setSearchEditMode(true);
        //手动设置类型
        favouriteAdapter.setSearchType(type);
        return favouriteAdapter;
    }

    /**
     * Replaces the base start-up request: no dialog and no request, only footer 3.
     */
    @Override
    protected void applyLabelAsTitle() {
        Logger2.logError("requestData*******: FOOT_STATUS_LOADED");
        adapter.updateFooter(3);
    }

    @Override
    public void showFavourites(FavouriteInfo favouriteInfo,boolean isUpdate){
        super.showFavourites(favouriteInfo,isUpdate);
    }



    @Override
    protected void loadMore(){

        // Any non-empty keyword stops paging, as does hasMore being false.
        if(!hasMore || !TextUtils.isEmpty(searchKeyword)){
            Logger2.logErrorWithTag("FavouriteSearchResultActivity","loadMore():  no more data , return!!! -----");
            if(favouriteItems.size() > 0) {
                adapter.updateFooter(2);
            }
            return;
        }
        Logger2.logDebugWithTag("FavouriteSearchResultActivity","loadMore()***************");
        adapter.updateFooter(1);
        presenter.requestData(searchKeyword,type,currentPage+1,false);
    }

    @Override
    public void onQueryChanged(String keyword){
        searchKeyword = keyword;
        setupTitleBar();
    }

    /**
     * Private, so the base onCreate still runs its own setupTitleBar, not this one. Resetting
     * currentPage to 0 lets the page-1 response pass the page check in showFavourites.
     */
    private void setupTitleBar() {
        favouriteItems.clear();
        currentPage = 0;
        adapter.notifyDataSetChanged();

        presenter.requestData(searchKeyword,type,1,false);
    }
}
