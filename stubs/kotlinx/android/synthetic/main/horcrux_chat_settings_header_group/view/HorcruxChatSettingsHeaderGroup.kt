// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_settings_header_group: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_settings_header_group.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.container: android.widget.FrameLayout
    get() = findViewById(R.id.container)

val android.view.View.iv_group_avatar: android.widget.ImageView
    get() = findViewById(R.id.iv_group_avatar)

val android.view.View.iv_edit_group: android.widget.ImageView
    get() = findViewById(R.id.iv_edit_group)

val android.view.View.tv_group_name: android.widget.TextView
    get() = findViewById(R.id.tv_group_name)

val android.view.View.recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.recycler)
