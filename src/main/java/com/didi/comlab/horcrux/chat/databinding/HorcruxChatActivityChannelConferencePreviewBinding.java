/*
 * Declares the binding type for the conference preview layout. It exposes the views that other
 * code addresses by name, the current view model, and static factories. Every inflate variant goes
 * through ViewDataBinding.inflateInternal with the conference preview layout id, and bind wraps a
 * view already inflated from that layout. The returned object is the concrete binding that the
 * data binding runtime maps to this layout. setVm is abstract, so writing model values into the
 * views is done by the subclass, which passes the views in through the protected constructor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModel;

public abstract class HorcruxChatActivityChannelConferencePreviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnMicroSet;
    @NonNull
    public final TextView btnSpeakerSet;
    @NonNull
    public final TextView btnStartConference;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final ConstraintLayout clFunctionLayout;
    @NonNull
    public final EditText etConferenceName;
    @NonNull
    public final TextView tvToastPrompt;
    /**
     * Written by the subclass's setVm and read by getVm; null until a model is set.
     */
    protected VoIPConferencePreviewViewModel mVm;

    /**
     * _localFieldCount is the number of observable objects the subclass may register; the views
     * arrive already located and cast by the subclass.
     */
    protected HorcruxChatActivityChannelConferencePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnMicroSet
        , TextView btnSpeakerSet
        , TextView btnStartConference
        , ConstraintLayout clContent
        , ConstraintLayout clFunctionLayout
        , EditText etConferenceName
        , TextView tvToastPrompt
        ) {
        // The base class is set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMicroSet = btnMicroSet;
        this.btnSpeakerSet = btnSpeakerSet;
        this.btnStartConference = btnStartConference;
        this.clContent = clContent;
        this.clFunctionLayout = clFunctionLayout;
        this.etConferenceName = etConferenceName;
        this.tvToastPrompt = tvToastPrompt;
    }
    public abstract void setVm(@Nullable VoIPConferencePreviewViewModel vm);
    @Nullable
    public VoIPConferencePreviewViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatActivityChannelConferencePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelConferencePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable  Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return (HorcruxChatActivityChannelConferencePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_conference_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelConferencePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout parameters are not applied until
        // it is attached somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelConferencePreviewBinding inflate(@NonNull LayoutInflater inflater,  @Nullable  Object bindingComponent) {
        // Same as the three-argument form with a null parent and no attachment.
        return (HorcruxChatActivityChannelConferencePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_conference_preview, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelConferencePreviewBinding bind(@NonNull View view) {
        // Uses the default binding component, as inflate does.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelConferencePreviewBinding bind(@NonNull View view,  @Nullable  Object bindingComponent) {
        // Wraps a view already inflated from the conference preview layout instead of inflating a
        // new one.
        return (HorcruxChatActivityChannelConferencePreviewBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_conference_preview);
    }
}
