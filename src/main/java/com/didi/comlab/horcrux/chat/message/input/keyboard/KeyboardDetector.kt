/*
 * Switches the area below a message input row between the soft keyboard and an emoticon panel,
 * inside a vertical LinearLayout where the content view normally fills leftover space by weight. A
 * detector is created from an Activity and bound to the content view, panel, edit text and toggle
 * button. build() then sets the window to resize for the keyboard and installs a global layout
 * listener. Keyboard visibility is inferred from the gap below the window's visible frame, and
 * every positive reading saves that height in GlobalPreference so the panel opens at the same
 * height. During a switch the content view is pinned to its current pixel height and its weight is
 * restored 200 ms later; the lateinit bindings must be set before any touch, click or back
 * handling reads them.
 */
package com.didi.comlab.horcrux.chat.message.input.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.checkValid
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import java.lang.ref.WeakReference

/**
 * Basic Implementation：
 * *
 * ||---------------------------||
 * || |-----------------------| ||
 * || |                       | ||
 * || |      ContentView      | ||
 * || |         RecyclerView  | ||
 * || |                       | ||  <--  ActivityRoot
 * || |-----------------------| ||
 * || |------|---------|------| ||
 * || |      |         |      | ||
 * || | AddIcon |EditText| Send | ||
 * || |      |         |      | ||
 * || |------|---------|------| ||
 * || |---------------------  | ||
 * || |                    |  | ||  <--  EmotionView
 * || |---------------------  | ||
 * ||---------------------------||
 * *
 * The method call order：
 * *
 * 1. attachActivity             //  绑定Activty对象
 * 2. bindToContentView          //  绑定ContentView（整个内容布局）
 * 3. bindToEmoticonPanel        //  绑定表情内容布局
 * 4. bindToEditText             //  绑定EditText
 * 5. bindToEmotionButton        //  绑定表情切换按钮
 */

class KeyboardDetector private constructor(val activity: Activity) {

    companion object {

        /**
         * The keyboard counts as shown only when the gap under the visible frame exceeds this
         * fraction of the root height, and the panel is never shorter than it; a root of 2000 px
         * gives 400 px.
         */
        private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.2
        private const val PARAM_NAVIGATION_BAR_BACKGROUND = "navigationBarBackground"


        /**
         * The only way to get an instance; chain the bind calls and build() on the result.
         */
        fun attachActivity(activity: Activity): KeyboardDetector {
            return KeyboardDetector(activity)
        }
    }

    /**
     * Height and navigation-bar lookups read the activity through this reference and fall back to
     * 0 or false once it is cleared.
     */
    private val activityWef: WeakReference<Activity> = WeakReference(activity)
    private lateinit var mContentView: View
    private lateinit var mEmoticonPanel: View
    private lateinit var mEditText: EditText
    private val preference = GlobalPreference.get()

    /**
     * Written only by isNavigationBarVisible, and reset to 0 whenever no visible navigation bar is
     * found.
     */
    private var mNavigationBarHeight = 0


    private var onKeyboardChangeListener: ((Boolean) -> Unit)? = null

    /**
     * 270 dp in pixels, used as the lowest panel height; at density 3 this is 810 px.
     */
    private val miniEmotionHeight = (activity.resources.displayMetrics.density * 270f).toInt()

    /**
     * @param listener the listener for keyboard state change.
     */
    fun setOnKeyboardChangeListener(listener: (Boolean) -> Unit) {
        this.onKeyboardChangeListener = listener
    }


