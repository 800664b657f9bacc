/*
 * Shows a message's reaction list from its view model. Dirty bit 1 marks a new or changed model,
 * and bit 2 a full invalidation. setVm and whole-object change notifications only set bits and
 * request a rebind. executeBindings then clears the bits and applies the list's visibility and
 * adapter together. The RecyclerView is both the layout's root and its only bound view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.reaction.ReactionItemAdapter;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public class HorcruxChatItemViewReactionBindingImpl extends HorcruxChatItemViewReactionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public HorcruxChatItemViewReactionBindingImpl(androidx.databinding.DataBindingComponent fVar, View view) {
        // With a count of 1 and no id table, mapBindings returns only the root, at slot 0, which
        // the private constructor casts to RecyclerView.
        this(fVar, view, mapBindings(fVar, view, 1, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewReactionBindingImpl(androidx.databinding.DataBindingComponent fVar, View view, Object[] objArr) {
        super(fVar, view, 1, (RecyclerView) objArr[0]);
        // invalidateAll overwrites this -1 with 2, so the first pass runs as a full invalidation.
        this.mDirtyFlags = -1;
        this.rvReaction.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, Object obj) {
        if (BR.vm != i) {
            return false;
        }
        setVm((BaseMessageViewModel) obj);
        return true;
    }

    public void setVm(BaseMessageViewModel baseMessageViewModel) {
        // Registers the model as observable local field 0, so its notifications reach
        // onFieldChange with id 0.
        updateRegistration(0, baseMessageViewModel);
        this.mVm = baseMessageViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeVm((BaseMessageViewModel) obj, i2);
    }

    /**
     * Notifications for a single property are ignored; only BR._all marks the model dirty and
     * triggers a rebind.
     */
    private boolean onChangeVm(BaseMessageViewModel baseMessageViewModel, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long j;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock, so a change made
            // during this pass is handled by the next one.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ReactionItemAdapter reactionItemAdapter = null;
        BaseMessageViewModel baseMessageViewModel = this.mVm;
        // Visibility starts at 0, which is View.VISIBLE, and keeps that value whenever an adapter
        // is present.
        int i = 0;
        if ((j & 3) != 0) {
            if (baseMessageViewModel != null) {
                reactionItemAdapter = baseMessageViewModel.getReactionAdapter();
            }
            boolean z2 = reactionItemAdapter == null;
            if ((j & 3) != 0) {
                if (z2) {
                    j |= 8;
                } else {
                    j |= 4;
                }
            }
            // Hide the reaction list when there is no adapter
            if (z2) {
                i = 8;
            }
        }
        // Example: if there is no model, or getReactionAdapter returns null, the list gets
        // View.GONE (8) and a null adapter. The list is hidden and drops any adapter it held
        // before.
        if ((j & 3) != 0) {
            this.rvReaction.setVisibility(i);
            this.rvReaction.setAdapter(reactionItemAdapter);
        }
    }
}
