/*
 * Gives typed access to the views of the horcrux_chat_view_di_message_detail_in layout and to the
 * DiMessageDetailViewModel that fills them. Callers get an instance from the static inflate or
 * bind methods. Each of these ends in ViewDataBinding.inflateInternal or bind with this layout's
 * resource id. The class is abstract, so a concrete subclass supplies setVm and the logic that
 * copies view model values into the stored views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatViewDiMessageDetailInBinding extends ViewDataBinding {

    public final ConstraintLayout clContent;

    public final ConstraintLayout clFrom;

    public final ImageView ivFromArrow;

    public final TextView tvAuthor;

    public final UrlTextView tvContent;

    public final TextView tvContentShowAll;

    public final TextView tvCreateTime;

    public final TextView tvFromLabel;

    public final View viewHorizontalLine1;

    public final View viewHorizontalLine2;

    protected DiMessageDetailViewModel mVm;

    /**
     * Stores views that the subclass has already found in the layout, without checking them;
     * _localFieldCount tells ViewDataBinding how many observable slots to track, and the
     * implementation passes 1 for the view model.
     */
    protected HorcruxChatViewDiMessageDetailInBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ConstraintLayout clContent,
            ConstraintLayout clFrom,
            ImageView ivFromArrow,
            TextView tvAuthor,
            UrlTextView tvContent,
            TextView tvContentShowAll,
            TextView tvCreateTime,
            TextView tvFromLabel,
            View viewHorizontalLine1,
            View viewHorizontalLine2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContent = clContent;
        this.clFrom = clFrom;
        this.ivFromArrow = ivFromArrow;
        this.tvAuthor = tvAuthor;
        this.tvContent = tvContent;
        this.tvContentShowAll = tvContentShowAll;
        this.tvCreateTime = tvCreateTime;
        this.tvFromLabel = tvFromLabel;
        this.viewHorizontalLine1 = viewHorizontalLine1;
        this.viewHorizontalLine2 = viewHorizontalLine2;
    }

    /**
     * getVm only reads mVm, so an implementation must assign mVm here, as well as scheduling a
     * rebind, or getVm will return a stale model.
     */
    public abstract void setVm(@Nullable DiMessageDetailViewModel vm);

    @Nullable
    public DiMessageDetailViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent; when attachToRoot is true the
        // inflated tree is added to root, otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, passing the fixed layout id so the returned binding
        // always matches this class.
        return ViewDataBinding.<HorcruxChatViewDiMessageDetailInBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_di_message_detail_in, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailInBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout parameters are not resolved
        // against any container until the caller adds the view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<HorcruxChatViewDiMessageDetailInBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_di_message_detail_in, null, false, component);
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailInBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailInBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of this same layout; bind finds or creates the
        // binding by the layout id.
        return (HorcruxChatViewDiMessageDetailInBinding)bind(component, view, R.layout.horcrux_chat_view_di_message_detail_in);
    }
}
