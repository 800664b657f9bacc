package com.didi.comlab.dim.component.task.base.provider;

import android.view.View;
import android.view.ViewGroup;

import com.didi.comlab.dim.component.task.base.BaseQuickAdapter;
import com.didi.comlab.dim.component.task.base.util.AdapterUtilsKt;
import com.didi.comlab.dim.component.task.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes and binds the rows of one item view type of a multi-type adapter, and takes their clicks.
 */
public abstract class BaseItemProvider<T> {

    private WeakReference<BaseQuickAdapter<T, BaseViewHolder>> adapterReference;

    private final List<Integer> childClickViewIds = new ArrayList<>();

    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        adapterReference = new WeakReference<>(adapter);
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapterReference == null ? null : adapterReference.get();
    }

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, T item);

    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaseViewHolder(AdapterUtilsKt.getItemView(parent, getLayoutId()));
    }

    /** A click on the whole row. */
    public void onClick(BaseViewHolder helper, View view, T data, int position) {
    }

    /** A click on one of the views named by addChildClickViewIds. */
    public void onChildClick(BaseViewHolder helper, View view, T data, int position) {
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    public List<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
