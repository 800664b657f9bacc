/*
 * Binds a member profile screen's views to a MemberProfileViewModel and copies the model's values
 * into them. The constructor maps the inflated layout into a 17-slot array, passes the typed views
 * to the base class, clears their tags and calls invalidateAll, so the first rebind is already
 * queued. setVm, or setVariable with BR.vm, registers the model as observed field 0, stores it,
 * sets dirty bit 0x1 and requests a rebind. A later BR._all notice from that model sets the same
 * bit through onFieldChange. executeBindings takes and clears mDirtyFlags under the lock, then
 * reads every model value once and applies it to the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityMemberProfileBindingImpl
        extends HorcruxChatActivityMemberProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array, 8
     * through 16. Slots 0 to 7 are the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_next, 8);
        sViewsWithIds.put(R.id.item_add_robots, 9);
        sViewsWithIds.put(R.id.item_pin_messages, 10);
        sViewsWithIds.put(R.id.item_divider1, 11);
        sViewsWithIds.put(R.id.item_search_chat_history, 12);
        sViewsWithIds.put(R.id.item_notify_never, 13);
        sViewsWithIds.put(R.id.item_divider2, 14);
        sViewsWithIds.put(R.id.item_stick_chat, 15);
        sViewsWithIds.put(R.id.item_auto_translation, 16);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CommonToolbar mboundView1;

    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full invalidation. The field starts
     * with all bits set, and invalidateAll in the constructor then replaces that with 0x2.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityMemberProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, because the highest slot used, item_auto_translation, is 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityMemberProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, since only the view model is watched,
        // under id 0. The casts must follow the base constructor's parameter order; for example,
        // bindings[8] is iv_next, as sViewsWithIds records.
        super(bindingComponent, root, 1
                , (CommonSettingsItemView) bindings[7]
                , (CommonSettingsItemView) bindings[9]
                , (CommonSettingsItemView) bindings[16]
                , (View) bindings[11]
                , (View) bindings[14]
                , (CommonSettingsItemView) bindings[13]
                , (CommonSettingsItemView) bindings[10]
                , (CommonSettingsItemView) bindings[12]
                , (CommonSettingsItemView) bindings[15]
                , (ConstraintLayout) bindings[8]
                , (ImageView) bindings[3]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // Tags on the bound views are cleared once they have been located, so they do not linger
        // on the views.
        this.itemAddMembers.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.memberAvatar.setTag(null);
        this.memberDepartmentInfo.setTag(null);
        this.memberInfoLayout.setTag(null);
        this.memberJob.setTag(null);
        this.memberName.setTag(null);
        // Links the root view to this binding; invalidateAll then marks every binding dirty for
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags rather than OR-ing into them, which is harmless:
            // executeBindings treats 0x1 and 0x2 the same way through its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from invalidation or a model change, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller that this layout has no such
        // variable.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel Vm) {
        // Ties change notices from the new model to local field 0, replacing the observer on any
        // earlier model, before the reference itself is swapped.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that the vm property of this binding changed, then queues executeBindings to
        // apply the new model's values.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the only observed field, so every other id returns false and triggers
                // no rebind.
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel object, int fieldId) {
        // Only a whole-object change, BR._all, marks the binding dirty. A notice for a single
        // property returns false, so the views are not refreshed by it.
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
            // Reading and clearing the flags together under the lock means a change that arrives
            // during binding sets new bits and causes another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are bound when vm is null. The texts, listeners and drawables become
        // null, and each visibility becomes 0, which equals View.VISIBLE, so the add button, job
        // and department rows stay shown.
        java.lang.String vmAvatarUrl = null;
        android.graphics.drawable.Drawable vmMemberStatusIcon = null;
        int vmMemberDepartmentInfoVisibility = 0;
        android.view.View.OnClickListener vmOnBackClick = null;
        com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel vm = mVm;
        android.view.View.OnClickListener vmOnClickMemberDetail = null;
        int vmAddMemberBtnVisibility = 0;
        int vmMemberJobVisibility = 0;
        java.lang.String vmMemberDepartmentInfo = null;
        java.lang.String vmMemberJob = null;
        java.lang.String vmMemberName = null;

        // 0x3 masks both bits. For example, flags of 0x2 after invalidateAll give 0x2 & 0x3 = 2,
        // which is non-zero, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onClickMemberDetail
                    vmOnClickMemberDetail = vm.getOnClickMemberDetail();
                    // read vm.onBackClick
                    vmOnBackClick = vm.getOnBackClick();
                    // read vm.avatarUrl
                    vmAvatarUrl = vm.getAvatarUrl();
                    // read vm.memberJob
                    vmMemberJob = vm.getMemberJob();
                    // read vm.addMemberBtnVisibility
                    vmAddMemberBtnVisibility = vm.getAddMemberBtnVisibility();
                    // read vm.memberDepartmentInfo
                    vmMemberDepartmentInfo = vm.getMemberDepartmentInfo();
                    // read vm.memberJobVisibility
                    vmMemberJobVisibility = vm.getMemberJobVisibility();
                    // read vm.memberStatusIcon
                    vmMemberStatusIcon = vm.getMemberStatusIcon();
                    // read vm.memberDepartmentInfoVisibility
                    vmMemberDepartmentInfoVisibility = vm.getMemberDepartmentInfoVisibility();
                    // read vm.memberName
                    vmMemberName = vm.getMemberName();
                }
        }
        // The same mask guards the writes, so the views are touched only when the reads above ran.
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemAddMembers.setVisibility(vmAddMemberBtnVisibility);
            // The toolbar's start-side click is set through the app's HorcruxChatDataBindingUtil
            // helper rather than a plain listener setter.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnBackClick);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.memberAvatar, vmAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberDepartmentInfo, vmMemberDepartmentInfo);
            this.memberDepartmentInfo.setVisibility(vmMemberDepartmentInfoVisibility);
            this.memberInfoLayout.setOnClickListener(vmOnClickMemberDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberJob, vmMemberJob);
            this.memberJob.setVisibility(vmMemberJobVisibility);

            // Sets the status icon as the name's end drawable, then sets the name text, so both
            // update in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.memberName, vmMemberStatusIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberName, vmMemberName);
        }
    }
}
