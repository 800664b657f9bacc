/*
 * Connects the member-choosing screen's views to a ChannelChooseMemberViewModel. setVm registers
 * the model as observed slot 0 and sets the whole-model dirty bit. Property callbacks from the
 * model go through onFieldChange and onChangeVm and set narrower bits. executeBindings takes a
 * snapshot of the bits and clears them under the lock. It then reads only the getters whose group
 * is dirty and writes those values to the views. There are three independent groups: most
 * listeners, texts and enabled states follow the whole-model bit, the select-all row's visibility
 * follows showSelectAll, and the default view follows state.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar;
import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelChooseMemberViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

import java.util.List;

public class HorcruxChatActivityChannelChooseMemberBindingImpl extends HorcruxChatActivityChannelChooseMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Lists views that have an id but no binding expression, with their slot in the bindings
        // array, so mapBindings can place the search bar at 9, item name at 10, divider at 11 and
        // member list at 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 9);
        sViewsWithIds.put(R.id.item_name, 10);
        sViewsWithIds.put(R.id.view_line, 11);
        sViewsWithIds.put(R.id.rv_member, 12);
    }
    /**
     * Root layout at slot 0, kept here because the base class has no named field for it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Default view at slot 8, updated only through its state.
     */
    @NonNull
    private final CommonDefaultView mboundView8;

    public HorcruxChatActivityChannelChooseMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, covering slots 0 to 12 as used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelChooseMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the view model is registered, as slot
        // 0. Each cast must match the view type at that slot of the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[6]
            , (CheckBox) bindings[3]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[12]
            , (SearchBarView) bindings[9]
            , (HintSideBar) bindings[7]
            , (CommonToolbar) bindings[1]
            , (TextView) bindings[5]
            , (View) bindings[11]
            );
        // mapBindings found these views by their tags, so the tags are reset to null once the
        // views are captured.
        this.bottomWrapper.setTag(null);
        this.btnConfirm.setTag(null);
        this.itemCheckbox.setTag(null);
        this.llChooseAll.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (CommonDefaultView) bindings[8];
        this.mboundView8.setTag(null);
        this.slideBar.setTag(null);
        this.toolBar.setTag(null);
        this.tvSelectedCount.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is the flag with no property behind it, and every group mask (0x9, 0xb, 0xd)
                // includes it, so this refreshes all three groups. It assigns rather than ORs,
                // which replaces any bits already pending.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and leaves the binding untouched.
        if (BR.vm == variableId) {
            setVm((ChannelChooseMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ChannelChooseMemberViewModel Vm) {
        // Moves the slot-0 observer onto the new model, dropping the one on the previous model; a
        // null model just unregisters.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in every group mask, so a new model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // requestRebind schedules executeBindings for later instead of running it inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model registration; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ChannelChooseMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(ChannelChooseMemberViewModel Vm, int fieldId) {
        // BR._all means the whole model changed, so the whole-model bit is set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showSelectAll) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property changes return false and do not cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmMemberNumberString = null;
        boolean vmSelectAll = false;
        boolean vmSelectAllEnable = false;
        boolean vmConfirmButtonEnable = false;
        int vmSelectedNumTextColor = 0;
        boolean vmShowSelectAll = false;
        Drawable vmConfirmBackgroundResource = null;
        View.OnClickListener vmOnSelectCountClickListener = null;
        View.OnClickListener vmOnConfirmClickListener = null;
        AdvancedSideBar.OnTouchSectionListener vmTouchSectionListener = null;
        List<AdvancedSideBar.Section> vmSectionList = null;
        int vmSelectAllVisible = 0;
        // A local copy keeps one model for the whole pass even if setVm runs concurrently.
        ChannelChooseMemberViewModel vm = mVm;
        View.OnClickListener vmOnChooseAllClickListener = null;
        View.OnClickListener vmOnBackClickListener = null;
        CommonDefaultView.State vmState = null;

        // 0xf covers input bits 0 to 3; with none set there is nothing to do.
        if ((dirtyFlags & 0xfL) != 0) {
            // These getters have no bit of their own, so they are read only on a whole-model
            // change or a full invalidate. With a null model the defaults (null listeners, false,
            // 0 colour, null text) are written to the views.
            if ((dirtyFlags & 0x9L) != 0) {
                if (vm != null) {
                    // read vm.selectAll
                    vmSelectAll = vm.getSelectAll();
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                    // read vm.touchSectionListener
                    vmTouchSectionListener = vm.getTouchSectionListener();
                    // read vm.memberNumberString
                    vmMemberNumberString = vm.getMemberNumberString();
                    // read vm.selectAllEnable
                    vmSelectAllEnable = vm.getSelectAllEnable();
                    // read vm.onSelectCountClickListener
                    vmOnSelectCountClickListener = vm.getOnSelectCountClickListener();
                    // read vm.sectionList
                    vmSectionList = vm.getSectionList();
                    // read vm.onChooseAllClickListener
                    vmOnChooseAllClickListener = vm.getOnChooseAllClickListener();
                    // read vm.selectedNumTextColor
                    vmSelectedNumTextColor = vm.getSelectedNumTextColor();
                    // read vm.onConfirmClickListener
                    vmOnConfirmClickListener = vm.getOnConfirmClickListener();
                    // read vm.confirmBackgroundResource
                    vmConfirmBackgroundResource = vm.getConfirmBackgroundResource();
                    // read vm.confirmButtonEnable
                    vmConfirmButtonEnable = vm.isConfirmButtonEnable();
                }
            }
            // 0xb is 0x1|0x2|0x8. For example, a showSelectAll callback sets 0x2: 0x2 & 0xb is
            // non-zero but 0x2 & 0x9 is zero, so only the visibility is recomputed.
            if ((dirtyFlags & 0xbL) != 0) {
                if (vm != null) {
                    // read vm.showSelectAll
                    vmShowSelectAll = vm.getShowSelectAll();
                }
                // Records which branch of the conditional was taken. A null model leaves
                // vmShowSelectAll false, which gives View.GONE.
                dirtyFlags |= vmShowSelectAll ? 0x20L : 0x10L;
                // read vm.showSelectAll ? View.VISIBLE : View.GONE
                vmSelectAllVisible = vmShowSelectAll ? View.VISIBLE : View.GONE;
            }
            // 0xd is 0x1|0x4|0x8; a null model passes a null state.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.state
                        vmState = vm.getState();
                    }
            }
        }
        // Views are written with the same masks used for reading, so each view gets only values
        // that were read in this pass.
        if ((dirtyFlags & 0x9L) != 0) {
            this.bottomWrapper.setOnClickListener(vmOnSelectCountClickListener);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnConfirm, vmConfirmBackgroundResource);
            this.btnConfirm.setEnabled(vmConfirmButtonEnable);
            this.btnConfirm.setOnClickListener(vmOnConfirmClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmSelectAll);
            this.itemCheckbox.setEnabled(vmSelectAllEnable);
            this.llChooseAll.setEnabled(vmSelectAllEnable);
            this.llChooseAll.setOnClickListener(vmOnChooseAllClickListener);
            // The side bar gets its sections and its touch listener together, from the same model
            // read.
            this.slideBar.setDataInSideBar(vmSectionList);
            this.slideBar.setOnTouchSectionListener(vmTouchSectionListener);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectedCount, vmMemberNumberString);
            this.tvSelectedCount.setTextColor(vmSelectedNumTextColor);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.llChooseAll.setVisibility(vmSelectAllVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The state goes through a static setter on CommonDefaultView instead of an instance
            // method.
            CommonDefaultView.setState(this.mboundView8, vmState);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.showSelectAll
        flag 2 (0x4L): vm.state
        flag 3 (0x8L): null
        flag 4 (0x10L): vm.showSelectAll ? View.VISIBLE : View.GONE
        flag 5 (0x20L): vm.showSelectAll ? View.VISIBLE : View.GONE
    flag mapping end*/
}
