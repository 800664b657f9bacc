/*
 * Declares typed handles to the views of the category-detail screen layout (search bar, clear
 * icon, empty state, conversation list, toolbar and add button), a slot for its
 * CategoryDetailViewModel, and static factories that inflate that layout or wrap an existing view.
 * The view fields are set once in the constructor from views the subclass resolves. Factories
 * without a component argument forward to their deprecated twins with DataBindingUtil's default
 * component, and those twins pass the layout id to ViewDataBinding and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryDetailViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityCategoryDetailBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvConversation;

    @NonNull
    public final CommonToolbar toolbar;

    @NonNull
    public final TextView tvAdd;

    @Bindable
    protected CategoryDetailViewModel mVm;

    /**
     * Arguments are positional and must follow the same order as the subclass's super call;
     * _localFieldCount is how many observable fields the subclass declares.
     */
    protected HorcruxChatActivityCategoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clSearch, EditText etSearch, ImageView ivClear, LinearLayout llEmpty, RecyclerView rvConversation, CommonToolbar toolbar, TextView tvAdd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clSearch = clSearch;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
        this.llEmpty = llEmpty;
        this.rvConversation = rvConversation;
        this.toolbar = toolbar;
        this.tvAdd = tvAdd;
    }

    /**
     * The subclass decides what assigning a model does beyond storing it.
     */
    public abstract void setVm(@Nullable CategoryDetailViewModel vm);

    @Nullable
    public CategoryDetailViewModel getVm() {
        // Null until setVm is called.
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // Inflates the category-detail layout, attaching it to root only when attachToRoot is
        // true; the cast holds only if that layout maps to this class.
        return (HorcruxChatActivityCategoryDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_detail, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Inflates with no parent, so the view is returned detached and its root layout parameters
        // are not applied against a container.
        return (HorcruxChatActivityCategoryDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_detail, null, false, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityCategoryDetailBinding bind(@NonNull View view) {
        // Wraps a view already inflated from the category-detail layout instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HorcruxChatActivityCategoryDetailBinding bind(@NonNull View view,
            @Nullable Object _bindingComponent) {
        return (HorcruxChatActivityCategoryDetailBinding)bind(_bindingComponent, view, R.layout.horcrux_chat_activity_category_detail);
    }
}
