/*
 * Holds fifteen view references and the view-model slot for the
 * horcrux_chat_activity_member_profile layout, covering avatar, name, job and department views
 * plus settings rows and two dividers. The subclass passes the views to the constructor and
 * implements setVm. The static inflate and bind overloads reach DataBindingUtil with this layout
 * id, supply the default DataBindingComponent when none is passed, and cast the result to this
 * type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HorcruxChatActivityMemberProfileBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAddMembers;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAddRobots;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAutoTranslation;
    @NonNull
    public final android.view.View itemDivider1;
    @NonNull
    public final android.view.View itemDivider2;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemNotifyNever;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemPinMessages;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemSearchChatHistory;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemStickChat;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout ivNext;
    @NonNull
    public final android.widget.ImageView memberAvatar;
    @NonNull
    public final android.widget.TextView memberDepartmentInfo;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout memberInfoLayout;
    @NonNull
    public final android.widget.TextView memberJob;
    @NonNull
    public final android.widget.TextView memberName;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel mVm;

    /**
     * Parameters arrive in the same order as the fields, and a subclass passes them positionally,
     * so reordering either side would put views into the wrong fields.
     */
    protected HorcruxChatActivityMemberProfileBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAddMembers, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAddRobots, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemAutoTranslation, android.view.View itemDivider1, android.view.View itemDivider2, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemNotifyNever, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemPinMessages, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemSearchChatHistory, com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemStickChat, androidx.constraintlayout.widget.ConstraintLayout ivNext, android.widget.ImageView memberAvatar, android.widget.TextView memberDepartmentInfo, androidx.constraintlayout.widget.ConstraintLayout memberInfoLayout, android.widget.TextView memberJob, android.widget.TextView memberName) {
        // _localFieldCount sizes the base class's table of observed objects that can later be
        // registered.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAddMembers = itemAddMembers;
        this.itemAddRobots = itemAddRobots;
        this.itemAutoTranslation = itemAutoTranslation;
        this.itemDivider1 = itemDivider1;
        this.itemDivider2 = itemDivider2;
        this.itemNotifyNever = itemNotifyNever;
        this.itemPinMessages = itemPinMessages;
        this.itemSearchChatHistory = itemSearchChatHistory;
        this.itemStickChat = itemStickChat;
        this.ivNext = ivNext;
        this.memberAvatar = memberAvatar;
        this.memberDepartmentInfo = memberDepartmentInfo;
        this.memberInfoLayout = memberInfoLayout;
        this.memberJob = memberJob;
        this.memberName = memberName;
    }
    /**
     * Left to the subclass, which decides how the model is observed and applied to the views.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.profile.member.MemberProfileViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityMemberProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityMemberProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // root may be null; attachToRoot decides whether the new view is added to it.
        return (HorcruxChatActivityMemberProfileBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityMemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityMemberProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the returned root view is not attached to any hierarchy.
        return (HorcruxChatActivityMemberProfileBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member_profile, null, false, bindingComponent);
    }
    public static HorcruxChatActivityMemberProfileBinding bind(@NonNull View view) {
        // Uses the default binding component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HorcruxChatActivityMemberProfileBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatActivityMemberProfileBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member_profile);
    }

}
