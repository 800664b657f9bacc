/*
 * Produces a blurred drawable of a view's current look by taking its drawing-cache bitmap and
 * running the RenderScript intrinsic blur over it. Every RenderScript object is created and
 * destroyed within the one call, and null is returned when no bitmap is available.
 */
package com.didi.comlab.horcrux.chat.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

object RenderScriptUtil {

    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts.
     */
    const val RADIUS = 25f

    fun gaussianBlur(v: View): BitmapDrawable? {
        val context = v.context
        val rs = RenderScript.create(context)
        v.isDrawingCacheEnabled = true
        val bitmap = v.drawingCache
        if (bitmap != null) {
            val inAllocation = Allocation.createFromBitmap(rs, bitmap)
            val outAllocation = Allocation.createTyped(rs, inAllocation.type)
            val theBlurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

            with(theBlurScript) {
                setRadius(RADIUS)
                setInput(inAllocation)
                forEach(outAllocation)
            }
            // The blurred pixels overwrite the drawing-cache bitmap itself, and
            // Bitmap.createBitmap then derives the returned bitmap from it.
            outAllocation.copyTo(bitmap)
            inAllocation.destroy()
            outAllocation.destroy()
            theBlurScript.destroy()
            rs.destroy()
            val blurBm = Bitmap.createBitmap(bitmap)
            if (blurBm != null) {
                v.isDrawingCacheEnabled = false
                return BitmapDrawable(blurBm)
            }
        } else {
            rs.destroy()
        }
        return null
    }
}
