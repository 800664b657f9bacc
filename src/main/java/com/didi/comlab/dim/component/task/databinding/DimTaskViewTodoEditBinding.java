package com.didi.comlab.dim.component.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.component.task.R;

/**
 * The binding of dim_task_view_todo_edit (the todo editor), in the form the data-binding compiler
 * writes: its views by id; the layout has no variables.
 */
public abstract class DimTaskViewTodoEditBinding extends ViewDataBinding {
    public final EditText etTodoTitle;
    public final TextView tvTodoCancel;
    public final TextView tvTodoCreate;

    protected DimTaskViewTodoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         EditText etTodoTitle, TextView tvTodoCancel, TextView tvTodoCreate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etTodoTitle = etTodoTitle;
        this.tvTodoCancel = tvTodoCancel;
        this.tvTodoCreate = tvTodoCreate;
    }

    public static DimTaskViewTodoEditBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the caller decides where the root
        // goes, as the dialog does with setContentView.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dim_task_view_todo_edit, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
