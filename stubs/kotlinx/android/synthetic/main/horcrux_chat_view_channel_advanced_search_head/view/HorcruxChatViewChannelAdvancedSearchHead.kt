// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_view_channel_advanced_search_head: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_view_channel_advanced_search_head.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.searchEditView: android.widget.EditText
    get() = findViewById(R.id.searchEditView)

val android.view.View.fromUserLayoutView: android.widget.LinearLayout
    get() = findViewById(R.id.fromUserLayoutView)

val android.view.View.fromUserView: android.widget.EditText
    get() = findViewById(R.id.fromUserView)
