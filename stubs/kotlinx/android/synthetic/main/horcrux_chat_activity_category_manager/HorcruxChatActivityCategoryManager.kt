// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_activity_category_manager: each finds its view by id on the activity.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_activity_category_manager

import com.didi.comlab.horcrux.chat.R

val android.app.Activity.toolbar: com.didi.comlab.dim.common.widget.DIMCommonToolbar
    get() = findViewById(R.id.toolbar)

val android.app.Activity.rv_category: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_category)
