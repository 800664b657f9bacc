/*
 * Binds the channel file-list layout to a ChannelFileListViewModel. The constructor maps the view
 * tree into an indexed array, passes the recycler, refresh layout and toolbar to the parent, then
 * schedules a first full bind. setVm and whole-object change notices set bits in mDirtyFlags under
 * the instance lock and request a rebind. executeBindings takes and clears those bits, then hands
 * the view model's back-click listener to the toolbar.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelFileListBindingImpl extends HorcruxChatActivityChannelFileListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view that has an id but no expression to its slot in the bindings array:
     * refresh_layout goes to slot 2 and recycler_view to slot 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityChannelFileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the toolbar at 1, and the two id-mapped views at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelFileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which setVm fills with the view model.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything. Assigning it replaces the all-ones start value,
                // so the first executeBindings passes its 0x3 checks even before any view model is
                // set.
                mDirtyFlags = 0x2L;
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
            setVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel Vm) {
        // Registers observer slot 0 on the new view model before storing it, so later notices from
        // it arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel Vm, int fieldId) {
        // Only BR._all marks the binding dirty. A notice for a single property returns false and
        // causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setVm that arrives mid-bind
            // sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnClickBackJavaLangObjectNullViewOnClickListenerVmOnClickBackJavaLangObjectNull = null;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel vm = mVm;

        // For example, after setVm the flags are 0x1, and 0x1 & 0x3 = 1, so the listener is read.
        // With a null vm the listener stays null and null reaches the toolbar.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onClickBack
                    vmOnClickBackJavaLangObjectNullViewOnClickListenerVmOnClickBackJavaLangObjectNull = vm.getOnClickBack();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBackJavaLangObjectNullViewOnClickListenerVmOnClickBackJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
