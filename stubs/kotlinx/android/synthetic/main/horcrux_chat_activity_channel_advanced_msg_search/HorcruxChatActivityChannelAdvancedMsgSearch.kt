// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_activity_channel_advanced_msg_search: each finds its view by id on the activity.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_activity_channel_advanced_msg_search

import com.didi.comlab.horcrux.chat.R

val android.app.Activity.loadingView: android.widget.ProgressBar
    get() = findViewById(R.id.loadingView)

val android.app.Activity.toolbarView: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.toolbarView)

val android.app.Activity.searchResultView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.searchResultView)

val android.app.Activity.view_placeholder: android.view.View
    get() = findViewById(R.id.view_placeholder)
