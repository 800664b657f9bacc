// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_activity_combined_message_list: each finds its view by id on the activity.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_activity_combined_message_list

import com.didi.comlab.horcrux.chat.R

val android.app.Activity.rv_message: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_message)
