/*
 * Declares the view fields and the view-model slot of the announcement screen layout, with static
 * helpers that inflate or bind it. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.horcrux_chat_activity_announcement. Every bind overload ends in ViewDataBinding.bind
 * with that id, using the default DataBindingComponent when none is given. Subclasses fill the
 * eleven view fields through the protected constructor and implement setVm. In
 * HorcruxChatActivityAnnouncementBindingImpl, setVm stores the model in mVm and schedules a
 * rebind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.AnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatActivityAnnouncementBinding extends ViewDataBinding {
    @NonNull
    public final UrlTextView annContent;

    @NonNull
    public final ImageView authorAvatar;

    @NonNull
    public final ConstraintLayout authorLayout;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView horcruxChatTextview;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView updateDatetime;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final View viewDivider2;

    @NonNull
    public final View viewGray;

    /**
     * Last model passed to setVm; it is null until set and is read by the implementation when it
     * rebinds.
     */
    protected AnnouncementViewModel mVm;

    /**
     * localFieldCount 1 leaves one observable slot, which the implementation uses for the view
     * model.
     */
    protected HorcruxChatActivityAnnouncementBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , UrlTextView annContent
        , ImageView authorAvatar
        , ConstraintLayout authorLayout
        , TextView authorName
        , TextView horcruxChatTextview
        , Toolbar toolbar
        , TextView tvDelete
        , TextView updateDatetime
        , View viewDivider
        , View viewDivider2
        , View viewGray
        ) {
        super(bindingComponent, root, localFieldCount);
        this.annContent = annContent;
        this.authorAvatar = authorAvatar;
        this.authorLayout = authorLayout;
        this.authorName = authorName;
        this.horcruxChatTextview = horcruxChatTextview;
        this.toolbar = toolbar;
        this.tvDelete = tvDelete;
        this.updateDatetime = updateDatetime;
        this.viewDivider = viewDivider;
        this.viewDivider2 = viewDivider2;
        this.viewGray = viewGray;
    }

    /**
     * Null is accepted; the implementation then binds default values to every bound view.
     */
    public abstract void setVm(@Nullable AnnouncementViewModel newVm);

    @Nullable
    public AnnouncementViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A non-null root with attachToRoot false only lends layout parameters, and the caller
        // adds the view.
        return (HorcruxChatActivityAnnouncementBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_announcement, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityAnnouncementBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_announcement, null, false, bindingComponent);
    }

    public static HorcruxChatActivityAnnouncementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HorcruxChatActivityAnnouncementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityAnnouncementBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_announcement);
    }
}
