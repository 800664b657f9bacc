/*
 * Inflates a data-bound action bar layout into this FrameLayout and exposes a title, three click
 * listeners and setters for the icon and visibility of its back, close and end buttons. Each
 * property setter stores the value and then pushes it to the bound view, so the getter returns the
 * last value set while the view shows the same. The end button's icon comes either from a resource
 * id or from a URL loaded through DIMImageLoader.
 */
package com.didi.comlab.horcrux.openability.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.databinding.DimAbilityWebActionbarBinding

/**
 * The actionbar of web layout
 */
class AbilityActionBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    /**
     * Inflating with attachToRoot true adds the layout as this view's child, and the binding is
     * declared first so it is assigned before any setter can touch it.
     */
    private val binding: DimAbilityWebActionbarBinding =
        DataBindingUtil.inflate<DimAbilityWebActionbarBinding>(
            LayoutInflater.from(context), R.layout.dim_ability_web_actionbar,
            this,
            true
        )

    /**
     * Setting null clears the displayed text while the backing field keeps the null.
     */
    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
        }
    /**
     * Passing null removes the back button's click handler; the close and end listeners below
     * follow the same store-then-apply pattern.
     */
    var onBackClickListener: OnClickListener? = null
        set(value) {
            field = value
            binding.btnBack.setOnClickListener(value)
        }
    var onCloseClickListener: OnClickListener? = null
        set(value) {
            field = value
            binding.btnClose.setOnClickListener(value)
        }
    var onEndButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            binding.btnEnd.setOnClickListener(value)
        }

    fun updateEndIconRes(resId: Int) {
        binding.btnEnd.setImageResource(resId)
    }

    fun updateEndIconByUrl(url: String) {
        // An empty URL returns early and leaves the current end icon as it was.
        if (url.isEmpty()) {
            return
        }
        DIMImageLoader.loadImage(url, binding.btnEnd)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its layout space; the close and end
     * setters behave the same way.
     */
    fun setBackButtonVisible(visible: Boolean) {
        binding.btnBack.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCloseButtonVisible(visible: Boolean) {
        binding.btnClose.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEndIconVisible(visible: Boolean) {
        binding.btnEnd.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
