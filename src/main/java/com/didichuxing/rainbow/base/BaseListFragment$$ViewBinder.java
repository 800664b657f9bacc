/*
 * Fills and clears BaseListFragment's six view fields for ButterKnife. bind finds each view by id
 * in source and casts it to the field's type, so the inflated layout must contain all six ids.
 * unbind nulls the same six fields, so the fragment keeps no view references after teardown.
 */
package com.didichuxing.rainbow.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.widget.EmptyLayout;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The description string names the field in the error ButterKnife raises when the id is
        // missing or the view has the wrong type.
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mRecyclerView = (LuRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mEmptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        // error_layout must be an EmptyLayout, since the cast here and every setErrorType call in
        // the fragment depend on that type.
        target.mErrorLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
        target.mDynamicHeaderView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_header_view, "field 'mDynamicHeaderView'"), R.id.dynamic_header_view, "field 'mDynamicHeaderView'");
        target.mDynamicFooterView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_footer_view, "field 'mDynamicFooterView'"), R.id.dynamic_footer_view, "field 'mDynamicFooterView'");
    }

    @Override
    public void unbind(T target) {
        // Cleared in the same order bind assigned them; every field bind sets is reset here.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mErrorLayout = null;
        target.mDynamicHeaderView = null;
        target.mDynamicFooterView = null;
    }
}
