/*
 * Shows a popup over one chat message with a grid of actions and an optional grid of reactions,
 * plus a small drawn triangle pointing at the message. show() loads both adapters from the
 * message, picks column counts and popup width, and measures the content. It then decides whether
 * the popup fits above the message, below it, or neither within the enclosing list, and places it
 * there. A Realm listener registered in show() dismisses the popup when the message is deleted or
 * invalidated, and the dismiss listener removes it again. Clicks on adapter items and message
 * changes all dismiss through safeDismiss().
 */
package com.didi.comlab.horcrux.chat.message.action

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.adapter.MessageActionBaseAdapter
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportReaction
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.data.extension.incoming
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isDeletedMessage
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus

import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener

import kotlin.math.max
import kotlin.math.min

class MessageActionPopupWindow(
        val activity: Activity,
        val viewModel: MessageViewModel,
        private val mActionAdapter: MessageActionBaseAdapter,
        private val mReactionAdapter: MessageActionBaseAdapter? = null
) : PopupWindow() {

    /**
     * Set true after each successful show and cleared only when an adapter item click consumes the
     * popup.
     */
    var isShowingManually = false
    private var mStateListener: StateListener? = null
    private val mPadding: Int = DensityUtil.dip2px(activity, 20f)
    /**
     * Caps the columns of both grids and is also the divisor in the popup width formula.
     */
    private val mMaxSpanCount = 6
    /**
     * Triangle width in pixels; its height is derived as width / 2.5, so 15dp gives a 6dp tall
     * triangle.
     */
    private val mTriangleWidth: Float = DensityUtil.dip2px(activity, 15f).toFloat()
    private lateinit var mContainerView: LinearLayout
    private lateinit var mActionView: RecyclerView
    private lateinit var mReactionView: RecyclerView
    /**
     * Callbacks without a change set are ignored; otherwise the popup closes when the object was
     * deleted, became invalid, or now counts as a deleted message.
     */
    private val messageChangeListener = RealmObjectChangeListener<Message> { message, changeSet ->
        if (changeSet == null) {
            return@RealmObjectChangeListener
        }
        if (changeSet.isDeleted || !message.isValid) {
            safeDismiss()
        } else {
            if (message.isDeletedMessage()) {
                safeDismiss()
            }
        }
    }

    init {

        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // The root vertical layout holds the inflated container and the triangle, and its children
        // are rebuilt on every show.
        contentView = layout

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isOutsideTouchable = true
        setBackgroundDrawable(activity.resources.getDrawable(R.color.transparent))

        // Inflated once and reused, so each show detaches it with removeAllViews before adding it
        // back.
        mContainerView = View.inflate(activity,
                R.layout.horcrux_chat_view_message_action_popup, null)
                as LinearLayout

        mActionView = mContainerView.findViewById(R.id.rv_action)
        mActionView.adapter = mActionAdapter
        // Handling an item click ends the manual-show state and closes the popup.
        mActionAdapter.setOnConsumeClickListener {
            isShowingManually = false
            safeDismiss()
        }

        mReactionView = mContainerView.findViewById(R.id.rv_reaction)
        mReactionView.adapter = mReactionAdapter
        mReactionAdapter?.setOnConsumeClickListener {
            isShowingManually = false
            safeDismiss()
        }

    }

    fun setPopListener(listener: StateListener?) {
        mStateListener = listener
    }

    /**
     * showCallback receives (isLeft, true) once the popup is displayed and (isLeft, false) on
     * dismiss, the latter only while the host activity is not destroyed.
     */
    fun show(message: Message, view: View, showCallback: ((Boolean, Boolean) -> Unit)? = null) {

        mActionAdapter.update(message)
        mReactionAdapter?.update(message)
        val isLeft = message.incoming()

        // Read after update() so the counts reflect this message's actions.
        val actionCount = mActionAdapter.data.size
        if (actionCount == 0) { // if there isn't any action for this message, do nothing
            return
        }

        val reactionCount = mReactionAdapter?.data?.size ?: 0
        if (actionCount == 0 && reactionCount == 0) {
            return
        }

        // Registered before showing; the dismiss listener removes it only if the message is still
        // valid.
        message.addChangeListener(messageChangeListener)
        // Replaced on every show, so it always refers to this call's message, view and callback.
        setOnDismissListener {
            val host = view.context as? Activity
            if (host != null && !host.isDestroyed) {
                showCallback?.invoke(isLeft, false)
            }

            if (message.isValid) {
                message.removeChangeListener(messageChangeListener)
            }

            mStateListener?.onPopChange(false)
        }


        // For example, 8 actions give 6 columns and 3 actions give 3.
        val actionSpanCount = min(mMaxSpanCount, actionCount)
        mActionView.layoutManager = GridLayoutManager(activity, actionSpanCount)

        if (reactionCount != 0 && (!message.isCustomMessage() || message.isCustomMessageSupportReaction())) {//hide reaction bar for not supported custom action
            // For example, 3 actions and 8 reactions give 8, capped to 6 on the next line; with 6
            // or more actions the reaction grid always uses 6 columns.
            val spanCount = if (actionCount < mMaxSpanCount) max(actionCount, reactionCount) else mMaxSpanCount
            val max = min(mMaxSpanCount, spanCount)
            val reactionLayoutManager = GridLayoutManager(activity, max)
            // Each reaction occupies exactly one column.
            reactionLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
            mReactionView.visibility = View.VISIBLE
            mContainerView.findViewById<View>(R.id.view_split).visibility = View.VISIBLE
            mReactionView.layoutManager = reactionLayoutManager
        } else {
            mReactionView.visibility = View.GONE
            mContainerView.findViewById<View>(R.id.view_split).visibility = View.GONE
        }
        shortVibrator(activity)

        val count = if (actionCount > reactionCount) actionCount else reactionCount
        val settingWidth = DensityUtil.getScreenWidthInPx(activity)
        // Width grows with the larger item count: on a 1080px screen with a 60px padding and a
        // count of 3, (1080 - 180) * 3 / 6 + 60 = 510px; with 6 or more items it becomes 1080 -
        // 120 = 960px.
        val minWidthPercent = (settingWidth - mPadding * 3) * count / mMaxSpanCount + mPadding
        val realWidth = if (count < mMaxSpanCount)
            minWidthPercent
        else
            settingWidth - mPadding * 2
        // Exact width and an unspecified height, so measuredHeight is the natural height of the
        // content at that width.
        mContainerView.measure(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY), 0)
        val margin = DensityUtil.dip2px(activity, 4f)
        // Adds the triangle height and a margin on each side, e.g. 300 + 45 / 2.5 + 2 * 12 =
        // 342px.
        val height = (mContainerView.measuredHeight + mTriangleWidth / 2.5 + margin * 2).toInt()

        // Requires the message view to sit exactly three parents below the list RecyclerView; any
        // other hierarchy makes this cast throw.
        val recyclerView = view.parent.parent.parent as RecyclerView
        val intArray = IntArray(2)
        recyclerView.getLocationInWindow(intArray)
        // Bottom edge of the list in window coordinates, the limit for showing below.
        val bottom = intArray[1] + recyclerView.height
        intArray.fill(0)
        view.getLocationInWindow(intArray)
        val viewTop = intArray[1]

        // Stays 0 when the system status bar dimension cannot be found.
        var statusHeight = 0
        with(view.context) {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                statusHeight = resources.getDimensionPixelSize(resId)
            }
        }
        // The popup goes above if it fits between the status bar and the view top, otherwise below
        // if it ends before the list bottom.
        val needTop = (viewTop - statusHeight - height) > 0 //action pop up up
        val needBottom = (viewTop + view.height + height < bottom) //action pop up down
        val directNowhere = !needTop && !needBottom

        //add triangle view
        val triangleView = getTriangleView(needTop)
        // The triangle always sits between message and container: after the container when above,
        // before it when below, and is left out when neither fits.
        val layout = contentView as LinearLayout
        layout.removeAllViews()
        if (needTop) {
            layout.addView(mContainerView)
            layout.addView(triangleView)
        } else if (needBottom) {
            layout.addView(triangleView)
            layout.addView(mContainerView)
        } else {
            layout.addView(mContainerView)
        }
        //center triangle to border
        val displayX = view.x + view.width - view.width / 2
        if (!directNowhere) {
            (triangleView.layoutParams as LinearLayout.LayoutParams).run {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                // The left margin puts the triangle's left edge, not its centre, at displayX.
                setMargins(displayX.toInt(), 0, 0, 0)
            }
        }

        //setting container margin
        (mContainerView.layoutParams as LinearLayout.LayoutParams).run {
            this.width = realWidth
            val right = realWidth / 2
            setMargins(
                    when {
                        // Keeps the container within the padding: with displayX 100, realWidth 510
                        // and padding 60, 100 < 60 + 255, so the left margin becomes 60.
                        displayX < mPadding + right -> mPadding //exceed left border
                        displayX > settingWidth - mPadding - right -> settingWidth - mPadding - realWidth //exceed right border
                        else -> (displayX - right).toInt()
                    }
                    , 0, mPadding, 0
            )
        }

        // Measures the whole layout with the new children and margins before it is shown.
        layout.measure(0, 0)
        mStateListener?.onPopChange(true)

        // Below: the popup top lands at the view bottom plus margin; above: viewTop + view.height
        // + offsetY equals viewTop - height + margin.
        var offsetY = margin
        when {
            needTop -> offsetY = -(view.height + height - margin)
            needBottom -> { // show below the view with the default margin
            }
            else -> {
                // Centres the popup vertically in the list: with a 1500px list and height 342, the
                // offset is -(342 + 579), leaving the top 579px below the list top.
                val popYOffset = -(height + (recyclerView.height - height) / 2)
                showAsDropDown(recyclerView, 0, popYOffset)
                // This branch returns early, so it reports the shown state itself.
                isShowingManually = true
                showCallback?.invoke(isLeft, true)
                return
            }
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val popYOffset = location[1] + offsetY + view.height
        // Screen coordinates with the popup's left edge aligned to the view's left edge.
        showAtLocation(recyclerView, Gravity.TOP or Gravity.START, x, popYOffset)
        isShowingManually = true
        showCallback?.invoke(isLeft, true)//set isShow true when show up
    }

    /**
     * For isSet (popup above) the triangle points down and uses one colour; otherwise it uses
     * another and is rotated 180 degrees to point up.
     */
    private fun getTriangleView(isSet: Boolean): View {
        return ImageView(activity.applicationContext).apply {
            val stroke = DensityUtil.dip2px(activity, 1f).toFloat()
            setImageDrawable(object : Drawable() {
                var path = Path()
                var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor(if (isSet) "#F72B2F33" else "#f73C3C3C")
                    style = Paint.Style.FILL
                }
                var center = mTriangleWidth / 2
                var bottom = mTriangleWidth / 2.5f

                // Traces the full-width top edge down to an apex rounded by a quadratic curve
                // spanning one stroke width on each side.
                override fun draw(canvas: Canvas) {
                    path.moveTo(0f, 0f)
                    path.lineTo(mTriangleWidth, 0f)
                    path.lineTo(center + stroke, bottom - stroke)
                    path.quadTo(center, bottom, center - stroke, bottom - stroke)
                    path.close()
                    canvas.drawPath(path, paint)
                }

                // Alpha and colour filters have no effect on this drawable.
                override fun setAlpha(alpha: Int) {}

                override fun setColorFilter(colorFilter: ColorFilter?) {}

                override fun getIntrinsicWidth(): Int {
                    return mTriangleWidth.toInt()
                }

                override fun getIntrinsicHeight(): Int {
                    return (mTriangleWidth / 2.5).toInt()
                }

                override fun getOpacity(): Int {
                    return PixelFormat.TRANSPARENT
                }
            })
            rotation = if (isSet) 0f else 180f
        }
    }

    /**
     * Receives true just before the popup is shown and false when it is dismissed.
     */
    interface StateListener {
        fun onPopChange(isShow: Boolean)
    }

    /**
     * Vibrates for 100 ms through the deprecated single-duration API.
     */
    @Suppress("DEPRECATION")
    private fun shortVibrator(activity: Activity) {
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(100)
    }

    /**
     * Skips dismiss() and only logs a warning while the activity is finishing.
     */
    private fun safeDismiss() {
        if (activity.isFinishing) {
            Herodotus.w("Activity is finishing, cannot dismiss popup window")
        } else {
            dismiss()
        }
    }

}
