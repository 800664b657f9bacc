/*
 * Declares the typed view holder for the channel message-search layout. It has seven views as
 * final fields plus two nullable variables, the search activity and a loading flag, whose setters
 * a subclass supplies. Static inflate overloads create the layout through DataBindingUtil, and
 * bind overloads wrap a view that is already inflated; each casts its result to this type. A
 * subclass turns the activity's listeners and the flag into view state.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatActivityChannelMsgSearchBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView cancelView;
    @NonNull
    public final android.widget.ImageView clearView;
    @NonNull
    public final android.widget.ProgressBar loadingView;
    @NonNull
    public final android.widget.LinearLayout searchBarView;
    @NonNull
    public final android.widget.EditText searchEditView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView searchResultView;
    @NonNull
    public final android.view.View splitLineView;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity mWindow;
    @Nullable
    protected Boolean mLoading;

    /**
     * Stores the seven views unchanged. _localFieldCount sets how many observable slots the base
     * class keeps.
     */
    protected HorcruxChatActivityChannelMsgSearchBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cancelView
        , android.widget.ImageView clearView
        , android.widget.ProgressBar loadingView
        , android.widget.LinearLayout searchBarView
        , android.widget.EditText searchEditView
        , androidx.recyclerview.widget.RecyclerView searchResultView
        , android.view.View splitLineView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelView = cancelView;
        this.clearView = clearView;
        this.loadingView = loadingView;
        this.searchBarView = searchBarView;
        this.searchEditView = searchEditView;
        this.searchResultView = searchResultView;
        this.splitLineView = splitLineView;
    }
    public abstract void setWindow(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity window);
    /**
     * Returns the activity as stored, which is null until setWindow runs.
     */
    @Nullable
    public com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity getWindow() {
        return mWindow;
    }
    /**
     * Abstract, so the subclass can mark the loading bit dirty and request a rebind as well as
     * storing the value; the field is boxed, so getLoading may return null.
     */
    public abstract void setLoading(@Nullable Boolean loading);
    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
    /**
     * Attaches the result to root only when attachToRoot is true, using the default binding
     * component.
     */
    @NonNull
    public static HorcruxChatActivityChannelMsgSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityChannelMsgSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelMsgSearchBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_msg_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelMsgSearchBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the root view gets no layout parameters from a container.
     */
    @NonNull
    public static HorcruxChatActivityChannelMsgSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelMsgSearchBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_msg_search, null, false, bindingComponent);
    }
    public static HorcruxChatActivityChannelMsgSearchBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Returns the binding for a view already inflated from
     * horcrux_chat_activity_channel_msg_search, using the given component.
     */
    public static HorcruxChatActivityChannelMsgSearchBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelMsgSearchBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_msg_search);
    }

}
