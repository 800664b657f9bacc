/*
 * Declares typed handles for the views of the group announcement layout, plus the static entry
 * points that create a binding for it or attach one to an existing view. Each public final field
 * is filled once by the constructor from the concrete subclass, which also implements setVm. getVm
 * only returns whatever was last stored in mVm. The inflate and bind overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads. Those call into
 * ViewDataBinding with this layout's resource id and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

/**
 * Holds the views by reference so callers reach them without findViewById; the subclass supplies
 * each one through the constructor below.
 */
public abstract class HorcruxChatActivityGroupAnnouncementBinding extends ViewDataBinding {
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
    public final ScrollView scrollview;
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
    // variables
    protected GroupAnnouncementViewModel mVm;
    /**
     * Implemented by the subclass, which also registers the model for change events and schedules
     * a rebind; a null model is accepted.
     */
    public abstract void setVm(@Nullable GroupAnnouncementViewModel Vm);

    /**
     * Returns the stored reference, which is null until setVm has been called with a model.
     */
    public GroupAnnouncementViewModel getVm() {
        return mVm;
    }

    /**
     * _localFieldCount is the number of observable slots the subclass will track; the view
     * arguments arrive in the order of the fields above, not the order of the layout.
     */
    protected HorcruxChatActivityGroupAnnouncementBinding(Object _bindingComponent,
                                                          View _root,
                                                          int _localFieldCount,
                                                          UrlTextView annContent,
                                                          ImageView authorAvatar,
                                                          ConstraintLayout authorLayout,
                                                          TextView authorName,
                                                          TextView horcruxChatTextview,
                                                          ScrollView scrollview,
                                                          Toolbar toolbar,
                                                          TextView tvDelete,
                                                          TextView updateDatetime,
                                                          View viewDivider,
                                                          View viewDivider2,
                                                          View viewGray
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.annContent = annContent;
        this.authorAvatar = authorAvatar;
        this.authorLayout = authorLayout;
        this.authorName = authorName;
        this.horcruxChatTextview = horcruxChatTextview;
        this.scrollview = scrollview;
        this.toolbar = toolbar;
        this.tvDelete = tvDelete;
        this.updateDatetime = updateDatetime;
        this.viewDivider = viewDivider;
        this.viewDivider2 = viewDivider2;
        this.viewGray = viewGray;
    }

    // inflate
    @NonNull
    public static HorcruxChatActivityGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which is null unless one was set on DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied
        // and the caller must add the returned root to a view tree.
        return (HorcruxChatActivityGroupAnnouncementBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.horcrux_chat_activity_group_announcement, null, false, component);
    }
    // inflate
    @NonNull
    public static HorcruxChatActivityGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the overload below, using the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout params and may be null.
        return (HorcruxChatActivityGroupAnnouncementBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.horcrux_chat_activity_group_announcement, root, attachToRoot, component);
    }
    // bind
    @NonNull
    public static HorcruxChatActivityGroupAnnouncementBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; uses the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupAnnouncementBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to build for the view, and the cast
        // expects the binding of horcrux_chat_activity_group_announcement.
        return (HorcruxChatActivityGroupAnnouncementBinding) bind(component, view, R.layout.horcrux_chat_activity_group_announcement);
    }
}
