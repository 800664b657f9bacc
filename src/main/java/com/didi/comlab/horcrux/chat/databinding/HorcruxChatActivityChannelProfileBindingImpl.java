/*
 * Binds a ChannelProfileViewModel to the channel profile screen. The constructor maps 24 views:
 * slots 0 to 12 come from binding tags, and slots 13 to 23 come from view ids through
 * sViewsWithIds. It passes them to the superclass in field order, then clears the tags of the
 * tagged views. setVm observes the model in slot 0, sets dirty bit 0x1 and schedules a rebind, and
 * a notifyChange from the model sets the same bit. executeBindings reads thirteen values from the
 * model and writes them to the toolbar, two settings items, two images and seven text views:
 * visibility ints, an avatar URL, a name and click listeners. The eleven id-only views receive
 * nothing from it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelProfileViewModel;

public class HorcruxChatActivityChannelProfileBindingImpl extends HorcruxChatActivityChannelProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each id to its slot in the bindings array, so mapBindings stores views that carry
        // an id but no binding at indices 13 to 23. Reusing an index here would overwrite another
        // view's slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 13);
        sViewsWithIds.put(R.id.guide_line, 14);
        sViewsWithIds.put(R.id.item_members, 15);
        sViewsWithIds.put(R.id.rv_members, 16);
        sViewsWithIds.put(R.id.item_add_robot, 17);
        sViewsWithIds.put(R.id.tv_robot_introduce, 18);
        sViewsWithIds.put(R.id.item_notification, 19);
        sViewsWithIds.put(R.id.item_auto_translation, 20);
        sViewsWithIds.put(R.id.item_stick_message, 21);
        sViewsWithIds.put(R.id.item_divider, 22);
        sViewsWithIds.put(R.id.item_clear_history, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatActivityChannelProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots = 13 tagged views (0 to 12) + 11 id-only views (13 to 23).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the superclass parameter order, not the slot order. For example,
        // guideLine is bindings[14] from the id map, while horcruxChatToolbar is bindings[1].
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[17]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[20]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[10]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[23]
            , (android.view.View) bindings[22]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[11]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[15]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[19]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            );
        // Only the thirteen tagged views get their tags cleared; the id-only views keep whatever
        // tag they carry.
        this.horcruxChatToolbar.setTag(null);
        this.itemChannelName.setTag(null);
        this.itemManagement.setTag(null);
        this.ivChannelAvatar.setTag(null);
        this.ivEditChannel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtnExitChannel.setTag(null);
        this.tvChannelAnnouncement.setTag(null);
        this.tvChannelBusiness.setTag(null);
        this.tvChannelImage.setTag(null);
        this.tvChannelName.setTag(null);
        this.tvChannelPin.setTag(null);
        this.tvChannelSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2. Both bits fall under the same 0x3 test, so any
                // earlier 0x1 bit is not needed.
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
        // Any id other than BR.vm returns false, and a value of the wrong type fails at the cast.
        if (BR.vm == variableId) {
            setVm((ChannelProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ChannelProfileViewModel Vm) {
        // Moves the change listener from the old model to the new one before the field changes.
        // Passing null only unregisters.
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
                return onChangeVm((ChannelProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(ChannelProfileViewModel Vm, int fieldId) {
        switch (fieldId) {
            // Only notifyChange (BR._all) marks the binding dirty. A notification for a single
            // property returns false and triggers no rebind from this method.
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
        // Taking the flags and zeroing them under the lock lets changes during this pass schedule
        // a new pass rather than vanish.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null Vm these defaults are written as they are. Each visibility int stays 0,
        // which equals View.VISIBLE, so the channel-name item, management item, edit icon and exit
        // button all show, with null listeners, text and URL.
        int vmManagementVisibility = 0;
        android.view.View.OnClickListener vmOnClickEditChannelAvatar = null;
        java.lang.String vmAvatarUrl = null;
        int vmChannelManagementVisibility = 0;
        int vmChannelExitVisibility = 0;
        java.lang.String vmChannelName = null;
        android.view.View.OnClickListener vmOnClickNavigation = null;
        android.view.View.OnClickListener vmOnClickChannelPin = null;
        android.view.View.OnClickListener vmOnClickChannelSearch = null;
        android.view.View.OnClickListener vmOnClickAnnouncement = null;
        android.view.View.OnClickListener vmOnClickChannelBusiness = null;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelProfileViewModel Vm = mVm;
        android.view.View.OnClickListener vmOnClickChannelImage = null;
        android.view.View.OnClickListener vmOnClickExitChannel = null;

        // Either bit starts the reads. For example, flags 0x1 after setVm give 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Vm != null) {
                    // read vm.managementVisibility
                    vmManagementVisibility = Vm.getManagementVisibility();
                    // read vm.onClickEditChannelAvatar
                    vmOnClickEditChannelAvatar = Vm.getOnClickEditChannelAvatar();
                    // read vm.avatarUrl
                    vmAvatarUrl = Vm.getAvatarUrl();
                    // read vm.channelManagementVisibility
                    vmChannelManagementVisibility = Vm.getChannelManagementVisibility();
                    // read vm.onClickChannelBusiness
                    vmOnClickChannelBusiness = Vm.getOnClickChannelBusiness();
                    // read vm.channelExitVisibility
                    vmChannelExitVisibility = Vm.getChannelExitVisibility();
                    // read vm.onClickChannelImage
                    vmOnClickChannelImage = Vm.getOnClickChannelImage();
                    // read vm.channelName
                    vmChannelName = Vm.getChannelName();
                    // read vm.onClickExitChannel
                    vmOnClickExitChannel = Vm.getOnClickExitChannel();
                    // read vm.onClickNavigation
                    vmOnClickNavigation = Vm.getOnClickNavigation();
                    // read vm.onClickChannelPin
                    vmOnClickChannelPin = Vm.getOnClickChannelPin();
                    // read vm.onClickChannelSearch
                    vmOnClickChannelSearch = Vm.getOnClickChannelSearch();
                    // read vm.onClickAnnouncement
                    vmOnClickAnnouncement = Vm.getOnClickAnnouncement();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.horcruxChatToolbar, vmOnClickNavigation);
            // managementVisibility drives both itemChannelName and ivEditChannel, so the two show
            // and hide together. The values must be View.VISIBLE, INVISIBLE or GONE.
            this.itemChannelName.setVisibility(vmManagementVisibility);
            this.itemManagement.setVisibility(vmChannelManagementVisibility);
            // Receives a null URL whenever the model is null.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.ivChannelAvatar, vmAvatarUrl);
            // Passing null here removes any earlier listener from the view.
            this.ivEditChannel.setOnClickListener(vmOnClickEditChannelAvatar);
            this.ivEditChannel.setVisibility(vmManagementVisibility);
            this.tvBtnExitChannel.setOnClickListener(vmOnClickExitChannel);
            this.tvBtnExitChannel.setVisibility(vmChannelExitVisibility);
            this.tvChannelAnnouncement.setOnClickListener(vmOnClickAnnouncement);
            this.tvChannelBusiness.setOnClickListener(vmOnClickChannelBusiness);
            this.tvChannelImage.setOnClickListener(vmOnClickChannelImage);
            // The text setter adapter takes null, for example from a missing model, and clears the
            // field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChannelName, vmChannelName);
            this.tvChannelPin.setOnClickListener(vmOnClickChannelPin);
            this.tvChannelSearch.setOnClickListener(vmOnClickChannelSearch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
