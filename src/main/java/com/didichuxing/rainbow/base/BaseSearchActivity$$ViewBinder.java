/*
 * Binds and clears BaseSearchActivity's single SearchView field for ButterKnife. bind requires a
 * view with id tvSearch in source, and unbind sets the field back to null.
 */
package com.didichuxing.rainbow.base;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.widget.SearchView;

public class BaseSearchActivity$$ViewBinder<T extends BaseSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mSearchView = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.tvSearch, "field 'mSearchView'"), R.id.tvSearch, "field 'mSearchView'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchView = null;
    }
}
