/*
 * Keeps two views of the channel member layout in step with a ChannelMemberViewModel: the progress
 * bar's visibility and the search view's keyword listener. setVm registers the model as observable
 * slot 0, so its change notifications reach onFieldChange and onChangeVm, which set dirty bits.
 * requestRebind later runs executeBindings, which snapshots the bits and rereads only the getters
 * whose bits are set. The bits are 0x1 for a model swap or an all-properties change, 0x2 for a
 * loadingVisibility change, and 0x4 for invalidateAll.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;

public class ContactFragmentChannelMemberBindingImpl extends ContactFragmentChannelMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views with no binding expression; the search view (index 1) and progress bar
     * (index 2) are absent and are located by mapBindings through their view tags, which the
     * constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.cbContainer, 4);
        sViewsWithIds.put(R.id.rbCheckAll, 5);
        sViewsWithIds.put(R.id.rvChannelMember, 6);
        sViewsWithIds.put(R.id.hintSideBar, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1 sets every bit, so a binding is pending from construction; invalidateAll then replaces
     * the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ContactFragmentChannelMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0, the two expression-bound views at 1 and 2, and the five mapped
        // ids at 3 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContactFragmentChannelMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, which setVm's updateRegistration uses for the model.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (com.didi.comlab.dim.common.widget.contact.HintSideBar) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactCheckBox) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView) bindings[1]
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings matched on, now that the views are held in fields.
        this.progressBar.setTag(null);
        this.searchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps neither 0x1 nor 0x2 but falls inside both masks in executeBindings
                // (0x7 and 0x5), so a full refresh rewrites both views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel Vm) {
        // Registers the new model in slot 0 before storing it, so that model's property
        // notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x1 makes executeBindings reread both loadingVisibility and onKeywordChangeListener.
            mDirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding's vm property learn that the model was replaced.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel Vm, int fieldId) {
        // A BR._all notification means any property may have changed, so it takes the same 0x1 bit
        // as a model swap.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A loadingVisibility notification sets only 0x2, so the keyword listener is not reread:
        // 0x2 & 0x5 = 0, while 0x2 & 0x7 = 2.
        if (fieldId == BR.loadingVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags under the lock; bits set by notifications during
        // the pass survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when vm is null: visibility 0 is View.VISIBLE, and the listener stays
        // null.
        int vmLoadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel vm = mVm;
        com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView.OnKeywordChangeListener vmOnKeywordChangeListener = null;

        // 0x7 accepts any of the three bits, so every kind of change rereads loadingVisibility.
        if ((dirtyFlags & 0x7L) != 0) {

            if (vm != null) {
                // read vm.loadingVisibility
                vmLoadingVisibility = vm.getLoadingVisibility();
            }
        }
        // 0x5 covers a model swap and invalidateAll but not 0x2, so a change to visibility alone
        // leaves the listener untouched.
        if ((dirtyFlags & 0x5L) != 0) {

                if (vm != null) {
                    // read vm.onKeywordChangeListener
                    vmOnKeywordChangeListener = vm.getOnKeywordChangeListener();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(vmLoadingVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null model, null is passed to the search view as its keyword listener.
            this.searchView.setOnKeywordChangeListener(vmOnKeywordChangeListener);
        }
    }
}
