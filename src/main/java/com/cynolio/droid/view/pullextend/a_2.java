package com.cynolio.droid.view.pullextend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the lists in a pull-extend header: one item layout, the items in mDatas, each
 * row bound by convert.
 */
public abstract class a_2<T> extends RecyclerView.Adapter<b_2> {
    protected final List<T> mDatas = new ArrayList<>();
    private final int layoutId;

    public a_2(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public b_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new b_2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull b_2 holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(b_2 holder, int position);
}
