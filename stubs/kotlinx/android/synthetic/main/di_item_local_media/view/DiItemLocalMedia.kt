// Stand-in for the synthetic view properties that the Kotlin Android Extensions (gone since
// Kotlin 1.8) generated for layout di_item_local_media: each finds its view by id on the view.
@file:Suppress("PackageName", "ObjectPropertyName")
package kotlinx.android.synthetic.main.di_item_local_media.view

import com.didi.comlab.dim.common.imagepicker.R

val android.view.View.image: android.widget.ImageView
    get() = findViewById(R.id.image)

val android.view.View.checkbox: android.widget.CheckBox
    get() = findViewById(R.id.checkbox)
