/*
 * Animates a one-shot rain of egg images falling down the view. A delayed post calls start, which
 * fills the item list with randomly placed bitmaps and requests a frame. Each onDraw then moves
 * every item by its offsets, draws it at 0.7 scale, and asks for another frame while any item is
 * still at or above the bottom edge. Once every item has passed the bottom, release recycles the
 * bitmaps and clears the list, and onDraw draws nothing until start runs again.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.didi.comlab.horcrux.chat.R

import java.util.Random

class EggsRainView constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val mPaint = Paint()
    private val mMatrix = Matrix()
    private val mRandom = Random()

    private var isRunning = false
    /**
     * initData loops from 0 through this value inclusive, so each start adds 16 items.
     */
    private val mTotalCount = 15
    private val mBitmapList = ArrayList<ItemEasterEgg>()
    private val mImageResIds = arrayOf(
            R.drawable.eggs_1,
            R.drawable.eggs_cake,
            R.drawable.eggs_david,
            R.drawable.eggs_dchat,
            R.drawable.eggs_gift,
            R.drawable.eggs_salute)

    data class ItemEasterEgg(
            var x: Int,
            var y: Int,
            var offsetX: Int,
            var offsetY: Int,
            var scale: Float,
            var bitmap: Bitmap)

    /**
     * start reads width and height through initData; it runs 500 ms after construction via a post
     * to this view.
     */
    init {
        postDelayed(object : Runnable {
            override fun run() {
                start()
            }
        }, 500)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!isRunning) {
            return
        }
        var isDrawBoolean = false

        for (itemEasterEgg in mBitmapList) {

            mMatrix.reset()
            mMatrix.setScale(
                    itemEasterEgg.scale,
                    itemEasterEgg.scale)

            itemEasterEgg.x += itemEasterEgg.offsetX
            itemEasterEgg.y += itemEasterEgg.offsetY

            // An item counts as on screen while its top edge is at or above the bottom; for
            // example, with height 1000, y = -500 and offsetY 6, it stops counting after 251
            // frames.
            if (itemEasterEgg.y <= height) {
                isDrawBoolean = true
            }

            mMatrix.postTranslate(itemEasterEgg.x.toFloat(), itemEasterEgg.y.toFloat())
            canvas?.drawBitmap(itemEasterEgg.bitmap, mMatrix, mPaint)
        }

        if (isDrawBoolean) {
            postInvalidate()
        } else {
            release()
        }
    }

    fun start() {
        this.isRunning = true
        initData()
        postInvalidate()
    }

    fun release() {
        isRunning = false
        for (itemEasterEgg in mBitmapList) {
            if (!itemEasterEgg.bitmap.isRecycled){
                itemEasterEgg.bitmap.recycle()
            }
        }
        mBitmapList.clear()
    }

    private fun initData() {
        var i = 0
        while (i <= mTotalCount) {
            // x falls in 100 through width - 101 and y in -(height - 1) through 0, so items begin
            // at or above the top edge.
            val x = mRandom.nextInt(width - 200) + 100
            val y = -(mRandom.nextInt(height))
            // Per-frame drift is -2 through 1 pixels horizontally and 5 through 8 pixels downward.
            val offsetX = mRandom.nextInt(4) - 2
            val offsetY = mRandom.nextInt(4) + 5
            // Images cycle through the six resources by index, so 16 items use the first four
            // resources three times each and the last two twice each.
            val iamgeBitmap = BitmapFactory.decodeResource(resources, mImageResIds[i % mImageResIds.size])
            val item = ItemEasterEgg(x, y, offsetX, offsetY, 0.7f, iamgeBitmap)
            mBitmapList.add(item)
            i++
        }
    }
}
