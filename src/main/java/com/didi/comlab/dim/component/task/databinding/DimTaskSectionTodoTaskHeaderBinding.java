package com.didi.comlab.dim.component.task.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of dim_task_section_todo_task_header, in the form the data-binding compiler writes:
 * its views by id; the layout has no variables.
 */
public abstract class DimTaskSectionTodoTaskHeaderBinding extends ViewDataBinding {
    public final ImageView ivTodoNotifyDot;
    public final ImageView ivTodoSectionArrow;
    public final TextView tvTodoCategoryCount;
    public final TextView tvTodoSectionName;

    /**
     * The views arrive already found and cast, and nothing here checks them, so a null view
     * reaches its field unchanged.
     */
    protected DimTaskSectionTodoTaskHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  ImageView ivTodoNotifyDot, ImageView ivTodoSectionArrow,
                                                  TextView tvTodoCategoryCount, TextView tvTodoSectionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTodoNotifyDot = ivTodoNotifyDot;
        this.ivTodoSectionArrow = ivTodoSectionArrow;
        this.tvTodoCategoryCount = tvTodoCategoryCount;
        this.tvTodoSectionName = tvTodoSectionName;
    }
}
