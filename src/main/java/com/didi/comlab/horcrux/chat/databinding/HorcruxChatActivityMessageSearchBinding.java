/*
 * Gives typed access to the message-search screen's cancel text, clear icon, loading bar, search
 * bar, search field, result list and split line, and holds two variables: the
 * MessageSearchActivity as window and a Boolean loading flag. The static inflate and bind
 * factories all reach the layout horcrux_chat_activity_message_search, using
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass resolves the views,
 * passes them to the protected constructor and implements both setters.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity;

public abstract class HorcruxChatActivityMessageSearchBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final ImageView clearView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final LinearLayout searchBarView;

    @NonNull
    public final EditText searchEditView;

    @NonNull
    public final RecyclerView searchResultView;

    @NonNull
    public final View splitLineView;

    /**
     * Source of the cancel, clear, text-change and editor-action listeners in the shown subclass;
     * null until setWindow.
     */
    protected MessageSearchActivity mWindow;

    /**
     * Nullable Boolean; the shown subclass unboxes null as false, so null shows the result list
     * and hides the loading bar.
     */
    protected Boolean mLoading;

    /**
     * The shown subclass passes 0 local fields, so neither variable is observed for change
     * callbacks.
     */
    protected HorcruxChatActivityMessageSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelView, ImageView clearView, ProgressBar loadingView, LinearLayout searchBarView
        , EditText searchEditView, RecyclerView searchResultView, View splitLineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelView = cancelView;
        this.clearView = clearView;
        this.loadingView = loadingView;
        this.searchBarView = searchBarView;
        this.searchEditView = searchEditView;
        this.searchResultView = searchResultView;
        this.splitLineView = splitLineView;
    }

    /**
     * The shown implementation marks the window bit dirty and schedules a rebind, without
     * observing the activity.
     */
    public abstract void setWindow(@Nullable MessageSearchActivity window);

    @Nullable
    public MessageSearchActivity getWindow() {
        return mWindow;
    }

    /**
     * The shown implementation sets only the loading bit, so the listeners are not rebound by this
     * call.
     */
    public abstract void setLoading(@Nullable Boolean loading);

    @Nullable
    public Boolean getLoading() {
        // Returns null until setLoading is called.
        return mLoading;
    }

    @NonNull
    public static HorcruxChatActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout under root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<HorcruxChatActivityMessageSearchBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_search, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false, so the returned root view is detached and must be added
        // by the caller.
        return ViewDataBinding.<HorcruxChatActivityMessageSearchBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_search, null, false, component);
    }

    public static HorcruxChatActivityMessageSearchBinding bind(@NonNull View view) {
        // For a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static HorcruxChatActivityMessageSearchBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Casts the base class's general binding to this type.
        return (HorcruxChatActivityMessageSearchBinding)bind(component, view, R.layout.horcrux_chat_activity_message_search);
    }
}
