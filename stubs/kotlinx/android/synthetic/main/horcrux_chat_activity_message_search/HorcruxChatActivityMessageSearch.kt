// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout horcrux_chat_activity_message_search: each finds its view by id on the activity.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.horcrux_chat_activity_message_search

import com.didi.comlab.horcrux.chat.R

val android.app.Activity.searchEditView: android.widget.EditText
    get() = findViewById(R.id.searchEditView)

val android.app.Activity.clearView: android.widget.ImageView
    get() = findViewById(R.id.clearView)

val android.app.Activity.cancelView: android.widget.TextView
    get() = findViewById(R.id.cancelView)

val android.app.Activity.searchResultView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.searchResultView)

val android.app.Activity.loadingView: android.widget.ProgressBar
    get() = findViewById(R.id.loadingView)

val android.app.Activity.searchBarView: android.widget.LinearLayout
    get() = findViewById(R.id.searchBarView)

val android.app.Activity.splitLineView: android.view.View
    get() = findViewById(R.id.splitLineView)
