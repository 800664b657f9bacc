/*
 * Declares the view references for the search fragment layout and the static entry points that
 * inflate or bind that layout. Each inflate or bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.contact_fragment_search, and the result is
 * cast to this type. A subclass constructor hands in the views it has already located, and they
 * are stored once in final fields.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;
import com.didi.comlab.dim.common.contact.ui.widget.InterceptTouchView;
import com.google.android.material.tabs.TabLayout;

public abstract class ContactFragmentSearchBinding extends ViewDataBinding {

    @NonNull
    public static ContactFragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent(), so every
        // inflate and bind path ends in one of the versions that take a component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object bindingComponent) {
        return (ContactFragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ContactFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (ContactFragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_search, null, false, bindingComponent);
    }

    @NonNull
    public static ContactFragmentSearchBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchBinding bind(@NonNull View view, @Nullable Object bindingComponent)
    {
        // Binds a view that was already inflated from this layout instead of inflating a new one.
        return(ContactFragmentSearchBinding)bind(bindingComponent, view, R.layout.contact_fragment_search);
    }
    // fields

    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final InterceptTouchView interceptView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ContactSearchView searchView;

    protected ContactFragmentSearchBinding(Object bindingComponent, View root, int localFieldCount
            , @NonNull InterceptTouchView interceptView
            , @NonNull ContactSearchView searchView
            , @NonNull TabLayout tabLayout
            , @NonNull TextView tvCancel
            , @NonNull ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        // Each reference is final and set only here; the subclass decides which array slot feeds
        // each parameter.
        this.interceptView = interceptView;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.tvCancel = tvCancel;
        this.viewPager = viewPager;
    }

}
