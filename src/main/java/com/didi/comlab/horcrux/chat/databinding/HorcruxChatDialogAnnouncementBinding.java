/*
 * Holds typed references to the views of the horcrux_chat_dialog_announcement layout. These are a
 * title, an image, a divider, a guideline, a NestedScrollView holding the UrlTextView content,
 * author and update-time texts, and check and read buttons. It carries one variable, an
 * AnnouncementDialogViewModel kept in mVm. A subclass implements setVm, and getVm returns whatever
 * was last stored. The static inflate and bind methods create or attach instances for the layout.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatDialogAnnouncementBinding extends ViewDataBinding {
    public final TextView btnCheck;
    public final TextView btnRead;
    public final View divider;
    public final Guideline horcruxChatGuideline;
    public final ImageView horcruxChatImageview;
    public final NestedScrollView slContent;
    public final UrlTextView tvAnnouncementContent;
    public final TextView tvAuthorName;
    public final TextView tvTitle;
    public final TextView tvUpdateDatetime;
    /**
     * Stays null until setVm stores a value. It is protected so that the subclass's setVm can
     * write it.
     */
    protected AnnouncementView.AnnouncementDialogViewModel mVm;
    protected HorcruxChatDialogAnnouncementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnCheck
        , TextView btnRead
        , View divider
        , Guideline horcruxChatGuideline
        , ImageView horcruxChatImageview
        , NestedScrollView slContent
        , UrlTextView tvAnnouncementContent
        , TextView tvAuthorName
        , TextView tvTitle
        , TextView tvUpdateDatetime
    ) {
        // Each view field is assigned once here, in the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCheck = btnCheck;
        this.btnRead = btnRead;
        this.divider = divider;
        this.horcruxChatGuideline = horcruxChatGuideline;
        this.horcruxChatImageview = horcruxChatImageview;
        this.slContent = slContent;
        this.tvAnnouncementContent = tvAnnouncementContent;
        this.tvAuthorName = tvAuthorName;
        this.tvTitle = tvTitle;
        this.tvUpdateDatetime = tvUpdateDatetime;
    }
    /**
     * The subclass in this package stores the vm in mVm, observes it and schedules a rebind.
     */
    public abstract void setVm(AnnouncementView.AnnouncementDialogViewModel vm);
    /**
     * Returns null if setVm was never called.
     */
    public AnnouncementView.AnnouncementDialogViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatDialogAnnouncementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. root and attachToRoot have their
        // LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogAnnouncementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<HorcruxChatDialogAnnouncementBinding>inflateInternal(inflater, R.layout.horcrux_chat_dialog_announcement, root, attachToRoot, component);
    }
    public static HorcruxChatDialogAnnouncementBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogAnnouncementBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false gives a detached view.
        return ViewDataBinding.<HorcruxChatDialogAnnouncementBinding>inflateInternal(inflater, R.layout.horcrux_chat_dialog_announcement, null, false, component);
    }
    public static HorcruxChatDialogAnnouncementBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogAnnouncementBinding bind(View view, Object component) {
        // view must be the root of this layout; the result is cast to this type.
        return (HorcruxChatDialogAnnouncementBinding)bind(component, view, R.layout.horcrux_chat_dialog_announcement);
    }
}
