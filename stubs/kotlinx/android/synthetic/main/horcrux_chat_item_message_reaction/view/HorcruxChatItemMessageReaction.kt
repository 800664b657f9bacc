// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_item_message_reaction: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_item_message_reaction.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.ll_reaction: android.widget.LinearLayout
    get() = findViewById(R.id.ll_reaction)

val android.view.View.iv_action: android.widget.ImageView
    get() = findViewById(R.id.iv_action)

val android.view.View.tv_action: android.widget.TextView
    get() = findViewById(R.id.tv_action)
