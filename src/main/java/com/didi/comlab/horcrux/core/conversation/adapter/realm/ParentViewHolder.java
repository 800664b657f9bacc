package com.didi.comlab.horcrux.core.conversation.adapter.realm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Child;
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Parent;

/**
 * The view holder of a header row; a click on it (or on the view that setMainItemClickToExpand
 * chooses) expands or collapses the parent and tells the adapter.
 */
public class ParentViewHolder<P extends Parent, C extends Child> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Tells the adapter that the parent at a flat position was expanded or collapsed. */
    public interface ParentViewHolderExpandCollapseListener {
        void onParentExpanded(int flatParentPosition);

        void onParentCollapsed(int flatParentPosition);
    }

    public P parent;
    /** The adapter that made this holder. */
    public RealmExpandableRecyclerAdapter expandableAdapter;
    private boolean expanded;
    private ParentViewHolderExpandCollapseListener listener;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public P getParent() {
        return parent;
    }

    /** Makes the whole row toggle the parent; a holder may choose another view instead. */
    public void setMainItemClickToExpand() {
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Called as the parent expands (true) or collapses (false) by a click. */
    public void onExpansionToggled(boolean expanded) {
    }

    public void setParentViewHolderExpandCollapseListener(ParentViewHolderExpandCollapseListener listener) {
        this.listener = listener;
        setMainItemClickToExpand();
    }

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(true);
        if (listener != null) {
            listener.onParentExpanded(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(false);
        if (listener != null) {
            listener.onParentCollapsed(getAdapterPosition());
        }
    }
}
