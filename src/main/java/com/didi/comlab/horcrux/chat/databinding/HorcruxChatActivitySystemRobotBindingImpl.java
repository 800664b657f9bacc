/*
 * Connects the system-robot layout, a LinearLayout root with a toolbar and a notification settings
 * item, to a SystemRobotViewModel. setVm observes the model in slot 0, sets bit 0x1 and requests a
 * rebind; onFieldChange sets the same bit, but only for BR._all changes, and invalidateAll sets
 * 0x2. executeBindings clears the bits and, when either one was set, reads onClickBack from the
 * model and installs it as the toolbar's start click listener.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.SystemRobotViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivitySystemRobotBindingImpl extends HorcruxChatActivitySystemRobotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only item_notification is registered by id, at slot 2; the toolbar at slot 1 is cast and
        // kept privately in the constructor.
        sViewsWithIds.put(R.id.item_notification, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CommonToolbar toolbar;
    // aggregatedDirtyFlags
    private long mDirtyFlags = -1L;

    public HorcruxChatActivitySystemRobotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root 0, toolbar 1, notification item 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivitySystemRobotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CommonSettingsItemView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (CommonToolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so a full invalidation re-applies the back listener.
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
            setVm((SystemRobotViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable SystemRobotViewModel Vm) {
        // Moves observation to the new model before storing it, so its change events reach
        // onFieldChange.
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
                return onChangeVm((SystemRobotViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(SystemRobotViewModel Vm, int fieldId) {
        // Property-level changes return false; only a whole-object notification makes the listener
        // be applied again.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when vm is null, and null is then what the toolbar receives.
        android.view.View.OnClickListener vmOnClickBack = null;

        com.didi.comlab.horcrux.chat.profile.robot.SystemRobotViewModel vm = mVm;

        // Example: after setVm the flags are 0x1, and 0x1 & 0x3 = 0x1, so the listener is read;
        // flags of 0 skip both blocks.
        if ((dirtyFlags & 0x3L) != 0) {


                if (vm != null) {
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
