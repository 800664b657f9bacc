package com.didi.comlab.dim.component.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.ui.TodoTaskCreateViewModel;

/**
 * Description: Create Todo Binding <br>
 */
public abstract class DimTaskActivityTodoCreateBinding extends ViewDataBinding {
    protected TodoTaskCreateViewModel mVm;

    /**
     * No views are passed here, so the constructor only forwards the component, the root and the
     * local field count.
     */
    protected DimTaskActivityTodoCreateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(TodoTaskCreateViewModel vm);

    public TodoTaskCreateViewModel getVm() {
        return mVm;
    }

    /**
     * Every inflate and bind overload ends up using the dim_task_activity_todo_create layout. The
     * default component comes from DataBindingUtil.getDefaultComponent().
     */
    public static DimTaskActivityTodoCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityTodoCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Passing root with attachToRoot false still lets root supply layout params to the
        // inflated view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_activity_todo_create, root, attachToRoot, bindingComponent);
    }

    public static DimTaskActivityTodoCreateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityTodoCreateBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With no parent, the layout's root view gets no parent-derived layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_activity_todo_create, null, false, bindingComponent);
    }

    public static DimTaskActivityTodoCreateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskActivityTodoCreateBinding bind(View view, Object bindingComponent) {
        // The cast is needed because ViewDataBinding's static bind returns the base type.
        return (DimTaskActivityTodoCreateBinding) bind(bindingComponent, view, R.layout.dim_task_activity_todo_create);
    }
}
