/*
 * Binds a RobotCardModel to the robot index screen, whose layout has a LinearLayout root, a
 * CommonToolbar, an avatar image and a name text. Setting the model, or a whole-object change on
 * it, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits. If either bit was set, it passes the model's back-click listener to the toolbar's
 * start button through HorcruxChatDataBindingUtil, and the toolbar is the only view that gets a
 * bound value.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotCardModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityRobotIndexBindingImpl extends HorcruxChatActivityRobotIndexBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array mapBindings returns: the avatar goes to slot 2 and
        // the name to slot 3, matching the casts in the private constructor, while slots 0 and 1
        // hold the root and the toolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
    }
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    private final CommonToolbar toolbar;
    // flag 0 (0x1L): vm, flag 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityRobotIndexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count, one each for the root, toolbar, avatar and name views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityRobotIndexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, index 0, which setVm registers the model in and
        // onFieldChange matches on.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootView = (LinearLayout) bindings[0];
        // The root and toolbar are not in sViewsWithIds, so mapBindings finds them by their tags,
        // which are cleared here once the lookup is done.
        this.rootView.setTag(null);
        this.toolbar = (CommonToolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings pass runs even if no model
        // is ever set, binding a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending vm bit, but 0x2 alone already
                // passes the 0x3 test in executeBindings, so nothing is skipped.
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
        // Only the vm variable is accepted; any other id leaves state untouched and returns false.
        if (BR.vm == variableId) {
            setVm((RobotCardModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable RobotCardModel Vm) {
        // Registering first moves the observer from any previous model to this one, so change
        // events from the old model stop reaching onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Example: right after construction mDirtyFlags is 0x2; this call ORs in 0x1 to give 0x3,
        // and the requested rebind clears it back to 0 once executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((RobotCardModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(RobotCardModel Vm, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the model dirty; a change to a single property id
            // returns false and schedules no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setVm that arrives while views are being updated
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RobotCardModel vm = mVm;
        android.view.View.OnClickListener vmOnClickBackCommonAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the listener stays null, so the toolbar's start click handler
                // is cleared rather than kept from an earlier model.
                if (vm != null) {
                    // read vm.onClickBack
                    vmOnClickBackCommonAndroidViewViewOnClickListener = vm.getOnClickBack();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBackCommonAndroidViewViewOnClickListener);
        }
    }
}
