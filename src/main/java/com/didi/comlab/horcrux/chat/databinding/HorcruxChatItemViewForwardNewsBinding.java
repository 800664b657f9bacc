/*
 * Holds typed references to the forwarded news layout's title, summary, author and thumbnail
 * views, plus the vm slot. inflate creates the views from horcrux_chat_item_view_forward_news, and
 * bind wraps views already made from it. Both use the default binding component and cast the
 * result to this type. Applying the vm's values to the views is left to the subclass's setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
/**
 * Forwarded news body: title, summary, author and thumbnail; a tap opens the news.
 */
public abstract class HorcruxChatItemViewForwardNewsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvNewsTitle;
    @NonNull
    public final android.widget.TextView tvNewsDescription;
    @NonNull
    public final android.widget.TextView tvNewsAuthor;
    @NonNull
    public final android.widget.ImageView ivNewsThumbnail;
    /**
     * Set by the subclass's setVm and read back by getVm; it is null before any vm is given.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel mVm;

    /**
     * Stores the four views the subclass found. _localFieldCount tells the base class how many
     * observed objects to track.
     */
    protected HorcruxChatItemViewForwardNewsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvNewsTitle, android.widget.TextView tvNewsDescription, android.widget.TextView tvNewsAuthor, android.widget.ImageView ivNewsThumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNewsTitle = tvNewsTitle;
        this.tvNewsDescription = tvNewsDescription;
        this.tvNewsAuthor = tvNewsAuthor;
        this.ivNewsThumbnail = ivNewsThumbnail;
    }

    /**
     * The implementation stores the vm and schedules a rebind; it does not touch the views at
     * once.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel getVm() {
        return mVm;
    }

    /**
     * The parent is used for layout params, and it receives the root only when attachToRoot is
     * true.
     */
    @NonNull
    public static HorcruxChatItemViewForwardNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HorcruxChatItemViewForwardNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_forward_news, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatItemViewForwardNewsBinding bind(@NonNull View view) {
        return (HorcruxChatItemViewForwardNewsBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.horcrux_chat_item_view_forward_news);
    }
}