    fun bindToContentView(contentView: View): KeyboardDetector {
        this.mContentView = contentView
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindToEditText(editText: EditText): KeyboardDetector {
        this.mEditText = editText
        this.mEditText.requestFocus()
        // On finger lift with the panel open, the panel is hidden and the keyboard requested while
        // the content height is pinned. Returning false lets the EditText still handle the touch
        // for focus and cursor placement.
        this.mEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (mEmoticonPanel.isShown()) {
                    lockContentHeight()
                    hideEmotionLayout(true)
                    unlockContentHeightDelayed()
                }

                // wait for the current keyboard state before notifying the listener.
                this.mEditText.postDelayed({
                    onKeyboardChangeListener?.invoke(isSoftInputShown())
                }, 200L)
            }
            false
        }
        return this
    }


    private lateinit var emotionButton: ImageButton


    fun bindToEmotionButton(emotionBtn: ImageButton): KeyboardDetector {
        this.emotionButton = emotionBtn
        // An open panel switches to the keyboard; otherwise the keyboard gives way to the panel.
        emotionButton.setOnClickListener {
            if (mEmoticonPanel.isShown()) {
                showKeyboard()
            } else {
                hideKeyboard()
            }
        }
        return this
    }

    /**
     * to set the button for the emotion layout toggle.
     * @param button the button
     */
    fun setEmotionButton(button: ImageButton): KeyboardDetector {
        this.emotionButton = button
        return this
    }

    /**
     * to handle the keyboard shown state by the emotion layout
     */
    fun handleKeyboardShown() {
        if (mEmoticonPanel.isShown()) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    /**
     * show the keyboard
     */
    fun showKeyboard() {
        // The emoji icon is shown while the keyboard is the active input.
        showKeyboardIconForEmotionButton(false)
        lockContentHeight()
        hideEmotionLayout(true)
        unlockContentHeightDelayed()
        // Reports the keyboard as raised, since hiding the panel brings the keyboard up.
        onKeyboardChangeListener?.invoke(true)
    }

    /**
     * hide the keyboard
     */
    fun hideKeyboard() {
        showKeyboardIconForEmotionButton(true)
        // The content is pinned only when the keyboard is really up, because its closing would
        // otherwise let the content view grow before the panel takes the space.
        if (isSoftInputShown()) {
            lockContentHeight()
            showEmotionLayout()
            unlockContentHeightDelayed()
        } else {
            showEmotionLayout()
        }
        // Reports true when the panel and all its ancestors are now visible.
        onKeyboardChangeListener?.invoke(mEmoticonPanel.isShown())
    }

    /**
     * update the icon state, if keyboard is shown, show the emotion icon or vice versa.
     */
    private fun showKeyboardIconForEmotionButton(showKeyboardIcon: Boolean) {
        if(showKeyboardIcon){
            emotionButton.setImageResource(R.drawable.horcrux_chat_ic_message_panel_keyboard)
        } else {
            emotionButton.setImageResource(R.drawable.horcrux_chat_ic_message_panel_emoji)
        }
    }


    fun bindToEmoticonPanel(emotionView: View): KeyboardDetector {
        this.mEmoticonPanel = emotionView
        return this
    }

    /**
     * activate the detector after the initializtion.
     * @return the detector.
     */
    fun build(): KeyboardDetector {
        activityWef.get()?.let {
            val window = it.window ?: return@let
            // Resize mode shrinks the window for the keyboard, which the visible-frame measurement
            // in getSupportSoftInputHeight depends on; the keyboard also starts hidden.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val decorView = window.decorView
            val vto = decorView.viewTreeObserver
            // The result is ignored; the call runs so that each layout pass while the keyboard is
            // up records its height in the preference.
            vto.addOnGlobalLayoutListener {
                isSoftInputShown()
            }
        }
        return this
    }

    fun hideSoftInput() {
        KeyboardUtil.hideSoftKeyboard(activity, mEditText)
        // The listener always receives false, 200 ms after the hide request.
        mEditText.postDelayed({
            onKeyboardChangeListener?.invoke(false)
        }, 200)
    }

    fun showSoftInput() {
        mEditText.postDelayed({
            // The selection is saved because the synthetic tap at (0, 0) can move the cursor; it
            // is put back after the tap.
            val selectionIndex = mEditText.selectionStart
            mEditText.requestFocus()
            // A synthetic down/up pair makes the EditText raise the keyboard through its own touch
            // handling; the up event also passes through the touch listener from bindToEditText,
            // which posts a measured state 200 ms later.
            val mockEventDown = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0)
            mEditText.dispatchTouchEvent(mockEventDown)
            val mockEventUp = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0)
            mEditText.dispatchTouchEvent(mockEventUp)
            mEditText.setSelection(selectionIndex)
            onKeyboardChangeListener?.invoke(true)
        }, 200)
    }

    /**
     * hide the emotion layout and show the keyboard.
     */
    fun hideEmotionAndShowKeyboard() {
        showKeyboardIconForEmotionButton(false)
        hideEmotionLayout(true)
        showSoftInput()
    }

    /**
     * hide both the emotion layout and the keyboard.
     */
    fun hideEmotionAndKeyboard() {
        showKeyboardIconForEmotionButton(false)
        hideEmotionLayout(false)
        hideSoftInput()
    }

    /**
     * to intercept the backpress event and to handle those below:
     * 1. the emotion layout shown state
     * 2. the keyboard shown state
     *
     * @return true, which state should be handled.
     */
    fun interceptBackPress(): Boolean {
        // The panel is closed first without raising the keyboard, then an open keyboard; only when
        // neither is open is the back press left unconsumed.
        return when {
            mEmoticonPanel.isShown() -> {
                hideEmotionLayout(false) // don't show the keyboard.
                true
            }
            isSoftInputShown() -> {
                hideSoftInput()
                true
            }
            else -> {
                showKeyboardIconForEmotionButton(false)
                false
            }
        }
    }

    private fun showEmotionLayout() {
        // hideSoftInput schedules a false notification 200 ms later, so a call from hideKeyboard
        // first reports the panel state and then false.
        hideSoftInput()
        // The stored keyboard height, minus any visible navigation bar, is raised to at least 20%
        // of the root height and then to at least miniEmotionHeight. Stored 900 px with a 120 px
        // bar gives 780; a 2000 px root sets a floor of 400, so 780 stays until the 810 px floor
        // at density 3 lifts it to 810.
        var softInputHeight = preference.keyboardHeight
        if (isNavigationBarVisible()) {
            softInputHeight -= mNavigationBarHeight
        }

        // protect the standard sizes of the keyboard height.
        val min = getContentViewHeight() * KEYBOARD_MIN_HEIGHT_RATIO
        if (softInputHeight < min) {
            softInputHeight = min.toInt()
        }

        if (softInputHeight < miniEmotionHeight) {
            softInputHeight = miniEmotionHeight
        }

        mEmoticonPanel.layoutParams.height = softInputHeight
        mEmoticonPanel.visibility = View.VISIBLE
    }

    internal fun hideEmotionLayout(showSoftInput: Boolean) {
        // Nothing happens when the panel is already hidden, so the keyboard is not requested in
        // that case.
        if (mEmoticonPanel.isShown()) {
            showKeyboardIconForEmotionButton(false)
            mEmoticonPanel.visibility = View.GONE
            if (showSoftInput) {
                KeyboardUtil.showSoftKeyboard(activity, mEditText)
            }
        }
    }

    internal fun lockContentHeight() {
        // The cast requires the content view's parent to be a LinearLayout. A fixed pixel height
        // with weight 0 keeps the list the same size while the keyboard and panel trade places.
        val params = mContentView.layoutParams as LinearLayout.LayoutParams
        params.height = mContentView.height
        params.weight = 0.0f
    }

    internal fun unlockContentHeightDelayed() {
        // Posted through mEditText, so bindToEditText must have run; only the weight is changed
        // back.
        mEditText.postDelayed({
            (mContentView.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
        }, 200L)
    }

    /**
     * @return whether the keyboard is shown.
     */
    internal fun isSoftInputShown(): Boolean {
        val contentViewHeight = getContentViewHeight()
        val supportSoftInputHeight = getSupportSoftInputHeight()
        // A 2000 px root with the frame ending at 1100 px gives 900 > 400, so the keyboard counts
        // as shown and 900 is stored.
        val result = supportSoftInputHeight > contentViewHeight * KEYBOARD_MIN_HEIGHT_RATIO
        if (result) {
            preference.keyboardHeight = supportSoftInputHeight
        }
        return result
    }

    /**
     * @return the keyboard height.
     */
    private fun getSupportSoftInputHeight(): Int {
        var softInputHeight = 0
        val r = Rect()
        activityWef.get()?.let {
            val window = it.window
            window.decorView.getWindowVisibleDisplayFrame(r)
            // Root height minus the bottom of the visible frame, so any area below the frame,
            // including a navigation bar, is counted; showEmotionLayout subtracts the bar height
            // from the stored value.
            softInputHeight = this.getContentViewHeight() - r.bottom
        }
        return softInputHeight
    }

    private fun getContentViewHeight(): Int {
        var contentViewHeight = 0
        activityWef.get()?.let {
            val window = it.window
            // The window's full height, taken from the root view of the decor.
            contentViewHeight = window.decorView.rootView.height
        }
        return contentViewHeight
    }

    /**
     * to determine if the navigation bar is visible.
     * if shown, also conclude the navigation bar height and save to mNavigationBarHeight
     *
     * @return true, if the navigation bar is showing.
     */
    private fun isNavigationBarVisible(): Boolean {
        var visible = false
        activityWef.get()?.let {
            // Reports false early when checkValid rejects the activity, leaving
            // mNavigationBarHeight unchanged.
            if (!it.checkValid()) return false
            val window = it.window
            val decorView: View? = window.decorView
            if (decorView is ViewGroup) {
                val childCount = decorView.childCount
                for (i in 0 until childCount) {
                    val child = decorView.getChildAt(i)
                    val id = child.id
                    if (id != View.NO_ID) {
                        // The bar is found as a visible decor child whose resource entry name
                        // matches; its height becomes mNavigationBarHeight.
                        if (PARAM_NAVIGATION_BAR_BACKGROUND == it.resources.getResourceEntryName(id)
                                && child.getVisibility() == View.VISIBLE) {
                            visible = true
                            mNavigationBarHeight = child.height
                            break
                        }
                    }
                }
                if (visible) {
                    // A visible background view still counts as hidden when the hide-navigation
                    // system UI flag is set.
                    if (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0) {
                        visible = false
                    }
                }
                if (!visible) {
                    mNavigationBarHeight = 0
                }
            }
        }
        return visible
    }


}
