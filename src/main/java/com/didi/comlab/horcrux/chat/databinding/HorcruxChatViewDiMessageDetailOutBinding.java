/*
 * Gives typed access to the views of the horcrux_chat_view_di_message_detail_out layout and to the
 * DiMessageDetailViewModel that fills them. Compared with the in variant, this layout wraps the
 * content in a CoordinatorLayout with an app bar, and adds a title indicator, a pager and two more
 * divider lines. Callers get an instance from the static inflate or bind methods, all of which
 * resolve through ViewDataBinding with this layout's id. The class is abstract, so a concrete
 * subclass implements setVm and writes the values into the stored views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;
import com.didi.comlab.horcrux.chat.view.CommonIndicatorViewPager;
import com.didi.comlab.horcrux.chat.view.SimpleViewPagerIndicator;
import com.didi.comlab.horcrux.chat.view.UrlTextView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class HorcruxChatViewDiMessageDetailOutBinding extends ViewDataBinding {

    public final ConstraintLayout clContent;

    public final ConstraintLayout clFrom;

    /**
     * The only view here whose bound value is an array: the implementation passes the view model's
     * titles to it.
     */
    public final SimpleViewPagerIndicator indicatorMember;

    public final ImageView ivFromArrow;

    public final AppBarLayout layoutAppBar;

    /**
     * Root view of the layout; the implementation takes it from slot 0, so no separate root field
     * is needed.
     */
    public final CoordinatorLayout layoutCoordinator;

    /**
     * No view model value is written to it by the binding; callers configure it through this
     * reference.
     */
    public final CommonIndicatorViewPager pagerMember;

    public final TextView tvAuthor;

    public final UrlTextView tvContent;

    public final TextView tvContentShowAll;

    public final TextView tvCreateTime;

    public final TextView tvFromLabel;

    public final View viewHorizontalLine1;

    public final View viewHorizontalLine2;

    public final View viewHorizontalLine3;

    public final View viewHorizontalLine4;

    protected DiMessageDetailViewModel mVm;

    /**
     * Stores views that the subclass has already found in the layout; the implementation passes 1
     * as _localFieldCount, the single observable slot used for the view model.
     */
    protected HorcruxChatViewDiMessageDetailOutBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ConstraintLayout clContent,
            ConstraintLayout clFrom,
            SimpleViewPagerIndicator indicatorMember,
            ImageView ivFromArrow,
            AppBarLayout layoutAppBar,
            CoordinatorLayout layoutCoordinator,
            CommonIndicatorViewPager pagerMember,
            TextView tvAuthor,
            UrlTextView tvContent,
            TextView tvContentShowAll,
            TextView tvCreateTime,
            TextView tvFromLabel,
            View viewHorizontalLine1,
            View viewHorizontalLine2,
            View viewHorizontalLine3,
            View viewHorizontalLine4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContent = clContent;
        this.clFrom = clFrom;
        this.indicatorMember = indicatorMember;
        this.ivFromArrow = ivFromArrow;
        this.layoutAppBar = layoutAppBar;
        this.layoutCoordinator = layoutCoordinator;
        this.pagerMember = pagerMember;
        this.tvAuthor = tvAuthor;
        this.tvContent = tvContent;
        this.tvContentShowAll = tvContentShowAll;
        this.tvCreateTime = tvCreateTime;
        this.tvFromLabel = tvFromLabel;
        this.viewHorizontalLine1 = viewHorizontalLine1;
        this.viewHorizontalLine2 = viewHorizontalLine2;
        this.viewHorizontalLine3 = viewHorizontalLine3;
        this.viewHorizontalLine4 = viewHorizontalLine4;
    }

    /**
     * getVm only reads mVm, so an implementation must assign mVm here and schedule a rebind.
     */
    public abstract void setVm(@Nullable DiMessageDetailViewModel vm);

    @Nullable
    public DiMessageDetailViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; root only supplies layout parameters unless
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, passing the fixed layout id so the returned binding
        // always matches this class.
        return ViewDataBinding.<HorcruxChatViewDiMessageDetailOutBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_di_message_detail_out, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailOutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false.
        return ViewDataBinding.<HorcruxChatViewDiMessageDetailOutBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_di_message_detail_out, null, false, component);
    }

    @NonNull
    public static HorcruxChatViewDiMessageDetailOutBinding bind(@NonNull View view) {
        // Uses the default component; the result is typed for this layout only.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewDiMessageDetailOutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of this same layout; bind finds or creates the
        // binding by the layout id.
        return (HorcruxChatViewDiMessageDetailOutBinding)bind(component, view, R.layout.horcrux_chat_view_di_message_detail_out);
    }
}
