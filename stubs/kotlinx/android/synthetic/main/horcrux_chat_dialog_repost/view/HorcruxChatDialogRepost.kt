// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_dialog_repost: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_dialog_repost.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.item_text: android.widget.TextView
    get() = findViewById(R.id.item_text)
