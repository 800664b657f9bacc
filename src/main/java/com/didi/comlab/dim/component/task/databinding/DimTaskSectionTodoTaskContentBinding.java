package com.didi.comlab.dim.component.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.provider.TodoTaskItemProvider;
import com.didi.comlab.dim.component.task.ui.view.DIMTaskCheckBox;
import com.didi.comlab.dim.component.task.ui.view.DIMTaskTodoContentView;

public abstract class DimTaskSectionTodoTaskContentBinding extends ViewDataBinding {
    public final ConstraintLayout clTodoDescription;
    public final ConstraintLayout clTodoFrom;
    public final ConstraintLayout clTodoTopic;
    public final DIMTaskTodoContentView itemMessage;
    public final ConstraintLayout itemTodoFooter;
    /**
     * This is the custom DIMTaskCheckBox type from the ui.view package, not a platform CheckBox,
     * so its API is whatever that class defines.
     */
    public final DIMTaskCheckBox ivTodoMark;
    public final TextView tvTodoFooterLoadMore;
    public final TextView tvTodoFrom;
    public final TextView tvTodoOriginName;
    public final TextView tvTodoTaskTitle;
    public final TextView tvTodoTaskUpdate;
    public final View viewDivider;
    protected TodoTaskItemProvider mVm;

    /**
     * Each view argument is assigned to the field of the same name. Callers must keep this exact
     * parameter order, because several arguments share the type ConstraintLayout or TextView and a
     * swap would still compile.
     */
    protected DimTaskSectionTodoTaskContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   ConstraintLayout clTodoDescription, ConstraintLayout clTodoFrom,
                                                   ConstraintLayout clTodoTopic, DIMTaskTodoContentView itemMessage,
                                                   ConstraintLayout itemTodoFooter, DIMTaskCheckBox ivTodoMark,
                                                   TextView tvTodoFooterLoadMore, TextView tvTodoFrom, TextView tvTodoOriginName,
                                                   TextView tvTodoTaskTitle, TextView tvTodoTaskUpdate, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTodoDescription = clTodoDescription;
        this.clTodoFrom = clTodoFrom;
        this.clTodoTopic = clTodoTopic;
        this.itemMessage = itemMessage;
        this.itemTodoFooter = itemTodoFooter;
        this.ivTodoMark = ivTodoMark;
        this.tvTodoFooterLoadMore = tvTodoFooterLoadMore;
        this.tvTodoFrom = tvTodoFrom;
        this.tvTodoOriginName = tvTodoOriginName;
        this.tvTodoTaskTitle = tvTodoTaskTitle;
        this.tvTodoTaskUpdate = tvTodoTaskUpdate;
        this.viewDivider = viewDivider;
    }

    /**
     * Subclasses implement this, and getVm returns whatever they store in mVm.
     */
    public abstract void setVm(TodoTaskItemProvider vm);

    public TodoTaskItemProvider getVm() {
        return mVm;
    }

    /**
     * Every inflate and bind overload ends up using the dim_task_section_todo_task_content layout.
     * The default component comes from DataBindingUtil.getDefaultComponent().
     */
    public static DimTaskSectionTodoTaskContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskSectionTodoTaskContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // root supplies layout params even when attachToRoot is false, which matters for item
        // views sized against their parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_section_todo_task_content, root, attachToRoot, bindingComponent);
    }

    public static DimTaskSectionTodoTaskContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskSectionTodoTaskContentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Without a parent, the item's layout params are not resolved against any container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_section_todo_task_content, null, false, bindingComponent);
    }

    public static DimTaskSectionTodoTaskContentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DimTaskSectionTodoTaskContentBinding bind(View view, Object bindingComponent) {
        // The result is cast from the base ViewDataBinding that the static bind returns.
        return (DimTaskSectionTodoTaskContentBinding) bind(bindingComponent, view, R.layout.dim_task_section_todo_task_content);
    }
}
