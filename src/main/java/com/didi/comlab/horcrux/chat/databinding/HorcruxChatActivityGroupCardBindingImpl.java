/*
 * Binds the group card screen to a GroupCardViewModel, wiring only the navigation listener of the
 * toolbar; the other eleven views are found by id and left for callers to fill. setVm and model
 * change events set bit 0x1 of mDirtyFlags, and invalidateAll sets bit 0x2. executeBindings runs
 * after requestRebind, reads getOnClickNavigation once and hands the result to
 * HorcruxChatDataBindingUtil with the toolbar. Each read and write of the flags holds the object's
 * lock.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.GroupCardViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityGroupCardBindingImpl extends HorcruxChatActivityGroupCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Eleven views with no binding expression fill slots 2 to 12 by id; slot 0 is the root and
        // slot 1 the toolbar.
        sViewsWithIds.put(R.id.rl_root, 2);
        sViewsWithIds.put(R.id.ll_block, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_id, 7);
        sViewsWithIds.put(R.id.tv_link, 8);
        sViewsWithIds.put(R.id.ivErCode, 9);
        sViewsWithIds.put(R.id.tv_save_code, 10);
        sViewsWithIds.put(R.id.btn_save, 11);
        sViewsWithIds.put(R.id.btn_share, 12);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public HorcruxChatActivityGroupCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, numbered 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityGroupCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base field order, not slot order: btnSave is slot 11 and rlRoot
        // slot 2.
        super(bindingComponent, root, 1
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (CommonToolbar) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[9]
                , (LinearLayout) bindings[3]
                , (ScrollView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
        );
        // Only the toolbar and the root carry tags for mapBindings, so only those are cleared.
        this.horcruxChatToolbar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x2 and schedules the first bind, so the toolbar gets its listener, or null, even
        // without setVm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones initial value; 0x2 passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True from any setVm or invalidateAll call until executeBindings clears the
                // flags.
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((GroupCardViewModel) variable);
        } else {
            // Ids other than the model's report false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable GroupCardViewModel Vm) {
        // Moves observable slot 0 to the new model so its change events reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((GroupCardViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(GroupCardViewModel Vm, int fieldId) {
        // Only a whole-object change marks the model dirty; other property ids return false and
        // cause no rebind.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a change made during binding for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnClickNavigation = null;
        GroupCardViewModel vm = mVm;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the listener stays null and the toolbar receives null.
                // Example: setVm(null) gives flags 0x1, and 0x1 & 0x3 is 1, so the null listener
                // is still passed on.
                if (vm != null) {
                    // read vm.onClickNavigation
                    vmOnClickNavigation = vm.getOnClickNavigation();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.horcruxChatToolbar, vmOnClickNavigation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
