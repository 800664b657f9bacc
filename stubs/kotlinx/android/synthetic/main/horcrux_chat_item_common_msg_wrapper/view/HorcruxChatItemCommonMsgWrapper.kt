// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_item_common_msg_wrapper: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_item_common_msg_wrapper.view

import com.didi.comlab.horcrux.chat.R

val android.view.View.root: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.root)

val android.view.View.iv_avatar: android.widget.ImageView
    get() = findViewById(R.id.iv_avatar)

val android.view.View.tv_name: android.widget.TextView
    get() = findViewById(R.id.tv_name)

val android.view.View.tv_date: android.widget.TextView
    get() = findViewById(R.id.tv_date)

val android.view.View.iv_more: android.widget.ImageView
    get() = findViewById(R.id.iv_more)

val android.view.View.cl_content: com.didi.comlab.horcrux.chat.message.view.MessageItemView
    get() = findViewById(R.id.cl_content)
