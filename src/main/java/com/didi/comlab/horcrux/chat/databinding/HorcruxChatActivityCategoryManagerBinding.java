/*
 * Declares typed handles to the category-manager layout's list and toolbar, a slot for its
 * CategoryManagerViewModel, and static factories that inflate the layout or wrap an existing view.
 * Both view fields are set once in the constructor from views the subclass resolves. Factories
 * without a component argument forward to their deprecated twins with DataBindingUtil's default
 * component, and those twins pass the layout id to ViewDataBinding and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.DIMCommonToolbar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerViewModel;

public abstract class HorcruxChatActivityCategoryManagerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final DIMCommonToolbar toolbar;

    @Bindable
    protected CategoryManagerViewModel mVm;

    /**
     * rvCategory comes before toolbar and must match the order of the subclass's super call,
     * because the arguments are positional.
     */
    protected HorcruxChatActivityCategoryManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvCategory, DIMCommonToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCategory = rvCategory;
        this.toolbar = toolbar;
    }

    /**
     * The subclass decides whether storing a model also triggers a rebind.
     */
    public abstract void setVm(@Nullable CategoryManagerViewModel vm);

    @Nullable
    public CategoryManagerViewModel getVm() {
        // Null until setVm is called.
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // Inflates the category-manager layout, attaching it to root only when attachToRoot is
        // true; the cast relies on that layout mapping to this class.
        return (HorcruxChatActivityCategoryManagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_manager, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // With a null parent and attach false, the view is returned detached and its root layout
        // parameters are not resolved.
        return (HorcruxChatActivityCategoryManagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_manager, null, false, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityCategoryManagerBinding bind(@NonNull View view) {
        // Wraps a view already inflated from the category-manager layout rather than inflating
        // again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HorcruxChatActivityCategoryManagerBinding bind(@NonNull View view,
            @Nullable Object _bindingComponent) {
        return (HorcruxChatActivityCategoryManagerBinding)bind(_bindingComponent, view, R.layout.horcrux_chat_activity_category_manager);
    }
}
