/*
 * Pushes four values from the view model onto the channel member list screen: the list adapter,
 * the toolbar title, and the toolbar's start and end click listeners. A bit mask, mDirtyFlags,
 * records what needs refreshing. setVm and a whole-object change notification from the view model
 * set bit 0x1, and invalidateAll sets bit 0x2. executeBindings runs after requestRebind, takes and
 * clears the mask under the lock and, if either bit is set, reads all four values again and
 * applies them.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListRecyclerAdapter;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public class HorcruxChatActivityChannelMemberListBindingImpl extends HorcruxChatActivityChannelMemberListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the progress bar and search bar to binding slots 3 and 4; these are found by
     * id, while slots 0 to 2 are located through view tags, which the constructor clears
     * afterwards.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set so the binding counts as pending from the start; the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.search_bar, 4);
    }

    public HorcruxChatActivityChannelMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects five views from the layout tree into an array indexed by slot, which the
        // private constructor then sorts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityChannelMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] _bindings) {
        // One observable object is tracked: the view model, at local field 0.
        super(bindingComponent, root, 1
                , (ProgressBar) _bindings[3]
                , (RecyclerView) _bindings[2]
                , (SearchBarView) _bindings[4]
                , (CommonToolbar) _bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) _bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views receive the view model's values, or the null
        // defaults when none is set, without any further call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other variable id, telling the caller that this layout has no such
        // variable.
        if (BR.vm == variableId) {
            setVm((ChannelMemberListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ChannelMemberListViewModel Vm) {
        // Moves the change listener from the old view model to this one, so its later
        // notifications reach onFieldChange; this is done before mVm is replaced.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings rather than running it now, so several changes made before the
        // next frame are applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((ChannelMemberListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(ChannelMemberListViewModel Vm, int fieldId) {
        // Only a whole-object change is acted on; a notification for a single property returns
        // false and leaves the views as they are.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the mask inside the lock keeps any bits set by notifications during
        // this pass for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitle = null;
        ChannelMemberListRecyclerAdapter vmAdapter = null;
        android.view.View.OnClickListener vmOnClickCancel = null;
        android.view.View.OnClickListener vmOnClickAdd = null;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListViewModel vm = mVm;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model the four locals stay null, so setAdapter(null) removes
                // the list adapter and null is passed to the toolbar title and both toolbar
                // helpers.
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                    // read vm.onClickCancel
                    vmOnClickCancel = vm.getOnClickCancel();
                    // read vm.onClickAdd
                    vmOnClickAdd = vm.getOnClickAdd();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.recyclerView.setAdapter(vmAdapter);
            HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnClickAdd);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickCancel);
            this.toolbar.setTitleText(vmTitle);
        }
    }
}
