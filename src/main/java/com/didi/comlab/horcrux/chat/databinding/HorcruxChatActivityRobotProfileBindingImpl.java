/*
 * Binds a RobotProfileViewModel to the robot profile screen: the toolbar back action, the avatar
 * image, the modify-avatar item's visibility, the robot name and a click listener on a text view.
 * The constructor maps twelve view slots, clears their binding tags and calls invalidateAll, so
 * the first executeBindings pushes every value. After that, setVm or a whole-object change
 * notification from the view model sets dirty bit 0x1 and requests a rebind. Both dirty bits lead
 * into one 0x3 branch, so each pass reads every getter once and writes all bound views together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotProfileViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse;

public class HorcruxChatActivityRobotProfileBindingImpl extends HorcruxChatActivityRobotProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots 6 through 11 of the bindings
     * array; slots 0 to 5 are located through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_state, 6);
        sViewsWithIds.put(R.id.item_author, 7);
        sViewsWithIds.put(R.id.item_conversation, 8);
        sViewsWithIds.put(R.id.item_robot, 9);
        sViewsWithIds.put(R.id.item_description, 10);
        sViewsWithIds.put(R.id.item_notification, 11);
    }

    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full rebind; the all-ones start
     * value is replaced with 2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final CommonToolbar mboundView1;
    private final TextView mboundView5;

    public HorcruxChatActivityRobotProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve is the size of the bindings array, one slot per tagged or id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityRobotProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, used by slot 0 for the view model; array
        // indexes must match the slots registered above, e.g. slot 7 is the author item and slot 4
        // the modify-avatar item.
        super(bindingComponent, root, 1, (CommonSettingsItemView) bindings[7], (CommonSettingsItemView) bindings[8], (CommonSettingsItemView) bindings[10], (CommonSettingsItemView) bindings[4], (CommonSettingsItemView) bindings[11], (CommonSettingsItemView) bindings[9], (ImageView) bindings[2], (ImageView) bindings[6], (TextView) bindings[3]);
        // Clears the tags that mapBindings used to find these views, leaving the tags free for
        // other uses.
        this.itemModifyAvatar.setTag(null);
        this.ivAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by the full-rebind bit.
            mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the vm variable is known here; any other id returns false so the caller can tell it
        // was not consumed.
        if (BR.vm == variableId) {
            setVm((RobotProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(RobotProfileViewModel Vm) {
        // Moves the observer in local slot 0 to the new view model, dropping the old one, so the
        // new model's notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings for later instead of running it now.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((RobotProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(RobotProfileViewModel Vm, int fieldId) {
        // Only a notification for all properties marks the view model dirty; a change to a single
        // named property returns false and causes no rebind.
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
            // Reads and clears the flags under the lock, so changes that arrive while views are
            // updated set fresh bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int RobotAvatarModifyVisibleVmRobotAvatarModifyVisibleGone = 0;
        java.lang.String avatarAvatarUrl = null;
        RobotProfileViewModel Vm = mVm;
        android.view.View.OnClickListener onClickBack = null;
        android.view.View.OnClickListener vmOnRemoveClick = null;
        RobotViewResponse robotViewResponse = null;
        java.lang.String robotName = null;
        java.lang.String avatarUrl = null;

        // With a null view model every local keeps its default: visibility 0, null listeners, null
        // URL and null name.
        if ((dirtyFlags & 0x3L) != 0) {


            if (Vm != null) {
                // read vm.robotAvatarModifyVisible
                RobotAvatarModifyVisibleVmRobotAvatarModifyVisibleGone = Vm.getRobotAvatarModifyVisible();
                // read vm.onClickBack
                onClickBack = Vm.getOnClickBack();
                // read vm.onRemoveClick
                vmOnRemoveClick = Vm.getOnRemoveClick();
                // read vm.robot
                robotViewResponse = Vm.getRobot();
                // read vm.avatarUrl
                avatarUrl = Vm.getAvatarUrl();
            }


            // The name is read only when the view model returned a robot; a missing robot leaves
            // robotName null.
            if (robotViewResponse != null) {
                // read vm.robot.name
                robotName = robotViewResponse.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The integer from the view model goes straight to setVisibility, so it must be one of
            // the View visibility constants.
            this.itemModifyAvatar.setVisibility(RobotAvatarModifyVisibleVmRobotAvatarModifyVisibleGone);
            HorcruxChatDataBindingUtil.parseAvatarUrl(this.ivAvatar, avatarUrl);
            // The back listener reaches the toolbar's start action through a helper rather than
            // through setOnClickListener.
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, onClickBack);
            this.mboundView5.setOnClickListener(vmOnRemoveClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, robotName);
        }
    }
}
