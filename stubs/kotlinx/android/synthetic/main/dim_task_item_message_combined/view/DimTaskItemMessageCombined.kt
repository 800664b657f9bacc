// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout dim_task_item_message_combined: each finds its view by id on the
// view (the layout's root is the list itself).
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.dim_task_item_message_combined.view

import com.didi.comlab.dim.component.task.R

val android.view.View.rv_combined_message: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_combined_message)
