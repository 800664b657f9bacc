/*
 * Gives typed access to the twelve views of the message layout, from the container and root layout
 * down to the scroll hints, input wrapper, voice views and progress bar, plus a slot for the
 * MessageViewModel. Each view is held in a final public field set once in the constructor. The
 * static factories inflate or bind R.layout.horcrux_chat_activity_message through ViewDataBinding
 * and cast the result to this type, using DataBindingUtil.getDefaultComponent() when no component
 * is given. setVm is abstract, so the concrete binding decides what storing a view model involves;
 * getVm returns what it stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.MessageViewModel;
import com.didi.comlab.horcrux.chat.message.input.MessageInputWrapper;
import com.didi.comlab.horcrux.chat.message.input.audio.MessageVoiceRecordView;
import com.didi.comlab.horcrux.chat.message.toolbar.DIMMessageToolbarContainer;
import com.didi.comlab.horcrux.chat.message.view.MessageVoiceModeView;
import com.didi.comlab.horcrux.chat.message.view.SwipeRecyclerView;

public abstract class HorcruxChatActivityMessageBinding extends ViewDataBinding {
    /**
     * Every view field below is final and set once from the views the subclass passes to the
     * constructor, so each names the same view for the binding's life.
     */
    public final FrameLayout clContainer;

    public final MessageVoiceModeView clVoiceMode;

    public final RelativeLayout content;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    public final View divider;

    public final MessageInputWrapper inputWrapper;

    public final SwipeRecyclerView messageRecycler;

    public final ProgressBar progressBar;

    public final LinearLayout rootLayout;

    public final DIMMessageToolbarContainer toolbar;

    public final TextView tvScrollLatest;

    public final TextView tvScrollOldest;

    public final MessageVoiceRecordView viewVoiceRecord;

    /**
     * Null until the subclass's setVm stores a view model.
     */
    protected MessageViewModel mVm;

    /**
     * _localFieldCount goes to ViewDataBinding and fixes how many observable slots the subclass
     * may register; the twelve views are stored in the order given.
     */
    protected HorcruxChatActivityMessageBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, FrameLayout clContainer, MessageVoiceModeView clVoiceMode,
                                                RelativeLayout content, View divider, MessageInputWrapper inputWrapper,
                                                SwipeRecyclerView messageRecycler, ProgressBar progressBar, LinearLayout rootLayout,
                                                DIMMessageToolbarContainer toolbar, TextView tvScrollLatest, TextView tvScrollOldest,
                                                MessageVoiceRecordView viewVoiceRecord) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContainer = clContainer;
        this.clVoiceMode = clVoiceMode;
        this.content = content;
        this.divider = divider;
        this.inputWrapper = inputWrapper;
        this.messageRecycler = messageRecycler;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.tvScrollLatest = tvScrollLatest;
        this.tvScrollOldest = tvScrollOldest;
        this.viewVoiceRecord = viewVoiceRecord;
    }

    public abstract void setVm(MessageViewModel vm);

    public MessageViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatActivityMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is false, root only lends layout parameters, as with
     * LayoutInflater.inflate.
     */
    @Deprecated
    public static HorcruxChatActivityMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (HorcruxChatActivityMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_message, root, attachToRoot, component);
    }

    public static HorcruxChatActivityMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached.
     */
    @Deprecated
    public static HorcruxChatActivityMessageBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatActivityMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_message, null, false, component);
    }

    public static HorcruxChatActivityMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view; it must come from this same layout, since bind picks the
     * binding class by its layout id.
     */
    @Deprecated
    public static HorcruxChatActivityMessageBinding bind(View view,
                                                         Object component) {
        return (HorcruxChatActivityMessageBinding)bind(component, view, R.layout.horcrux_chat_activity_message);
    }
}
