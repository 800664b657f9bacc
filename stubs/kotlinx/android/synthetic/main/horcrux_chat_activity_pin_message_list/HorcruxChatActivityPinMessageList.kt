// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_activity_pin_message_list: each finds its view by id on the activity.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_activity_pin_message_list

import com.didi.comlab.horcrux.chat.R

val android.app.Activity.tool_bar: com.didi.comlab.horcrux.chat.view.CommonToolbar
    get() = findViewById(R.id.tool_bar)

val android.app.Activity.refresh_layout: com.didi.comlab.horcrux.chat.view.CommonRefreshLayout
    get() = findViewById(R.id.refresh_layout)

val android.app.Activity.view_default: com.didi.comlab.horcrux.chat.view.CommonDefaultView
    get() = findViewById(R.id.view_default)

val android.app.Activity.rv_message: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_message)
