package com.didi.comlab.horcrux.core.conversation.adapter.realm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Child;

/**
 * The view holder of a child row; the adapter sets the child it shows.
 */
public class ChildViewHolder<C extends Child> extends RecyclerView.ViewHolder {
    public C child;
    /** The adapter that made this holder. */
    public RealmExpandableRecyclerAdapter expandableAdapter;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public C getChild() {
        return child;
    }
}
