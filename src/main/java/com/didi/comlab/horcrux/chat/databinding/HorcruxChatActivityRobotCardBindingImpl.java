/*
 * Binds a RobotCardModel to the robot card screen. It pushes the robot's avatar URL, name,
 * description, channel name and admin full name into the views, and hands the toolbar back and
 * settings handlers, the author click handler and a visibility value to their views. Pending work
 * is kept as bits in mDirtyFlags. setVm, invalidateAll and model change callbacks set bits and
 * request a rebind, and executeBindings later takes and clears the bits under a lock before
 * writing every view in one pass. The base class holds the public view fields, and this class adds
 * the root layout and the state TextView.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.profile.robot.RobotCardModel;

public class HorcruxChatActivityRobotCardBindingImpl extends HorcruxChatActivityRobotCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views mapped, all 8 slots passed to mapBindings are filled from the
        // layout's binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView4;

    // pending changes, one bit per entry of the flag mapping below
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityRobotCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of view slots: index 0 is the root, 4 is the state TextView, and the
        // rest go to the base-class fields in the order given below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityRobotCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots. Slot 0 is the view model that setVm registers.
        // The slot order maps 2 to the avatar, 1 to the toolbar, 5/6/7 to author/from/introduce,
        // and 3 to the name.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // The tags only served to find views in mapBindings. Clearing them leaves each view's tag
        // free for other use.
        this.ivAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.toolbar.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvFrom.setTag(null);
        this.tvIntroduce.setTag(null);
        this.tvName.setTag(null);
        // setRootTag links the root view to this binding, so a later bind or lookup on the same
        // view finds it.
        setRootTag(root);
        // Forces a first pass even if setVm is never called, so every view gets an initial value
        // (null texts, visibility 0).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "vm.null" flag. It falls inside the 0x3 mask tested in
                // executeBindings, so every view is rewritten from whatever mVm currently is.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters use, since flags may be set from change
            // callbacks while this is queried.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable exists in this layout. Any other id returns false so the caller can
        // tell it was not applied.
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
        // Moves the observable listener in slot 0 to the new model, so its change notifications
        // arrive in onFieldChange with localFieldId 0.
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
                return onChangeVm((RobotCardModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(RobotCardModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) marks the view model dirty. Notifications for
        // a single property return false and cause no rebind here.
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
            // Copying and clearing under the lock means bits set while the views are being written
            // start a new pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmRobotDescription = null;
        com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse vmRobot = null;
        android.view.View.OnClickListener vmOnAuthorClick = null;
        com.didi.comlab.horcrux.core.network.model.response.Admin vmRobotAdmin = null;
        android.view.View.OnClickListener vmOnClickSetting = null;
        java.lang.String vmRobotAvatarUrl = null;
        int vmRobotStateVisibility = 0;
        android.view.View.OnClickListener vmOnClickBack = null;
        java.lang.String vmRobotName = null;
        java.lang.String vmRobotVchannelName = null;
        com.didi.comlab.horcrux.core.network.model.response.Vchannel vmRobotVchannel = null;
        java.lang.String vmRobotAdminFullname = null;
        com.didi.comlab.horcrux.chat.profile.robot.RobotCardModel vm = mVm;

        // Either bit (0x1 vm, 0x2 vm.null) re-reads the whole chain, because every view depends on
        // the model as a whole.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each level of the chain is read only when the level above is non-null. For
                // example, a robot with a null admin still fills the name, description and channel
                // texts, but sets tvAuthor's text to null. A null vm leaves visibility at 0, which
                // is View.VISIBLE.
                if (vm != null) {
                    // read vm.robot
                    vmRobot = vm.getRobot();
                    // read vm.onAuthorClick
                    vmOnAuthorClick = vm.getOnAuthorClick();
                    // read vm.onClickSetting
                    vmOnClickSetting = vm.getOnClickSetting();
                    // read vm.robotStateVisibility
                    vmRobotStateVisibility = vm.getRobotStateVisibility();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }


                if (vmRobot != null) {
                    // read vm.robot.avatarUrl
                    vmRobotAvatarUrl = vmRobot.getAvatarUrl();
                    // read vm.robot.name
                    vmRobotName = vmRobot.getName();
                    // read vm.robot.description
                    vmRobotDescription = vmRobot.getDescription();
                    // read vm.robot.vchannel
                    vmRobotVchannel = vmRobot.getVchannel();
                    // read vm.robot.admin
                    vmRobotAdmin = vmRobot.getAdmin();
                }


                if (vmRobotVchannel != null) {
                    // read vm.robot.vchannel.name
                    vmRobotVchannelName = vmRobotVchannel.getName();
                }


                if (vmRobotAdmin != null) {
                    // read vm.robot.admin.fullname
                    vmRobotAdminFullname = vmRobotAdmin.getFullname();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.ivAvatar, vmRobotAvatarUrl);
            // The int from getRobotStateVisibility is passed straight to setVisibility, so it must
            // be VISIBLE, INVISIBLE or GONE.
            this.mboundView4.setVisibility(vmRobotStateVisibility);
            // Both toolbar handlers are replaced on every pass. A null listener from the model is
            // passed on as null.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnClickSetting);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
            this.tvAuthor.setOnClickListener(vmOnAuthorClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthor, vmRobotAdminFullname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrom, vmRobotVchannelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntroduce, vmRobotDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vmRobotName);
        }
    }

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.null
    flag mapping end*/
}
