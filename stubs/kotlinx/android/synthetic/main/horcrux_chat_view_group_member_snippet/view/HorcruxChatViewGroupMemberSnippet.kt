// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_view_group_member_snippet: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_view_group_member_snippet.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.item_member_count: android.widget.TextView
    get() = findViewById(R.id.item_member_count)

val android.view.View.progress_bar: android.widget.ProgressBar
    get() = findViewById(R.id.progress_bar)

val android.view.View.recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.recycler)
