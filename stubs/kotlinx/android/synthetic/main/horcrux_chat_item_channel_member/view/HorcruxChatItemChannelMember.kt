// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_item_channel_member: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_item_channel_member.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.item_avatar: android.widget.ImageView
    get() = findViewById(R.id.item_avatar)

val android.view.View.item_flag: android.widget.TextView
    get() = findViewById(R.id.item_flag)
