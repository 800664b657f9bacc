/*
 * Holds typed references to the views of the horcrux_chat_activity_channel_profile layout and a
 * slot for its ChannelProfileViewModel. Model wiring is left to a subclass through the abstract
 * setVm. The static inflate overloads inflate that layout with DataBindingUtil and cast the result
 * to this type. The bind overloads attach to a view that is already inflated. Overloads without a
 * DataBindingComponent fall back to DataBindingUtil's default component. Every view field is
 * assigned once in the constructor, and mVm holds whatever the subclass's setVm last stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelProfileViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

/**
 * The view fields are public and final: code holding the binding can read any view directly, but
 * none can be reassigned after construction.
 */
public abstract class HorcruxChatActivityChannelProfileBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guideLine;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final CommonToolbar horcruxChatToolbar;
    @NonNull
    public final CommonSettingsItemView itemAddRobot;
    @NonNull
    public final CommonSettingsItemView itemAutoTranslation;
    @NonNull
    public final CommonSettingsItemView itemChannelName;
    @NonNull
    public final CommonSettingsItemView itemClearHistory;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View itemDivider;
    @NonNull
    public final CommonSettingsItemView itemManagement;
    @NonNull
    public final CommonSettingsItemView itemMembers;
    @NonNull
    public final CommonSettingsItemView itemNotification;
    @NonNull
    public final CommonSettingsItemView itemStickMessage;
    @NonNull
    public final ImageView ivChannelAvatar;
    @NonNull
    public final ImageView ivEditChannel;
    /**
     * Nothing in this class sets an adapter or layout manager on this list.
     */
    @NonNull
    public final RecyclerView rvMembers;
    @NonNull
    public final TextView tvBtnExitChannel;
    @NonNull
    public final TextView tvChannelAnnouncement;
    @NonNull
    public final TextView tvChannelBusiness;
    @NonNull
    public final TextView tvChannelImage;
    @NonNull
    public final TextView tvChannelName;
    @NonNull
    public final TextView tvChannelPin;
    @NonNull
    public final TextView tvChannelSearch;
    @NonNull
    public final TextView tvRobotIntroduce;
    /**
     * Stays null until setVm stores a model, so getVm can return null.
     */
    @Nullable
    protected ChannelProfileViewModel mVm;

    /**
     * localFieldCount is passed straight to ViewDataBinding to size its observable slots. Several
     * parameters share a type, such as nine CommonSettingsItemViews and nine TextViews. A caller
     * that passes them out of order compiles fine but binds the wrong views.
     */
    protected HorcruxChatActivityChannelProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Guideline guideLine
        , ConstraintLayout headerLayout
        , CommonToolbar horcruxChatToolbar
        , CommonSettingsItemView itemAddRobot
        , CommonSettingsItemView itemAutoTranslation
        , CommonSettingsItemView itemChannelName
        , CommonSettingsItemView itemClearHistory
        , View itemDivider
        , CommonSettingsItemView itemManagement
        , CommonSettingsItemView itemMembers
        , CommonSettingsItemView itemNotification
        , CommonSettingsItemView itemStickMessage
        , ImageView ivChannelAvatar
        , ImageView ivEditChannel
        , RecyclerView rvMembers
        , TextView tvBtnExitChannel
        , TextView tvChannelAnnouncement
        , TextView tvChannelBusiness
        , TextView tvChannelImage
        , TextView tvChannelName
        , TextView tvChannelPin
        , TextView tvChannelSearch
        , TextView tvRobotIntroduce
        ) {
        super(bindingComponent, root, localFieldCount);
        this.guideLine = guideLine;
        this.headerLayout = headerLayout;
        this.horcruxChatToolbar = horcruxChatToolbar;
        this.itemAddRobot = itemAddRobot;
        this.itemAutoTranslation = itemAutoTranslation;
        this.itemChannelName = itemChannelName;
        this.itemClearHistory = itemClearHistory;
        this.itemDivider = itemDivider;
        this.itemManagement = itemManagement;
        this.itemMembers = itemMembers;
        this.itemNotification = itemNotification;
        this.itemStickMessage = itemStickMessage;
        this.ivChannelAvatar = ivChannelAvatar;
        this.ivEditChannel = ivEditChannel;
        this.rvMembers = rvMembers;
        this.tvBtnExitChannel = tvBtnExitChannel;
        this.tvChannelAnnouncement = tvChannelAnnouncement;
        this.tvChannelBusiness = tvChannelBusiness;
        this.tvChannelImage = tvChannelImage;
        this.tvChannelName = tvChannelName;
        this.tvChannelPin = tvChannelPin;
        this.tvChannelSearch = tvChannelSearch;
        this.tvRobotIntroduce = tvRobotIntroduce;
    }
    /**
     * Implementations must store the model in mVm so that getVm returns it.
     */
    public abstract void setVm(@Nullable ChannelProfileViewModel vm);
    @Nullable
    public ChannelProfileViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityChannelProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the component registered through DataBindingUtil.setDefaultComponent, if
        // any.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityChannelProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root still supplies layout parameters but the new view is not
        // added to it. The cast assumes the layout's binding class is this type.
        return (HorcruxChatActivityChannelProfileBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityChannelProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent at all. The view is not attached, and its root layout parameters
        // are not resolved against any container.
        return (HorcruxChatActivityChannelProfileBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_profile, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from this layout elsewhere, for example by setContentView.
     */
    public static HorcruxChatActivityChannelProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HorcruxChatActivityChannelProfileBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Passes this layout's id so the matching binding class is built for the view. The cast
        // throws ClassCastException if the result is some other type.
        return (HorcruxChatActivityChannelProfileBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_profile);
    }

}
