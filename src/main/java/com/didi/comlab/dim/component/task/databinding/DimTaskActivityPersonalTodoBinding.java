package com.didi.comlab.dim.component.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.DIMCommonToolbar;
import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.ui.TodoTaskListViewModel;

/**
 * Description: Personal Todo Binding <br>
 */
public abstract class DimTaskActivityPersonalTodoBinding extends ViewDataBinding {
    /**
     * The view fields are final and are assigned once by the constructor, from views that the
     * subclass finds in the inflated layout.
     */
    public final ConstraintLayout clEmpty;
    public final RelativeLayout clNetworkError;
    public final ImageView ivErrorIcon;
    public final RecyclerView rvTodoTaskList;
    public final DIMCommonToolbar toolbar;
    public final TextView tvErrorMessage;
    /**
     * Holds the view model last stored by a subclass's setVm, and is null until one is stored.
     */
    protected TodoTaskListViewModel mVm;

    /**
     * _localFieldCount tells ViewDataBinding how many observable local fields it tracks, and the
     * other arguments are the views it already found, stored as given.
     */
    protected DimTaskActivityPersonalTodoBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clEmpty, RelativeLayout clNetworkError, ImageView ivErrorIcon, RecyclerView rvTodoTaskList, DIMCommonToolbar toolbar, TextView tvErrorMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clEmpty = clEmpty;
        this.clNetworkError = clNetworkError;
        this.ivErrorIcon = ivErrorIcon;
        this.rvTodoTaskList = rvTodoTaskList;
        this.toolbar = toolbar;
        this.tvErrorMessage = tvErrorMessage;
    }

    public abstract void setVm(TodoTaskListViewModel vm);

    public TodoTaskListViewModel getVm() {
        return mVm;
    }

    /**
     * Every inflate and bind overload ends up using the dim_task_activity_personal_todo layout.
     * The overloads without a component argument use the default one from DataBindingUtil.getDefaultComponent().
     */
    public static DimTaskActivityPersonalTodoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityPersonalTodoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot is passed straight through, so with true the layout's root view is added to
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_activity_personal_todo, root, attachToRoot, bindingComponent);
    }

    public static DimTaskActivityPersonalTodoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityPersonalTodoBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and never attaches, so no parent's layout params are applied to
        // the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_activity_personal_todo, null, false, bindingComponent);
    }

    public static DimTaskActivityPersonalTodoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityPersonalTodoBinding bind(View view, Object bindingComponent) {
        // ViewDataBinding's static bind returns the base type, so the result is cast to this
        // class.
        return (DimTaskActivityPersonalTodoBinding) bind(bindingComponent, view, R.layout.dim_task_activity_personal_todo);
    }
}
