package com.didi.comlab.horcrux.core.conversation.adapter.realm;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.ability.logger.DIMLogger;
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Child;
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper;
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Parent;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter positions are laid out as header rows, then flatItemList, then footer rows; flatItemList
 * holds each parent followed by the children shown under it, and every public notify method
 * converts between parent indices, flat indices and adapter positions.
 */
public abstract class RealmExpandableRecyclerAdapter<P extends Parent, C extends Child, PVH extends ParentViewHolder<P, C>, CVH extends ChildViewHolder<C>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_FOOTER = 3;

    /**
     * Returned by getFlatParentPosition when no parent exists at the requested index; callers
     * check for it and stop.
     */
    private static final int INVALID_FLAT_POSITION = -1;

    /**
     * The expanded {@link Parent}/{@link Child} list.
     */
    protected List<ExpandableWrapper<P, C>> flatItemList;

    protected OrderedRealmCollection<P> parentList;

    /**
     * Children are keyed by Parent.getKey; each RealmResults carries at most one listener
     * registered by this adapter.
     */
    protected Map<String, RealmResults<C>> childrenMap;

    protected DIMLogger mLogger = DIMLogger.Companion.getLogger(this.getClass().getSimpleName());

    public RealmExpandableRecyclerAdapter() {
        flatItemList = new ArrayList<>();
        childrenMap = new HashMap<>();
    }

    /**
     * Listeners are detached from the old collections before the fields are replaced, and attached
     * to the new ones only after flatItemList is rebuilt, so no callback runs against a
     * half-swapped state.
     */
    public void updateDataSet(OrderedRealmCollection<P> parents, Map<String, RealmResults<C>> children) {
        removeChildCollectionListeners();
        removeParentCollectionListener(parentList);

        // Only managed collections can deliver change sets, so an unmanaged list is rejected; the
        // old listeners are already removed by then.
        if (parents.isManaged()) {
            parentList = parents;
            childrenMap = children;
        } else {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, for un-managed lists you can just use the RecyclerView.Adapter");
        }

        // A new parent listener instance is created per data set, so the remove calls above must
        // run before this line replaces the field.
        parentCollectionListener = createParentCollectionListener();

        flatItemList = generateFlattenedParentChildList(parentList, childrenMap);

        addParentCollectionListener(parentList);
        addChildCollectionListeners();
    }

    /**
     * Positions here count headers but not expanded children, so a position after the headers maps
     * straight to a parent index; with 2 headers, position 2 is parent 0.
     */
    public P getItem(int position) {
        if (position < getHeaderCount()) {
            return null;
        }
        // When the parent collection is invalid, every position past the headers returns null
        // instead of touching the collection.
        if (parentList.isValid() ? ((position >= parentList.size() + getHeaderCount())) : false) {
            return null;
        }
        return parentList.isValid() ? parentList.get(position - getHeaderCount()) : null;
    }

    /**
     * returns: {@link P}'s OrderedRealmCollection
     */
    public OrderedRealmCollection<P> getData() {
        return parentList;
    }

    protected void addParentCollectionListener(OrderedRealmCollection<P> data) {
        mLogger.i("addParentCollectionListener: data -> " + data);
        if (data instanceof RealmResults) {
            RealmResults<P> results = (RealmResults<P>) data;
            // Removing before adding keeps the same listener from being registered twice when this
            // is called again for the same collection.
            results.removeChangeListener(parentCollectionListener);
            results.addChangeListener(parentCollectionListener);
        } else if (data instanceof RealmList) {
            RealmList<P> list = (RealmList<P>) data;
            list.removeChangeListener(parentCollectionListener);
            list.addChangeListener(parentCollectionListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    protected void removeParentCollectionListener(OrderedRealmCollection<P> data) {
        if (data == null) {
            return;
        }
        // An invalid collection is skipped, since listeners cannot be removed from a closed Realm
        // collection.
        if (!data.isValid()) {
            return;
        }
        mLogger.d("removeParentCollectionListener: data -> " + data);
        if (data instanceof RealmResults) {
            RealmResults<P> results = (RealmResults<P>) data;
            results.removeChangeListener(parentCollectionListener);
        } else if (data instanceof RealmList) {
            RealmList<P> list = (RealmList<P>) data;
            list.removeChangeListener(parentCollectionListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    /**
     * add listener to all {@link ExpandableWrapper#children}
     *
     * @see #addChildCollectionListener(int)
     */
    protected void addChildCollectionListeners() {
        mLogger.i("addChildCollectionListeners");
        int parentListSize = parentList.size();
        for (int parentPosition = 0; parentPosition < parentListSize; parentPosition++) {
            addChildCollectionListener(parentPosition);
        }
    }

    /**
     * add listener to one {@link ExpandableWrapper#children}
     */
    protected void addChildCollectionListener(int parentPosition) {
        P parent = parentList.get(parentPosition);
        // Children are looked up by the parent's key; a parent with no entry in childrenMap simply
        // gets no child listener.
        RealmResults<C> result = childrenMap.get(parent.getKey());
        OrderedRealmCollectionChangeListener<RealmResults<C>> listener = createChildCollectionListener(parentPosition);
        if (result != null) {
            // Every listener on the child results is removed first, so one RealmResults never
            // holds listeners bound to two different parent indices.
            result.removeAllChangeListeners();
            result.addChangeListener(listener);
        }
    }

    protected void removeChildCollectionListeners() {
        mLogger.i("removeChildCollectionListeners");
        if (childrenMap == null) {
            return;
        }
        for (Map.Entry<String, RealmResults<C>> entry : childrenMap.entrySet()) {
            RealmResults<C> result = entry.getValue();
            // Results from a closed Realm are skipped for the same reason.
            if (!result.isValid()) {
                continue;
            }
            result.removeAllChangeListeners();
        }
    }

    protected void removeChildCollectionListener(int parentPosition) {
        P parent = parentList.get(parentPosition);
        RealmResults<C> result = childrenMap.get(parent.getKey());
        if (result != null) {
            result.removeAllChangeListeners();
        }
    }

    // ==================================================
    // Parent collection listener
    // ==================================================

    protected OrderedRealmCollectionChangeListener<OrderedRealmCollection<P>> createParentCollectionListener() {
        return (collection, changeSet) -> {
        };
    }

    private OrderedRealmCollectionChangeListener parentCollectionListener;

    /**
     * The listener captures the parent index at creation time, so it is only right while that
     * parent keeps its position; addChildCollectionListener recreates it after expand and
     * collapse.
     */
    protected OrderedRealmCollectionChangeListener<RealmResults<C>> createChildCollectionListener(final int parentPosition) {
        return (collection, changeSet) -> {
            // Child notifications arriving after the parent collection was closed or emptied are
            // dropped, since every later step reads parentList.
            if (!parentList.isValid() || parentList.isEmpty()) {
                return;
            }

            // A null change set means no fine-grained diff is available, so the whole list is
            // redrawn.
            if (changeSet == null) {
                notifyDataSetChanged();
                return;
            }

            // A folded parent has no child rows in flatItemList: only its wrapped children are
            // refreshed, for a later expand to read, and its own row is redrawn.
            final int foldedFlatPosition = getFlatParentPosition(parentPosition);
            if (foldedFlatPosition != INVALID_FLAT_POSITION && !flatItemList.get(foldedFlatPosition).isExpanded()) {
                P parent = parentList.get(parentPosition);
                flatItemList.get(foldedFlatPosition).setParent(parent, childrenMap.get(parent.getKey()));
                notifyItemChanged(foldedFlatPosition + getHeaderCount());
                return;
            }

            OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
            // Deletion ranges are walked from last to first so that removing a later range never
            // shifts the start index of an earlier one still to be processed.
            for (int i = deletions.length - 1; i >= 0; i--) {
                OrderedCollectionChangeSet.Range range = deletions[i];
                notifyChildRangeRemoved(parentPosition, range.startIndex, range.length);
                mLogger.i("createChildCollectionListener: Child collection listener: type -> delete, parentIndex -> " + parentPosition + ", childPosition -> " + range.startIndex + ", length -> " + range.length);
            }
            OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
            for (OrderedCollectionChangeSet.Range range : insertions) {
                notifyChildRangeInserted(parentPosition, range.startIndex, range.length);
                mLogger.i("createChildCollectionListener: Child collection listener: type -> insert, parentIndex -> " + parentPosition + ", childPosition -> " + range.startIndex);
            }
            OrderedCollectionChangeSet.Range[] changes = changeSet.getChangeRanges();
            for (OrderedCollectionChangeSet.Range range : changes) {
                int childPositionStart = range.startIndex;
                mLogger.i("createChildCollectionListener: Child collection listener: type -> change, parentIndex -> " + parentPosition + ", childPosition -> " + childPositionStart + ", length -> " + range.length);
                notifyChildRangeChanged(parentPosition, childPositionStart, range.length);
            }
            // After the child rows are patched, the parent row itself is refreshed so it can
            // redraw anything derived from its children; the flat index is looked up only now
            // because the removals and insertions above may have moved it.
            final int flatParentPosition = getFlatParentPosition(parentPosition);
            if (flatParentPosition == RealmExpandableRecyclerAdapter.INVALID_FLAT_POSITION) {
                mLogger.w("notifyChildRangeChanged: invalid position \"flatParentPosition\"");
                return;
            }
            // Flat positions index flatItemList only; the header rows in front of it must be added
            // to get an adapter position.
            notifyItemChanged(flatParentPosition + getHeaderCount());
        };
    }

    // ==================================================
    // Adapter Base
    // ==================================================

    /**
     * Callback called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        } else if (isParentViewType(viewType)) {
            PVH pvh = onCreateParentViewHolder(parent, viewType);
            pvh.setParentViewHolderExpandCollapseListener(mParentViewHolderExpandCollapseListener);
            pvh.expandableAdapter = this;
            return pvh;
        } else {
            CVH cvh = onCreateChildViewHolder(parent, viewType);
            cvh.expandableAdapter = this;
            return cvh;
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike
     * {@link android.widget.ListView ListView}, RecyclerView will not call
     * this method again if the position of the item changes in the data set unless the item itself
     * is invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        // Anything beyond the flat items plus the headers is a footer row, matching getItemCount.
        if (position >= flatItemList.size() + headerCount) {
            onBindFooterViewHolder(holder, position);
            return;
        }

        ExpandableWrapper<P, C> listItem = flatItemList.get(position - headerCount);
        if (listItem.isParent()) {
            PVH parentViewHolder = (PVH) holder;
            // The click-to-expand hook is reinstalled on every bind because view holders are
            // recycled between parent rows.
            if (parentViewHolder.shouldItemViewClickToggleExpansion()) {
                parentViewHolder.setMainItemClickToExpand();
            }
            parentViewHolder.parent = listItem.getParent();
            parentViewHolder.setExpanded(listItem.isExpanded());

            // Binding is skipped for Realm objects that were deleted or whose Realm was closed,
            // leaving the holder with its previous content.
            if (RealmObject.isValid(parentViewHolder.parent)) {
                // The index passed is the parent's index among parents, not its flat position.
                onBindParentViewHolder(parentViewHolder, getNearestParentPosition(position - headerCount), listItem);
            }
        } else {
            CVH childViewHolder = (CVH) holder;
            childViewHolder.child = listItem.getChild();
            if (RealmObject.isValid(childViewHolder.child)) {
                onBindChildViewHolder(childViewHolder, getNearestParentPosition(position - headerCount), getChildPosition(position - headerCount), listItem.getChild());
            }
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item that was added.
     * <p>
     * This callback will only be called when the {@link ExpandableWrapper} represents a {@link Parent}.
     * If the {@link ExpandableWrapper} represents a {@link Child}, {@link #onCreateChildViewHolder(ViewGroup, int)}
     * will be called.
     *
     * @param parent   The {@link ViewGroup} that the created {@link PVH} will be attached to.
     * @param viewType The viewType that is internally mapped to the desired {@link Parent} class.
     * @return A new {@link PVH} that can display the {@link Parent}'s data.
     * @see #onCreateChildViewHolder(ViewGroup, int)
     */
    public abstract PVH onCreateParentViewHolder(ViewGroup parent, int viewType);

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item that was added.
     * <p>
     * This callback will only be called when the {@link ExpandableWrapper} represents a {@link Child}.
     * If the {@link ExpandableWrapper} represents a {@link Parent}, {@link #onCreateParentViewHolder(ViewGroup, int)}
     * will be called.
     *
     * @param parent   The {@link ViewGroup} that the created {@link CVH} will be attached to.
     * @param viewType The viewType that is internally mapped to the desired {@link Child} class.
     * @return A new {@link CVH} that can display the {@link Child}'s data.
     * @see #onCreateParentViewHolder(ViewGroup, int)
     */
    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link PVH#itemView} to reflect the {@link Parent} at the given
     * position.
     *
     * @param parentViewHolder The {@link PVH} which should be updated to represent the
     *                         contents of the {@link ExpandableWrapper#parent} at the given position in the data set.
     * @param flatParentPosition The position of the {@link ExpandableWrapper#parent} among the parents.
     * @param parentWrapper       The {@link ExpandableWrapper} for the {@link Parent} associated
     *                            with the given View.
     */
    public abstract void onBindParentViewHolder(PVH parentViewHolder, int flatParentPosition, ExpandableWrapper<P, C> parentWrapper);

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link CVH#itemView} to reflect the {@link Child} at the given
     * position.
     *
     * @param childViewHolder   The {@link CVH} which should be updated to represent the
     *                          contents of the {@link ExpandableWrapper#child} at the given position in the data set.
     * @param flatParentPosition The position of the {@link ExpandableWrapper#child}'s parent.
     * @param childPosition      The position of the {@link ExpandableWrapper#child} within the list
     *                           of its parent's children.
     * @param child              The {@link Child} associated with the given View.
     */
    public abstract void onBindChildViewHolder(CVH childViewHolder, int flatParentPosition, int childPosition, C child);

    /**
     * Returns the view type of the item at position: header, footer, or the view type
     * of the {@link Parent} or {@link Child} at that position.
     *
     * @param position The adapter position of the item
     * @return integer value identifying the type of the view needed to represent the item at
     * position.
     * @see #getParentViewType(int)
     * @see #getChildViewType(int, int)
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        if (position >= flatItemList.size() + headerCount) {
            return TYPE_FOOTER;
        }
        if (flatItemList.get(position - headerCount).isParent()) {
            return getParentViewType(getNearestParentPosition(position - headerCount));
        }
        return getChildViewType(getNearestParentPosition(position - headerCount), getChildPosition(position - headerCount));
    }

    /**
     * Returns the viewType that is internally mapped to the {@link Parent} class at {@code parentPosition}.
     *
     * @param parentPosition The position of the {@link ExpandableWrapper#parent}
     * @return The viewType that is internally mapped to the {@link Parent} class at {@code parentPosition}.
     */
    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    /**
     * Returns the viewType that is internally mapped to the {@link Child} class at {@code parentPosition}.
     *
     * @param parentPosition The position of the {@link Child}'s parent.
     * @param childPosition  The position of the {@link ExpandableWrapper#child} within the list
     *                       of its parent's children.
     * @return The viewType that is internally mapped to the {@link Child} class at {@code parentPosition}.
     */
    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        List<ExpandableWrapper<P, C>> wp = flatItemList;
        // Total rows are headers, then the flat parent and child items, then footers; with 2
        // headers, 5 flat items and 1 footer this is 8.
        return wp == null ? 0 : wp.size() + getHeaderCount() + getFooterCount();
    }

    /**
     * Returns true if the given {@code viewType} is mapped to the {@link Parent} class.
     *
     * @param viewType The viewType integer to check.
     * @return True if the {@code viewType} integer is mapped to a {@link Parent} class.
     */
    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * <p>
     * Keep in mind that same adapter may be observed by multiple RecyclerViews.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (isDataValid()) {
            addParentCollectionListener(parentList);
            addChildCollectionListeners();
        }
    }

    /**
     * Called by RecyclerView when it stops observing this Adapter.
     * <p>
     * Keep in mind that same adapter may be observed by multiple RecyclerViews.
     *
     * @param recyclerView The RecyclerView instance which stopped observing this adapter.
     * @see #onAttachedToRecyclerView(RecyclerView)
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Realm listeners are removed when the view detaches so that change callbacks stop
        // notifying an adapter no view observes.
        removeAllDataChangeListener();
    }

    protected void removeAllDataChangeListener() {
        // Listeners are only removed while parentList is still valid, as removal on a closed Realm
        // collection is skipped.
        if (isDataValid()) {
            removeChildCollectionListeners();
            removeParentCollectionListener(parentList);
        }
    }

    private boolean isDataValid() {
        return parentList != null && parentList.isValid();
    }

    // ==================================================
    // Expansion Control
    // ==================================================

    private ParentViewHolder.ParentViewHolderExpandCollapseListener mParentViewHolderExpandCollapseListener =
        new ParentViewHolder.ParentViewHolderExpandCollapseListener() {
            @Override
            public void onParentExpanded(int flatParentPosition) {
                parentExpandedFromViewHolder(flatParentPosition);
            }

            @Override
            public void onParentCollapsed(int flatParentPosition) {
                parentCollapsedFromViewHolder(flatParentPosition);
            }
        };

    /**
     * Allows its {@link ParentViewHolder} to notify this {@link RealmExpandableRecyclerAdapter} when its
     * associated {@link Parent} is expanded from a {@link ParentViewHolder}.
     *
     * @param headerFlatParentPosition The flat position of the {@link Parent} that needs to be expanded.
     */
    public void parentExpandedFromViewHolder(int headerFlatParentPosition) {
        // The position handed in by the view holder includes headers, so it is shifted by
        // getHeaderCount before indexing flatItemList.
        if (!parentList.isValid() || parentList.isEmpty()) {
            return;
        }
        ExpandableWrapper<P, C> parentWrapper = flatItemList.get(headerFlatParentPosition - getHeaderCount());
        updateExpandedParent(parentWrapper, headerFlatParentPosition, true);
    }

    /**
     * Allows its {@link ParentViewHolder} to notify this {@link RealmExpandableRecyclerAdapter} when its
     * associated {@link Parent} is collapsed from a {@link ParentViewHolder}.
     *
     * @param headerFlatParentPosition The flat position of the {@link Parent} that needs to be collapsed.
     */
    public void parentCollapsedFromViewHolder(int headerFlatParentPosition) {
        if (!parentList.isValid() || parentList.isEmpty()) {
            return;
        }
        ExpandableWrapper<P, C> parentWrapper = flatItemList.get(headerFlatParentPosition - getHeaderCount());
        updateCollapsedParent(parentWrapper, headerFlatParentPosition, true);
    }

    /**
     * flatParentPosition here is an adapter position including headers; the flat list index is
     * derived by subtracting getHeaderCount.
     */
    protected void updateExpandedParent(ExpandableWrapper<P, C> parentWrapper, int flatParentPosition, boolean expansionTriggeredByListItemClick) {
        // Expanding an already expanded parent is a no-op, so repeated clicks do not duplicate
        // child rows.
        if (parentWrapper.isExpanded()) {
            return;
        }

        parentWrapper.setExpanded(true);

        List<ExpandableWrapper<P, C>> childWrapperList = parentWrapper.getWrappedChildList();
        if (childWrapperList != null) {
            // Remove the child items currently following the parent in flatItemList
            int flatChildStartPosition = flatParentPosition - getHeaderCount() + 1;
            int flatChildEndPosition = flatChildStartPosition;
            // The scan stops at the next parent or the end of the list, so every child row
            // currently under this parent is counted even if it differs from the wrapped child
            // list.
            while (flatChildEndPosition < flatItemList.size() && !flatItemList.get(flatChildEndPosition).isParent()) {
                flatChildEndPosition++;
            }
            // The end index is stepped back onto the last child; if no child follows, end is start
            // minus one and removeCount is 0.
            flatChildEndPosition--;

            mLogger.d("updateExpandedParent: remove all item from flatItemList, flatChildStartPosition: " + flatChildStartPosition + ", flatChildEndPosition: " + flatChildEndPosition);

            int removeCount = flatChildEndPosition - flatChildStartPosition + 1;
            for (int i = 0; i < removeCount; i++) {
                // Each removal shifts the following rows left, so the same start index is removed
                // repeatedly.
                flatItemList.remove(flatChildStartPosition);
            }
            mLogger.d("updateExpandedParent: notifyItemRangeRemoved, positionStart: " + (flatParentPosition + 1) + ", itemCount: " + removeCount);
            // Notifications use adapter positions, hence flatParentPosition + 1 without
            // subtracting headers.
            notifyItemRangeRemoved(flatParentPosition + 1, removeCount);

            mLogger.d("updateExpandedParent: add items to flatItemList, positionStart: " + flatChildStartPosition + ", itemCount: " + childWrapperList.size());

            int itemCount = childWrapperList.size();
            for (int i = 0; i < itemCount; i++) {
                // Inserting at the list size would also work, but appending is used once the
                // target index reaches the end.
                if (flatChildStartPosition + i < flatItemList.size()) {
                    flatItemList.add(flatChildStartPosition + i, childWrapperList.get(i));
                } else {
                    flatItemList.add(childWrapperList.get(i));
                }
            }

            notifyItemRangeInserted(flatParentPosition + 1, itemCount);

            mLogger.d("updateExpandedParent: notifyItemRangeInserted, positionStart: " + (flatParentPosition + 1) + ", itemCount: " + itemCount);
        }

        final P parent = parentWrapper.getParent();
        int parentIndex = parentList.indexOf(parent);

        // The child listener is reattached with the parent's current index so its captured
        // position matches the list again.
        addChildCollectionListener(parentIndex);

        if (expansionTriggeredByListItemClick && expandCollapseListener != null) {
            // Outside listeners receive the parent index among parents, not a flat position.
            expandCollapseListener.onParentExpanded(getNearestParentPosition(flatParentPosition - getHeaderCount()));
        }
    }

    /**
     * Collapsing an already collapsed parent is a no-op.
     */
    protected void updateCollapsedParent(ExpandableWrapper<P, C> parentWrapper, int flatParentPosition, boolean collapseTriggeredByListItemClick) {
        if (!parentWrapper.isExpanded()) {
            return;
        }

        parentWrapper.setExpanded(false);

        List<ExpandableWrapper<P, C>> childWrapperList = parentWrapper.getWrappedChildList();
        if (childWrapperList != null) {
            // Remove the child items currently following the parent in flatItemList
            int flatChildStartPosition = flatParentPosition - getHeaderCount();
            int flatChildEndPosition = flatChildStartPosition + 1;
            while (flatChildEndPosition < flatItemList.size() && !flatItemList.get(flatChildEndPosition).isParent()) {
                flatChildEndPosition++;
            }
            flatChildStartPosition = flatParentPosition - getHeaderCount() + 1;
            flatChildEndPosition--;

            mLogger.d("updateCollapsedParent: remove all item from flatItemList, flatChildStartPosition: " + flatChildStartPosition + ", flatChildEndPosition: " + flatChildEndPosition);

            int removeCount = flatChildEndPosition - flatChildStartPosition + 1;
            for (int i = 0; i < removeCount; i++) {
                flatItemList.remove(flatChildStartPosition);
            }
            mLogger.d("updateCollapsedParent: notifyItemRangeRemoved, positionStart: " + (flatParentPosition + 1) + ", itemCount: " + removeCount);
            notifyItemRangeRemoved(flatParentPosition + 1, removeCount);
        }

        final P parent = parentWrapper.getParent();
        int parentIndex = parentList.indexOf(parent);

        addChildCollectionListener(parentIndex);

        if (collapseTriggeredByListItemClick && expandCollapseListener != null) {
            expandCollapseListener.onParentCollapsed(getNearestParentPosition(flatParentPosition - getHeaderCount()));
        }
    }

    // ==================================================
    // Helper
    // ==================================================

    /**
     * Gets the position of the item at {@code flatPosition} within the children of its parent.
     *
     * @param flatPosition The {@link #flatItemList} index of the item.
     * @return The position among its parent's children.
     */
    protected int getChildPosition(int flatPosition) {
        // The count resets at each parent and grows for each child before flatPosition; for
        // parent, child, child, the item at flat index 2 gets child position 1.
        if (flatPosition == 0) {
            return 0;
        }
        int flatParentPosition = 0;
        for (int i = 0; i < flatPosition; i++) {
            if (flatItemList.get(i).isParent()) {
                flatParentPosition = 0;
            } else {
                flatParentPosition++;
            }
        }
        return flatParentPosition;
    }

    /**
     * Gets the index among the parents of the nearest {@link Parent} at or before {@code flatPosition}.
     *
     * @param flatPosition The {@link #flatItemList} index of the item.
     * @return The parent index.
     */
    protected int getNearestParentPosition(int flatPosition) {
        // Counting starts at -1 so the first parent seen maps to index 0; for parent, child,
        // parent, child, flat index 3 gives 1.
        if (flatPosition == 0) {
            return 0;
        }

        int parentPosition = -1;
        for (int i = 0; i <= flatPosition; i++) {
            if (flatItemList.get(i).isParent()) {
                parentPosition++;
            }
        }
        return parentPosition;
    }

    /**
     * Returns the flat index of the parentPosition-th parent, or INVALID_FLAT_POSITION when there
     * are not that many parents, such as a position at or past the end.
     */
    protected int getFlatParentPosition(int parentPosition) {
        int parentCount = 0;
        int numItemsInFlatList = flatItemList.size();
        for (int i = 0; i < numItemsInFlatList; i++) {
            if (flatItemList.get(i).isParent()) {
                parentCount++;
                if (parentCount - 1 == parentPosition) {
                    return i;
                }
            }
        }
        mLogger.w("getFlatParentPosition: parentPosition -> " + parentPosition + ", flatParentPosition -> " + INVALID_FLAT_POSITION);
        return INVALID_FLAT_POSITION;
    }

    // ==================================================
    // Notify Data Methods
    // ==================================================

    public void notifyParentDataSetChanged() {
        // A full rebuild from parentList and childrenMap, used when incremental updates cannot be
        // described.
        flatItemList = generateFlattenedParentChildList(parentList, childrenMap);
        notifyDataSetChanged();
    }

    public void notifyParentInserted(int parentPosition) {
        P parent = parentList.get(parentPosition);
        // The new parent is placed where the parent currently at that index sits, which pushes
        // that one down, or at the end of the flat list when it is the last parent.
        final int initialFlatParentPosition =
            parentPosition < parentList.size() - 1 ?
                getFlatParentPosition(parentPosition) :
                flatItemList.size();
        if (initialFlatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentInserted: invalid position \"flatParentPosition\"");
            return;
        }
        final int addCount = addParentWrapper(initialFlatParentPosition, parent, childrenMap.get(parent.getKey()));
        mLogger.i("notifyParentInserted: parentPosition -> " + parentPosition);
        // The inserted range covers the parent plus any children added because it starts expanded.
        notifyItemRangeInserted(initialFlatParentPosition + getHeaderCount(), addCount);
    }

    public void notifyParentRangeInserted(int parentPositionStart, int itemCount) {
        // 判断是否是insert在末尾
        final int initialFlatParentPositionStart =
            parentPositionStart < parentList.size() - itemCount ?
                getFlatParentPosition(parentPositionStart) :
                flatItemList.size();
        if (initialFlatParentPositionStart == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentRangeInserted: invalid position \"initialFlatParentPosition\"");
            return;
        }
        int parentPosition = parentPositionStart;
        int currentFlatParentPosition = initialFlatParentPositionStart;
        int totalAddCount = 0;
        while (parentPosition < parentPositionStart + itemCount) {
            P parent = parentList.get(parentPosition);
            final int addCount = addParentWrapper(currentFlatParentPosition, parent, childrenMap.get(parent.getKey()));
            // Each next parent goes after the previous parent and its children, so the position
            // advances by what was just added.
            currentFlatParentPosition += addCount;
            totalAddCount += addCount;
            parentPosition++;
        }
        notifyItemRangeInserted(initialFlatParentPositionStart + getHeaderCount(), totalAddCount);
    }

    /**
     * @param flatParentPosition The flat position of the {@link ExpandableWrapper#parent} to add.
     * @param parent             The {@link Parent} to add.
     * @param children           The {@link Parent}'s {@link Child}ren to add.
     */
    private int addParentWrapper(int flatParentPosition, P parent, RealmResults<C> children) {
        ExpandableWrapper<P, C> pw = new ExpandableWrapper<>(parent, children);
        flatItemList.add(flatParentPosition, pw);
        if (pw.isParentInitiallyExpanded()) {
            pw.setExpanded(true);
            List<ExpandableWrapper<P, C>> childWrapperList = pw.getWrappedChildList();
            flatItemList.addAll(flatParentPosition + 1, childWrapperList);
            return 1 + childWrapperList.size();
        }
        return 1;
    }

    public void notifyParentRemoved(int parentPosition) {
        mLogger.i("notifyParentRemoved: parentPosition -> " + parentPosition);

        final int initialFlatParentPosition = getFlatParentPosition(parentPosition);
        if (initialFlatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentChanged: invalid position \"flatParentPosition\"");
            return;
        }
        final int removeCount = removeParentWrapper(initialFlatParentPosition);
        notifyItemRangeRemoved(initialFlatParentPosition + getHeaderCount(), removeCount);
    }

    public void notifyParentRangeRemoved(int parentPositionStart, int itemCount) {
        final int initialFlatParentPositionStart = getFlatParentPosition(parentPositionStart);
        if (initialFlatParentPositionStart == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentRangeRemoved: invalid position \"flatParentPositionStart\"");
            return;
        }
        int totalRemoveCount = 0;
        for (int parentPosition = 0; parentPosition < itemCount; parentPosition++) {
            // The same start index is removed each time, because removing one parent with its rows
            // shifts the next parent into that slot.
            totalRemoveCount += removeParentWrapper(initialFlatParentPositionStart);
        }
        notifyItemRangeRemoved(initialFlatParentPositionStart + getHeaderCount(), totalRemoveCount);
    }

    /**
     * This method flat index is the wrapper list's index.
     */
    private int removeParentWrapper(int flatParentPosition) {
        // 删除ParentWrapper, 会一起删除ChildWrapper
        ExpandableWrapper<P, C> ppw = flatItemList.remove(flatParentPosition);
        List<ExpandableWrapper<P, C>> pwl = ppw.getWrappedChildList();
        // 算上父节点, 移除个数为加个数
        int removeCount = 1;
        final int childCount = ppw.isExpanded() ? pwl.size() : 0;
        for (int i = 0; i < childCount; i++) {
            // A shorter flat list only logs a warning, so removal never throws past the end.
            if (flatParentPosition < flatItemList.size()) {
                flatItemList.remove(flatParentPosition);
            } else {
                mLogger.w("removeParentWrapper: position[" + flatParentPosition + "]" + " out index, flatItemList's size -> " + flatItemList.size());
            }
            removeCount++; // 由于删除第一个=>右面Item上移, 所以这里不需要移动flatParentPosition
        }
        return removeCount;
    }

    public void notifyParentChanged(int parentPosition) {
        P parent = parentList.get(parentPosition);
        final int initialFlatParentPositionStart = getFlatParentPosition(parentPosition);
        if (initialFlatParentPositionStart == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentChanged: invalid position \"flatParentPositionStart\"");
            return;
        }
        final int changeCount = changeParentWrapper(initialFlatParentPositionStart, parent);
        // The changed range spans the parent and every child row it refreshed.
        notifyItemRangeChanged(initialFlatParentPositionStart + getHeaderCount(), changeCount);
    }

    public void notifyParentRangeChanged(int parentPositionStart, int itemCount) {
        final int initialFlatParentPositionStart = getFlatParentPosition(parentPositionStart);
        if (initialFlatParentPositionStart == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentRangeChanged: invalid position \"flatParentPositionStart\"");
            return;
        }
        mLogger.i("notifyParentRangeChanged: parentPositionStart -> " + parentPositionStart + ", flatParentPositionStart -> " + initialFlatParentPositionStart);
        int currentFlatParentPosition = initialFlatParentPositionStart;
        int parentPosition = parentPositionStart;
        int totalChangeCount = 0;
        for (int i = 0; i < itemCount; i++) {
            P parent = parentList.get(parentPosition);
            final int changeCount = changeParentWrapper(currentFlatParentPosition, parent);
            totalChangeCount += changeCount;
            // The next parent's flat index follows this parent's refreshed rows.
            currentFlatParentPosition += changeCount;
            parentPosition++;
        }
        notifyItemRangeChanged(initialFlatParentPositionStart + getHeaderCount(), totalChangeCount);
    }

    private int changeParentWrapper(int flatParentPosition, P parent) {
        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        // The wrapper is refreshed from the current Realm objects so its child wrapper list
        // matches the latest children.
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));
        List<ExpandableWrapper<P, C>> childWrapperList = parentWrapper.getWrappedChildList();
        // 算上父节点, 变更为加个数
        int changeCount = 1;
        final int childCount = parentWrapper.isExpanded() ? childWrapperList.size() : 0;
        for (int i = 0; i < childCount; i++) {
            int flatChildPosition = flatParentPosition + i + 1;
            // Child rows past the end of the flat list are skipped, and only rows actually
            // replaced are counted.
            if (flatChildPosition < flatItemList.size()) {
                flatItemList.set(flatChildPosition, childWrapperList.get(i));
                changeCount++;
            } else {
                mLogger.w("changeParentWrapper: position[" + flatChildPosition + "]" + " out index, flatItemList's size -> " + flatItemList.size());
            }
        }
        return changeCount;
    }

    public void notifyParentMoved(int fromParentPosition, int toParentPosition) {
        final int fromFlatParentPosition = getFlatParentPosition(fromParentPosition);
        if (fromFlatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyParentMoved: invalid position \"fromFlatParentPosition\"");
            return;
        }
        ExpandableWrapper<P, C> fromWrapper = flatItemList.get(fromFlatParentPosition);
        boolean isFromCollapsed = !fromWrapper.isExpanded();
        // An expanded parent with an empty child list is moved like a collapsed one, as a single
        // row.
        boolean isFromEmpty = !isFromCollapsed && (fromWrapper.getWrappedChildList().size() == 0);
        // An expanded parent with children is moved together with its children
        if (!isFromCollapsed && !isFromEmpty) {
            int moveCount = 0;
            int fromFlatChildCount = fromWrapper.getWrappedChildList().size();
            // The parent and its children are removed from the same index, one more time than the
            // child count to include the parent.
            for (int i = 0; i < fromFlatChildCount + 1; i++) {
                flatItemList.remove(fromFlatParentPosition);
                moveCount++;
            }
            notifyItemRangeRemoved(fromFlatParentPosition + getHeaderCount(), moveCount);
            // The target is looked up after the removal, so it is a flat index in the already
            // shortened list.
            int toFlatParentPosition = getFlatParentPosition(toParentPosition);
            int toFlatChildCount = 0;
            if (toFlatParentPosition != INVALID_FLAT_POSITION) {
                ExpandableWrapper<P, C> toChildWrapper = flatItemList.get(toFlatParentPosition);
                boolean isToExpanded = toChildWrapper.isExpanded();
                if (isToExpanded) {
                    toFlatChildCount = toChildWrapper.getWrappedChildList().size();
                }
            } else {
                // 说明toParentPosition位于parent的尾部
                toFlatParentPosition = flatItemList.size();
            }
            // The moved block goes in front of the parent now at the target index, or at the end.
            int toFlatPosition = toFlatParentPosition;
            flatItemList.add(toFlatPosition, fromWrapper);
            List<ExpandableWrapper<P, C>> childWrapperList = fromWrapper.getWrappedChildList();
            // The inserted count includes the parent itself.
            int flatChildCount = childWrapperList.size() + 1;
            flatItemList.addAll(toFlatPosition + 1, childWrapperList);
            notifyItemRangeInserted(toFlatPosition + getHeaderCount(), flatChildCount);
        } else {
            final int toFlatParentPosition = getFlatParentPosition(toParentPosition);
            // 如果父节点没有展开, 直接移动
            int toFlatChildCount = 0;
            ExpandableWrapper<P, C> toChildWrapper = flatItemList.get(toFlatParentPosition);
            flatItemList.remove(fromFlatParentPosition);
            boolean isToExpanded = toChildWrapper.isExpanded();
            if (isToExpanded) {
                toFlatChildCount = toChildWrapper.getWrappedChildList().size();
            }
            flatItemList.add(toFlatParentPosition + toFlatChildCount, fromWrapper);
            // A single-row move is reported with one move notification instead of a remove and
            // insert.
            notifyItemMoved(fromFlatParentPosition + getHeaderCount(), toFlatParentPosition + toFlatChildCount + getHeaderCount());
        }
    }

    public abstract int getFooterCount();

    public abstract int getHeaderCount();

    public void notifyChildInserted(int parentPosition, int childPosition) {
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildInserted: invalid position \"flatParentPosition\"");
            return;
        }

        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        final P parent = parentList.get(parentPosition);
        // The parent wrapper is refreshed first so the child list already contains the inserted
        // child at childPosition.
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));

        final List<ExpandableWrapper<P, C>> childWrapperList = parentWrapper.getWrappedChildList();
        ExpandableWrapper<P, C> childWrapper = childWrapperList.get(childPosition);

        mLogger.i("notifyChildInserted: flatParentPosition -> " + flatParentPosition + ", childPosition -> " + childPosition + ", add index -> " + (flatParentPosition + childPosition + 1));

        // Flat index of a child is parent flat index plus child position plus 1.
        flatItemList.add(flatParentPosition + childPosition + 1, childWrapper);
        notifyItemInserted(flatParentPosition + childPosition + 1 + getHeaderCount());
    }

    public void notifyChildRangeInserted(int parentPosition, int childPositionStart, int itemCount) {
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildRangeInserted: invalid position \"flatParentPosition\"");
            return;
        }

        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        // A parent index past the end of parentList is ignored after the wrapper lookup, as the
        // parent data can no longer be read.
        if (parentPosition >= parentList.size()) {
            mLogger.w("notifyChildRangeInserted: parentPosition[" + parentPosition + "] out index, parentList's size -> " + parentList.size());
            return;
        }
        P parent = parentList.get(parentPosition);
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));
        final List<ExpandableWrapper<P, C>> childWrapperList = parentWrapper.getWrappedChildList();

        for (int i = 0; i < itemCount; i++) {
            int indexOfChildWrapper = childPositionStart + i;
            // Child indices beyond the refreshed child list are skipped with a warning, while the
            // notification still reports the full itemCount.
            if (indexOfChildWrapper < childWrapperList.size()) {
                ExpandableWrapper<P, C> childWrapper = childWrapperList.get(indexOfChildWrapper);
                if (flatParentPosition + childPositionStart + i + 1 < flatItemList.size()) {
                    flatItemList.add(flatParentPosition + childPositionStart + i + 1, childWrapper);
                } else {
                    flatItemList.add(childWrapper);
                }
            } else {
                mLogger.w("notifyChildRangeInserted: position[" + indexOfChildWrapper + "] out index, wrappedChildList's size -> " + childWrapperList.size());
            }
        }
        notifyItemRangeInserted(flatParentPosition + childPositionStart + 1 + getHeaderCount(), itemCount);
    }

    public void notifyChildRemoved(int parentPosition, int childPosition) {
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildRemoved: invalid position \"flatParentPosition\"");
            return;
        }

        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        // An out-of-range parent index keeps the wrapper's old parent rather than aborting, so the
        // removal still happens.
        if (parentPosition < parentList.size()) {
            P parent = parentList.get(parentPosition);
            parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));
        } else {
            mLogger.w("notifyChildRemoved: parentPosition[" + parentPosition + "] out index, parentList's size -> " + parentList.size());
        }

        P parent = parentWrapper.getParent();
        mLogger.i("notifyChildRemoved: parentPosition -> " + parentPosition + ", childPosition -> " + childPosition + ", parentKey -> " + parent.getKey() + ", remove index -> " + (flatParentPosition + childPosition + 1));

        // The removal and notification only happen when that flat slot exists.
        if (flatParentPosition + childPosition + 1 < flatItemList.size()) {
            flatItemList.remove(flatParentPosition + childPosition + 1);

            notifyItemRemoved(flatParentPosition + childPosition + 1 + getHeaderCount());
        }
    }

    public void notifyChildRangeRemoved(int parentPosition, int childPositionStart, int itemCount) {
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildRangeRemoved: invalid position \"flatParentPosition\"");
            return;
        }

        if (parentPosition >= parentList.size()) {
            mLogger.w("notifyChildRangeRemoved: parentPosition[" + parentPosition + "] out index, parentList's size -> " + parentList.size());
            return;
        }

        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        P parent = parentList.get(parentPosition);
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));

        int flatChildIndex = flatParentPosition + childPositionStart + 1;

        // The same index is removed each time because the following child rows shift left.
        for (int i = 0; i < itemCount; i++) {
            if (flatChildIndex < flatItemList.size()) {
                flatItemList.remove(flatChildIndex);
            }
        }
        notifyItemRangeRemoved(flatChildIndex + getHeaderCount(), itemCount);
    }

    public void notifyChildChanged(int parentPosition, int childPosition) {
        P parent = parentList.get(parentPosition);
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildChanged: invalid position \"flatParentPosition\"");
            return;
        }
        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));
        int flatChildIndex = flatParentPosition + childPosition + 1;
        // The child wrapper comes from the refreshed list, so it reflects the changed object.
        ExpandableWrapper<P, C> childWrapper = parentWrapper.getWrappedChildList().get(childPosition);
        if (flatChildIndex < flatItemList.size()) {
            flatItemList.set(flatChildIndex, childWrapper);
        } else {
            mLogger.w("notifyChildChanged: flatChildPosition[" + flatChildIndex + "] out index, flatItemList's size -> " + flatItemList.size());
        }
        notifyItemChanged(flatChildIndex + getHeaderCount());
    }

    public void notifyChildRangeChanged(int parentPosition, int childPositionStart, int itemCount) {
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildRangeChanged: invalid position \"flatParentPosition\"");
            return;
        }
        if (parentPosition >= parentList.size()) {
            mLogger.w("notifyChildRangeChanged: parentPosition[" + parentPosition + "] out index, parentList's size -> " + parentList.size());
            return;
        }

        P parent = parentList.get(parentPosition);
        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));

        int flatChildPositionStart = flatParentPosition + childPositionStart + 1;
        for (int i = 0; i < itemCount; i++) {
            // The wrapped list is read inside the loop, and a slot is replaced only when both it
            // and the matching flat row exist.
            RealmList<ExpandableWrapper<P, C>> wrappedChildList = parentWrapper.getWrappedChildList();
            int childIndex = childPositionStart + i;
            if (childIndex < wrappedChildList.size() && flatChildPositionStart + i < flatItemList.size()) {
                ExpandableWrapper<P, C> childWrapper = wrappedChildList.get(childIndex);
                mLogger.i("notifyChildRangeChanged: flatParentPosition -> " + flatParentPosition + ", flatChildPosition -> " + flatChildPositionStart + ", set index -> " + (flatChildPositionStart + i));
                flatItemList.set(flatChildPositionStart + i, childWrapper);
            } else {
                mLogger.w("notifyChildRangeChanged: flatParentPosition -> " + flatParentPosition + ", flatChildPosition -> " + flatChildPositionStart + ", childPositionStart -> " + childPositionStart + ", childList's size -> " + wrappedChildList.size() + ", flatItemList's size -> " + flatItemList.size() + ", current index -> " + i);
            }
        }
        notifyItemRangeChanged(flatChildPositionStart + getHeaderCount(), itemCount);
    }

    public void notifyChildMoved(int parentPosition, int fromChildPosition, int toChildPosition) {
        P parent = parentList.get(parentPosition);
        final int flatParentPosition = getFlatParentPosition(parentPosition);
        if (flatParentPosition == INVALID_FLAT_POSITION) {
            mLogger.w("notifyChildMoved: invalid position \"flatParentPosition\"");
            return;
        }
        final ExpandableWrapper<P, C> parentWrapper = flatItemList.get(flatParentPosition);
        parentWrapper.setParent(parent, childrenMap.get(parent.getKey()));
        int fromFlatChildPosition = flatParentPosition + fromChildPosition + 1;
        // The child is removed before the target index is computed, so toChildPosition is taken in
        // the list without the moved child.
        ExpandableWrapper<P, C> childWrapper = flatItemList.remove(fromFlatChildPosition);
        int toFlatChildPosition = flatParentPosition + toChildPosition + 1;
        flatItemList.add(toFlatChildPosition, childWrapper);
        notifyItemMoved(fromFlatChildPosition + getHeaderCount(), toFlatChildPosition + getHeaderCount());
    }

    // ==================================================
    // Interface Described
    // ==================================================

    /**
     * An {@link RealmExpandableRecyclerAdapter.ExpandCollapseListener} to be notified when a {@link ExpandableWrapper#parent} is expanded or collapsed.
     */
    public interface ExpandCollapseListener {
        /**
         * Called when a {@link ExpandableWrapper#parent} is expanded.
         *
         * @param parentPosition The position of the expanded parent among the parents.
         */
        void onParentExpanded(int parentPosition);

        /**
         * Called when a {@link ExpandableWrapper#parent} is collapsed.
         *
         * @param parentPosition The position of the collapsed parent among the parents.
         */
        void onParentCollapsed(int parentPosition);
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);
    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    protected ExpandCollapseListener expandCollapseListener;

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }

    public List<ExpandableWrapper<P, C>> getFlatItemList() {
        return flatItemList;
    }

    /**
     * Builds the flat list by appending each parent wrapper followed, when it is expanded, by its
     * wrapped children, in parentList order.
     */
    private RealmList<ExpandableWrapper<P, C>> generateFlattenedParentChildList(OrderedRealmCollection<P> parentList, Map<String, RealmResults<C>> childrenMap) {
        RealmList<ExpandableWrapper<P, C>> flatItemList = new RealmList<>();
        // Loop through entire Parent list and add to flat structure
        for (int i = 0, size = parentList.size(); i < size; i++) {
            final P parent = parentList.get(i);
            generateParentWrapper(flatItemList, parent, childrenMap.get(parent.getKey()), parent.isExpanded());
        }
        return flatItemList;
    }

    private void generateParentWrapper(RealmList<ExpandableWrapper<P, C>> flatItemList, P parent, RealmResults<C> children, boolean isExpanded) {
        final ExpandableWrapper<P, C> pw = new ExpandableWrapper<>(parent, children);
        pw.setExpanded(isExpanded);
        flatItemList.add(pw);
        if (isExpanded) {
            generateExpandedChildren(flatItemList, pw);
        }
    }

    private void generateExpandedChildren(RealmList<ExpandableWrapper<P, C>> flatItemList, ExpandableWrapper<P, C> parentWrapper) {
        // Every wrapped child is appended after its parent here.
        RealmList<ExpandableWrapper<P, C>> childList = parentWrapper.getWrappedChildList();
        for (int i = 0, size = childList.size(); i < size; i++) {
            flatItemList.add(childList.get(i));
        }
    }
}
