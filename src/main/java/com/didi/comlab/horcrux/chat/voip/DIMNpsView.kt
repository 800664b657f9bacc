/*
 * A bottom-sheet dialog asks for a good or bad rating and reports it through OperationHandler. A
 * good rating is reported at once, and the dialog closes a second later. A bad rating opens a grid
 * of reason items, taken from remote config or from the builder's list. The user picks up to
 * maxSelectedCount of them, and submit reports them with the typed feedback. The dialog closes
 * itself after five seconds unless the reason panel is showing. With showOnlyOneNpsView set,
 * instances announce a timestamp id over LocalBroadcastManager, and older instances close
 * themselves. A layout listener enlarges the feedback field while the visible window height has
 * shrunk.
 */
package com.didi.comlab.horcrux.chat.voip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.checkValid
import com.didi.comlab.horcrux.chat.util.toastInCenter
import com.didi.comlab.horcrux.core.log.Herodotus
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

/**
 * All settings are read from builder during construction, so changing the builder after build()
 * has no effect on this instance.
 */
class DIMNpsView<T>(val builder: Builder<T>) : BottomSheetDialog(builder.context, R.style.HorcruxBottomSheetStyle) {

    /**
     * Reason texts shown by the adapter, filled as a side effect of calculateCount; the config
     * path clears it first, while the OTHER_NPS_TYPE path appends.
     */
    private val mTextList = arrayListOf<String>()
    /**
     * Captured at construction and used only to measure the visible display frame in the keyboard
     * listeners.
     */
    private val rootView = window?.decorView
    /**
     * Reasons the user has selected, in click order; submit refuses to proceed while it is empty,
     * and the adapter caps its size at builder.maxSelectedCount.
     */
    internal val mUploadList: ArrayList<String> = arrayListOf()
    private var operationHandler: OperationHandler? = null
    private var broadcastManager: LocalBroadcastManager? = null
    private lateinit var mHandler: Handler
    /**
     * Last measured visible window height in pixels; 0 means no baseline yet, so the first layout
     * pass only records it.
     */
    private var rootViewVisibleHeight = 0
    /**
     * Creation timestamp in milliseconds, compared against ids from other instances to decide
     * which one survives.
     */
    private var mDIMNpsViewId: Long? = 0L

    private var broadcastReceiver: BroadcastReceiver? = null

    private var keyboardWatcher: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The content view must be set before initView looks up its children, and the receiver must
     * exist before setShowOnlyOneNps tries to register it.
     */
    init {
        setContentView(layoutInflater.inflate(R.layout.horcrux_chat_dialog_dim_nps, null, false))
        // Clears the background of the bottom-sheet container so that only the inflated layout's
        // own background is visible.
        delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundColor(context
                .resources.getColor(R.color.transparent))
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
        operationHandler = builder.callback
        broadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
        broadcastReceiver = NpsBroadcastReceiver()
        initView()
    }

