package com.didi.comlab.dim.component.task.ui.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.didi.comlab.dim.component.task.databinding.DimTaskViewTodoEditBinding
import com.didi.comlab.dim.component.task.ui.TodoTaskCreateViewModel

/**
 * The todo editor: a dialog with the todo's title and Create / Cancel. Create hands the title to the
 * create delegate and stays open (Create disabled) until the delegate reports a failure. Leaving
 * it while a title is typed asks the handler first (givenUpEdit); once it closes the handler hears
 * onDismiss.
 */
class DIMTodoEditorView private constructor(context: Context, private val builder: DIMTodoEditorBuilder) :
    Dialog(context) {

    interface OperationHandler {
        /** Asked before an edit with content is left; operation(true) leaves it. */
        fun givenUpEdit(operation: (Boolean) -> Unit)

        fun onDismiss()
    }

    private val binding = DimTaskViewTodoEditBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
        binding.tvTodoCancel.setOnClickListener { cancel() }
        binding.tvTodoCreate.setOnClickListener { createTodo() }
        setOnDismissListener { builder.handler?.onDismiss() }
    }

    private fun createTodo() {
        val delegate = builder.delegate ?: return
        binding.tvTodoCreate.isEnabled = false
        delegate.createTodoTask(binding.etTodoTitle.text?.toString()) { created ->
            if (!created) binding.tvTodoCreate.isEnabled = true
        }
    }

    override fun cancel() {
        val handler = builder.handler
        if (handler != null && !binding.etTodoTitle.text.isNullOrEmpty()) {
            handler.givenUpEdit { givenUp -> if (givenUp) super.cancel() }
        } else {
            super.cancel()
        }
    }

    class DIMTodoEditorBuilder(private val context: Context) {
        internal var type: String? = null
        internal var cancelable = true
        internal var canceledOnTouchOutside = true
        internal var handler: OperationHandler? = null
        internal var delegate: TodoTaskCreateViewModel.TodoCreateDelegate? = null

        fun type(type: String) = apply { this.type = type }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun canceledOnTouchOutside(canceled: Boolean) = apply { this.canceledOnTouchOutside = canceled }

        fun callback(handler: OperationHandler) = apply { this.handler = handler }

        fun createDelegate(delegate: TodoTaskCreateViewModel.TodoCreateDelegate) = apply { this.delegate = delegate }

        fun build() = DIMTodoEditorView(context, this)
    }
}