    /**
     * Unregisters the receiver and the layout listener so a detached dialog no longer reacts to
     * broadcasts or to layout passes.
     */
    override fun onDetachedFromWindow() {
        broadcastReceiver?.let {
            broadcastManager?.unregisterReceiver(it)
        }
        Herodotus.d("dismiss onDetachedFromWindow")
        super.onDetachedFromWindow()
        removeKeyboardWatcher()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "ClickableViewAccessibility")
    private fun initView() {
        // The id must be set before setShowOnlyOneNps broadcasts it.
        generateId()
        mHandler = Handler(Looper.getMainLooper())
        addKeyboardWatcher()

        // Auto-close after 5000 ms, but only when the context is a valid Activity and the reason
        // panel is not visible, so a user who has chosen a bad rating is not interrupted.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                if (builder.context is Activity) {
                    if (builder.context.checkValid()) {
                        val layout = findViewById<ConstraintLayout>(R.id.cl_nps_hidden)
                        if (layout?.visibility != View.VISIBLE) {
                            dismiss()
                        }
                    }
                }
            }

        }, 5000)
        setShowOnlyOneNps()

        val npsGood = findViewById<TextView>(R.id.tv_nps_good)
        val npsBad = findViewById<TextView>(R.id.tv_nps_bad)
        val submit = findViewById<Button>(R.id.bt_nps_submit)
        val editText = findViewById<EditText>(R.id.et_nps_feedback)

        // Good rating: reports first, then marks good as selected and bad as unselected, hides the
        // reason panel, and closes after 1000 ms before calling onDismiss.
        npsGood?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                uploadStatistic(true)
                val goodDrawable = context.getDrawable(R.drawable.horcrux_chat_voip_nps_good_selected)
                goodDrawable?.setBounds(0,0, goodDrawable.minimumWidth,goodDrawable.minimumHeight)
                npsGood.setCompoundDrawables(goodDrawable, null, null, null)
                npsGood.setTextColor(Color.parseColor("#fffd7443"))

                val badDrawable = context.getDrawable(R.drawable.horcrux_chat_voip_nps_bad_unselected)
                badDrawable?.setBounds(0,0, badDrawable.minimumWidth,badDrawable.minimumHeight)
                npsBad?.setCompoundDrawables(badDrawable, null, null, null)
                npsBad?.setTextColor(Color.parseColor("#FF333333"))

                val layout = findViewById<ConstraintLayout>(R.id.cl_nps_hidden)
                layout?.visibility = View.GONE

                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        dismiss()
                        operationHandler?.onDismiss()
                    }

                }, 1000)
            }
        })

        // Bad rating reports nothing yet; it only highlights the choice and, on a
        // hidden-to-visible change of the panel, builds the reason grid.
        npsBad?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val badDrawable = context.getDrawable(R.drawable.horcrux_chat_voip_nps_bad_selected)
                badDrawable?.setBounds(0,0, badDrawable.minimumWidth,badDrawable.minimumHeight)
                npsBad?.setCompoundDrawables(badDrawable, null, null, null)
                npsBad?.setTextColor(Color.parseColor("#fffd7443"))

                val layout = findViewById<ConstraintLayout>(R.id.cl_nps_hidden)
                if (layout?.visibility != View.VISIBLE) {
                    layout?.visibility = View.VISIBLE
                    initRecyclerView()
                }
            }
        })

        submit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A bad rating needs at least one chosen reason; otherwise a toast is shown and
                // the dialog stays open.
                if (mUploadList.size == 0) {
                    context.toastInCenter(context.getString(R.string.horcrux_chat_nps_non_choose_item_toast))
                    return
                }
                // Reports the reasons and feedback text, then closes and notifies onDismiss, in
                // that order.
                uploadStatistic(false)
                dismiss()
                operationHandler?.onDismiss()
            }
        })
    }

    /**
     * Two dialogs built in the same millisecond get equal ids, and the receiver ignores equal ids,
     * so neither closes the other.
     */
    private fun generateId() {
        mDIMNpsViewId = System.currentTimeMillis()
    }

    /**
     * Registers before sending, so this instance also receives its own broadcast; the equal id
     * makes the receiver ignore it.
     */
    private fun setShowOnlyOneNps() {
        Herodotus.d("dismiss $this")
        if (builder.showOnlyOneNpsView) {
            broadcastReceiver?.let {
                broadcastManager?.registerReceiver(it, IntentFilter(NPS_VIEW_ONLY_SHOW_ONE))
            }
            val data = Intent(NPS_VIEW_ONLY_SHOW_ONE).apply {
                putExtra(NPS_VIEW_UNIQUE_ID, mDIMNpsViewId)
            }
            broadcastManager?.sendBroadcast(data)
        }
    }

    /**
     * calculateCount fills mTextList and gives the column count: 2 columns for simplified Chinese,
     * 1 otherwise, with 24 px spacing and no outer edge.
     */
    private fun initRecyclerView() {
        val count = calculateCount()
        val layoutManager = GridLayoutManager(context, count)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_nps_tips)?.apply {
            adapter = VoIPNpsRecyclerAdapter()
            setLayoutManager(layoutManager)
            addItemDecoration(VoIPNpsRecyclerItemDecoration(count, 24, false))
        }
    }

    /**
     * Fluent settings holder; each setter returns the same builder, and build() constructs the
     * dialog.
     */
    open class Builder<T>(val context: Context) {
        internal var type: String? = null
        internal var callback: OperationHandler? = null
        internal var cancelable: Boolean = true
        internal var canceledOnTouchOutside: Boolean = true
        internal var textList = arrayListOf<String>()
        internal var maxSizeCount = 50
        internal var maxSelectedCount = 3
        internal var showOnlyOneNpsView = false

        /**
         * Chooses the item source: meeting or P2P config strings, or the list from item() for
         * OTHER_NPS_TYPE.
         */
        open fun type(type: String): Builder<T> {
            this.type = type
            return this
        }

        /**
         * The list is kept by reference and is read only when type is OTHER_NPS_TYPE.
         */
        open fun item(item: ArrayList<String>): Builder<T> {
            this.textList = item
            return this
        }

        open fun callback(callback: OperationHandler): Builder<T> {
            this.callback = callback
            return this
        }

        fun cancelable(cancelable: Boolean): Builder<T> {
            this.cancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder<T> {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun maxSizeCount(maxSizeCount: Int): Builder<T> {
            this.maxSizeCount = maxSizeCount
            return this
        }

        fun maxSelectedCount(maxSelectedCount: Int): Builder<T> {
            this.maxSelectedCount = maxSelectedCount
            return this
        }

        fun showOnlyOneNpsView(showOnlyOneNpsView: Boolean): Builder<T> {
            this.showOnlyOneNpsView = showOnlyOneNpsView
            return this
        }

        /**
         * Construction runs the whole init, including the one-instance broadcast, before show() is
         * called.
         */
        open fun build(): DIMNpsView<T> {
            return DIMNpsView(this)
        }
    }

    /**
     * Fixes the type parameter to String; type() just delegates to the base builder.
     */
    class VoIPNpsBuilder(context: Context) : Builder<String>(context) {
        override fun type(type: String): Builder<String> {
            return super.type(type)
        }
    }

    /**
     * Compares the team-context locale with Locale.SIMPLIFIED_CHINESE; that same flag picks which
     * half of a config string is shown.
     */
    private fun calculateCount(): Int {
        val isSimplified = LanguageManager.getLanguageLocaleFromTeamContext() ==
                Locale.SIMPLIFIED_CHINESE
        getTextResources(isSimplified)
        return if (isSimplified) {
            2
        } else {
            1
        }
    }

    /**
     * A null or unknown type, or an empty config string, leaves mTextList unchanged.
     */
    private fun getTextResources(isSimplified: Boolean) {
        when (builder.type) {
            MEETING_NPS_TYPE -> {
                val defaultArray = DIM.getConfig().misc.dchatVoIPMeetingNpsItems
                if (!defaultArray.isNullOrEmpty()) {
                    parseDefaultNpsItems(defaultArray, isSimplified)
                }

            }
            P2P_NPS_TYPE -> {
                val defaultArray = DIM.getConfig().misc.dchatVoIPP2PNpsItems
                if (!defaultArray.isNullOrEmpty()) {
                    parseDefaultNpsItems(defaultArray, isSimplified)
                }
            }
            OTHER_NPS_TYPE -> {
                builder.textList.forEach {
                    mTextList.add(it)
                }
            }
        }
    }

    /**
     * Config format is two '|'-separated lists joined by '&', simplified Chinese first; for
     * "a|b&c|d" simplified gives [a, b] and otherwise [c, d].
     */
    private fun parseDefaultNpsItems(defaultArray: String, isSimplified: Boolean) {
        try {
            mTextList.clear()
            val splitArray = defaultArray.split("&")
            if (isSimplified) {
                val showArray = splitArray[0].split("|")
                showArray.forEach {
                    mTextList.add(it)
                }
            } else {
                val showArray = splitArray[1].split("|")
                showArray.forEach {
                    mTextList.add(it)
                }
            }
        } catch (exception: Exception) {
            // malformed config leaves the list empty
        }
    }

    /**
     * Closes this dialog when another instance with a newer id announces itself.
     */
    inner class NpsBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 0.
            val viewId = intent?.getLongExtra(NPS_VIEW_UNIQUE_ID, 0)
            if (viewId != mDIMNpsViewId && mDIMNpsViewId != null && viewId != null) {
                // A negative result means this instance is older; for example, own id 1000 and
                // received 2000 give -1, so this one closes, while a received 500 leaves it open.
                mDIMNpsViewId?.compareTo(viewId)?.let {
                    if (it < 0) {
                        mHandler.post(object: Runnable {
                            override fun run() {
                                dismiss()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Treats a drop of more than 400 px in visible height as the keyboard opening and a rise of
     * more than 400 px as it closing. Smaller changes leave the baseline as it was. For example,
     * with a baseline of 2000, 1200 expands the field and resets the baseline to 1200, and a later
     * 2000 restores it.
     */
    private fun addKeyboardWatcher() {
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object
            : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                rootView?.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight
                    return
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return
                }
                if (rootViewVisibleHeight - visibleHeight > 400) {
                    rootViewVisibleHeight = visibleHeight
                    showEditLayout()
                    return
                }
                if (visibleHeight - rootViewVisibleHeight > 400) {
                    rootViewVisibleHeight = visibleHeight
                    hideEditLayout()
                    return
                }

            }
        }.also { keyboardWatcher = it })
    }

    /**
     * Removes the listener stored by addKeyboardWatcher.
     */
    private fun removeKeyboardWatcher() {
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardWatcher)
    }

    /**
     * Same thresholds and shared baseline as the listener in addKeyboardWatcher.
     */
    private val voipKeyboardWatcher = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rect = Rect()
            rootView?.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.height()
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return
            }
            if (rootViewVisibleHeight - visibleHeight > 400) {
                rootViewVisibleHeight = visibleHeight
                showEditLayout()
                return
            }
            if (visibleHeight - rootViewVisibleHeight > 400) {
                rootViewVisibleHeight = visibleHeight
                hideEditLayout()
                return
            }
        }
    }

    /**
     * While typing, hides the rating row and the reason grid, grows the field to 76 dp, and
     * reapplies 24/18/24/15 dp margins.
     */
    private fun showEditLayout() {
        val editText = findViewById<EditText>(R.id.et_nps_feedback)
        val assessLayout = findViewById<ConstraintLayout>(R.id.cl_nps_assess)
        val tips = findViewById<RecyclerView>(R.id.rv_nps_tips)
        assessLayout?.visibility = View.GONE
        tips?.visibility = View.GONE
        editText?.layoutParams?.run {
            height = DensityUtil.dip2px(context, 76F)
        }
        // New ConstraintLayout params are built from the current params so that the margins can be
        // set on them.
        val layoutParams = ConstraintLayout.LayoutParams(editText?.layoutParams)
        val left = DensityUtil.dip2px(context, 24F)
        val top = DensityUtil.dip2px(context, 18F)
        val right = DensityUtil.dip2px(context, 24F)
        val bottom = DensityUtil.dip2px(context, 15F)
        layoutParams.setMargins(left, top, right, bottom)
        editText?.layoutParams = layoutParams
        editText?.requestLayout()
    }

    /**
     * Reverses showEditLayout: shows the rating row and the grid again and shrinks the field to 38
     * dp.
     */
    private fun hideEditLayout() {
        val editText = findViewById<EditText>(R.id.et_nps_feedback)
        val assessLayout = findViewById<ConstraintLayout>(R.id.cl_nps_assess)
        val tips = findViewById<RecyclerView>(R.id.rv_nps_tips)
        assessLayout?.visibility = View.VISIBLE
        tips?.visibility = View.VISIBLE
        editText?.layoutParams?.run {
            height = DensityUtil.dip2px(context, 38F)
        }
        val layoutParams = ConstraintLayout.LayoutParams(editText?.layoutParams)
        val left = DensityUtil.dip2px(context, 24F)
        val top = DensityUtil.dip2px(context, 18F)
        val right = DensityUtil.dip2px(context, 24F)
        val bottom = DensityUtil.dip2px(context, 15F)
        layoutParams.setMargins(left, top, right, bottom)
        // Re-anchors the field between the reason grid and the submit button after its params have
        // been rebuilt.
        layoutParams.topToBottom = R.id.rv_nps_tips
        layoutParams.bottomToTop = R.id.bt_nps_submit
        editText?.layoutParams = layoutParams
        editText?.requestLayout()
    }

    /**
     * Holder exposing the inflated item root so onBindViewHolder can look up its children.
     */
    inner class NpsItemView(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Binds one selectable item per entry of mTextList.
     */
    inner class VoIPNpsRecyclerAdapter : RecyclerView.Adapter<NpsItemView>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpsItemView {
            val view = inflater.inflate(R.layout.horcrux_chat_item_voip_nps_tips, parent, false)
            return NpsItemView(view)
        }

        override fun getItemCount(): Int {
            return mTextList.size
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onBindViewHolder(holder: NpsItemView, position: Int) {
            val npsText = mTextList[position]
            val text = holder.view.findViewById<TextView>(R.id.tv_nps_bad_name)
            text.text = npsText
            holder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Selection state is read from the text color: orange means selected, so a
                    // click on a selected item deselects it and removes its text from mUploadList.
                    if (holder.view.findViewById<TextView>(R.id.tv_nps_bad_name).currentTextColor ==
                            Color.parseColor("#fffd7443")) {
                        mUploadList.remove(npsText)
                        holder.view.findViewById<ConstraintLayout>(R.id.cl_nps_item).background =
                                context.getDrawable(R.drawable.horcrux_chat_bg_voip_nps_list_item)
                        holder.view.findViewById<TextView>(R.id.tv_nps_bad_name).setTextColor(
                                Color.parseColor("#ff666666"))

                    } else {
                        // At most builder.maxSelectedCount items can be selected. A further
                        // selection is refused with a toast and no state change.
                        if (mUploadList.size >= builder.maxSelectedCount) {
                            context.toastInCenter(context.getString(R.string.horcrux_chat_nps_over_choose_items_toast))
                            return
                        }
                        mUploadList.add(npsText)
                        holder.view.findViewById<ConstraintLayout>(R.id.cl_nps_item).background =
                                context.getDrawable(R.drawable.horcrux_chat_bg_voip_nps_list_item_selected)
                        holder.view.findViewById<TextView>(R.id.tv_nps_bad_name).setTextColor(
                                Color.parseColor("#fffd7443"))
                    }
                }
            })
        }
    }

    /**
     * Grid spacing split across columns so every gap is equal. With spanCount 2, spacing 24 and no
     * edge, column 0 gets left 0 and right 12, column 1 gets left 12 and right 0, and rows after
     * the first get a top of 24.
     */
    inner class VoIPNpsRecyclerItemDecoration(private val spanCount: Int,
                                              private val spacing: Int,
                                              private val includeEdge: Boolean) : RecyclerView
    .ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state:
                RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing /spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }

    /**
     * A good rating carries no data; a bad rating passes the live selection list and the feedback
     * text.
     */
    private fun uploadStatistic(goodAssess: Boolean) {
        if (goodAssess) {
            operationHandler?.operationGoodAssess()
        } else {
            operationHandler?.operationBadAssess(mUploadList, findViewById<EditText>(R
                    .id.et_nps_feedback)?.text.toString())
        }
    }

    /**
     * Callbacks from the dialog to its caller: one for each kind of rating, and onDismiss after a
     * good rating or a submit.
     */
    interface OperationHandler {
        fun operationGoodAssess()
        fun operationBadAssess(items: java.util.ArrayList<String>, editContent: String)
        fun onDismiss()
    }

    /**
     * Type values for Builder.type, plus the broadcast action and the extra key used by the
     * one-instance mechanism.
     */
    companion object {
        const val MEETING_NPS_TYPE = "meeting_nps_type"
        const val P2P_NPS_TYPE = "p2p_nps_type"
        const val OTHER_NPS_TYPE = "other_nps_type"

        const val NPS_VIEW_UNIQUE_ID = "nps_view_unique_id"
        const val NPS_VIEW_ONLY_SHOW_ONE = "nps_view_only_show_one"
    }
}
