/*
 * Supplies static binding adapters that data-binding layouts call to push messages, text, images
 * and sizes into chat views. Many adapters return early on a null value, so the view keeps
 * whatever it already showed. Image adapters first resize the view through updateViewSize from the
 * model's dimensions, then leave loading to ImageLoader or HorcruxImageView. The text-fitting
 * adapters defer their work with post, so the view's laid-out width is known before
 * TextUtils.ellipsize measures against it. Text size follows the current team's locale text size
 * style.
 */
package com.didi.comlab.horcrux.chat

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView
import com.didi.comlab.horcrux.chat.message.view.MessageStateView
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.chat.view.CommonToolbar
import com.didi.comlab.horcrux.chat.view.HorcruxImageView
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.config.TextSizeStyle
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.tryIgnore

object HorcruxChatDataBindingUtil {
    @JvmStatic
    fun setSelected(view: View, isSelected: Boolean) {
        view.isSelected = isSelected
    }

    @JvmStatic
    fun setMessageReceiptState(view: MessageReceiptStateView, state: String?) {
        view.setState(state)
    }

    @JvmStatic
    fun setMessageUnConfirmedNum(view: MessageReceiptStateView, num: Int) {
        view.setUnconfirmedNum(num)
    }


    @JvmStatic
    fun setCommonToolbarOnStartClickListener(view: CommonToolbar, startClickListener: View.OnClickListener?) {
        // A null listener leaves any listener already set on the toolbar in place rather than
        // clearing it.
        startClickListener ?: return
        view.setOnStartClickListener(startClickListener)
    }

    @JvmStatic
    fun setCommonToolbarOnEndClickListener(view: CommonToolbar, endClickListener: View.OnClickListener?) {
        endClickListener ?: return
        view.setOnEndClickListener(endClickListener)
    }


    @JvmStatic
    fun setOnResendClickListener(view: MessageStateView, listener: View.OnClickListener?) {
        listener ?: return
        view.setOnResendClickListener(listener)
    }

    @JvmStatic
    fun setOnWarningClickListener(view: MessageStateView, listener: View.OnClickListener?) {
        listener ?: return
        view.setOnWarningClickListener(listener)
    }


    @BindingAdapter("message")
    @JvmStatic
    fun parseMessageState(view: MessageStateView, message: Message?) {
        message?.apply { view.updateState(this) } ?: return
    }

    /**
     * Three adapters share the message attribute, and data binding picks one by view type, so an
     * EditText gets the more specific EditText variant below.
     */
    @BindingAdapter("message")
    @JvmStatic
    fun parseMessage(textView: TextView, message: Message?) {
        message ?: return
        // Passes true for the at flag, where the EditText variant passes false.
        textView.text = parseMessageText(textView, message, true)
    }

    @BindingAdapter("message")
    @JvmStatic
    fun parseMessageWithOutHighLight(editText: EditText, message: Message?) {
        message ?: return
        editText.setText(parseMessageText(editText, message, false))
    }

    @BindingAdapter("text")
    @JvmStatic
    fun parseText(textView: TextView, text: String?) {
        val context = textView.context
        // A null text is passed on to the parser unchanged rather than skipped.
        textView.text = HorcruxTextParserHelper.parseText(context, text, true)
    }

    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageFromRes(imageView: ImageView, resId: Int) {
        tryIgnore { imageView.setImageResource(resId) }
    }

    @BindingAdapter("stickerImageUrl")
    @JvmStatic
    fun setSticker(imageView: ImageView, url: MessageImageModel?) {
        url ?: return
        // The view is resized only when both the model and its url are present.
        val u = url.url ?: return
        updateViewSize(imageView, url.width, url.height)
        ImageLoader.loadImage(u, imageView)
    }

    @BindingAdapter("messageImage")
    @JvmStatic
    fun setMessageImage(imageView: HorcruxImageView, model: MessageImageModel?) {
        model ?: return
        updateViewSize(imageView, model.width, model.height)
        imageView.loadMessageImage(model)
    }

    @BindingAdapter("fileImage")
    @JvmStatic
    fun setImageFile(imageView: HorcruxImageView, model: MessageFileModel?) {
        model ?: return
        updateViewSize(imageView, model.width, model.height, model.orientation)
        imageView.loadImageFile(model)
    }

    /**
     * ImageUtil turns the raw width and height into a limited size. That size is written into the
     * view's existing layout params, or into new WRAP_CONTENT params if none are attached.
     * Reassigning the params makes the view lay out again.
     */
    fun updateViewSize(view: View, width: Int, height: Int, orientation: Int = 0) {
        val size = ImageUtil.getProperSizeWithLimit(view.context, width, height, orientation)
        val params = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            this.width = size.first
            this.height = size.second
        }
        view.layoutParams = params
    }


    /**
     * Returns null only when message is null; otherwise the parser's result is returned.
     */
    fun parseMessageText(textView: TextView, message: Message?, at: Boolean): CharSequence? {
        return message?.let {
            HorcruxTextParserHelper.parseMessage(textView.context, it, at)
        }
    }

    fun parseMessageText(editText: EditText, message: Message?, at: Boolean): CharSequence? {
        return message?.let {
            HorcruxTextParserHelper.parseMessage(editText.context, it, at)
        }
    }

    @BindingAdapter("maskUrl", "radius")
    @JvmStatic
    fun maskLayoutUrl(constraintLayout: ConstraintLayout, maskUrl: String?, radius: Int) {
        // Both a null maskUrl and the radius go to ImageLoader unchecked.
        ImageLoader.blurLayoutImage(constraintLayout, maskUrl, radius)

    }

    @BindingAdapter("avatarUrl")
    @JvmStatic
    fun parseAvatarUrl(imageView: ImageView, avatarUrl: String?) {
        // Unlike imageUrl, a null avatarUrl is still passed on to ImageLoader.
        ImageLoader.loadCircleImage(avatarUrl, imageView)
    }

    @BindingAdapter("imageUrl")
    @JvmStatic
    fun parseImageUrl(imageView: ImageView, imageUrl: String?) {
        imageUrl ?: return
        ImageLoader.loadImage(imageUrl, imageView)
    }

    @BindingAdapter("roundImageUrl")
    @JvmStatic
    fun parseRoundImageUrl(imageView: ImageView, imageUrl: String?) {
        ImageLoader.loadRoundImage(imageUrl, imageView)
    }

    @BindingAdapter("latestMessageText")
    @JvmStatic
    fun setLatestMessageText(textView: TextView, text: CharSequence?) {
        // A null text clears the view, so an earlier value is not left showing.
        text ?: run {
            textView.text = ""
            return
        }

        // Before layout the width can be 0, and ellipsize then returns an empty string; that case
        // falls back to the full text.
        textView.post {
            val ellipsizedText = TextUtils.ellipsize(text, textView.paint, textView.width.toFloat(), TextUtils.TruncateAt.END)
            textView.text = if (ellipsizedText.isEmpty()) text else ellipsizedText
        }
    }

    @BindingAdapter("bubbleWidth")
    @JvmStatic
    fun setBubbleWidth(view: View, width: Int) {
        // Needs layout params to be attached already, and changes their width in place.
        view.layoutParams.width = width
    }

    @BindingAdapter("drawableRight")
    @JvmStatic
    fun setTextViewDrawableRight(textView: TextView, drawable: Drawable?) {
        drawable ?: return
        // Only the right slot gets the drawable; the left, top and bottom slots are set to null.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    @BindingAdapter("text", "flag")
    @JvmStatic
    fun setTextWithFlag(textView: TextView, text: CharSequence?, flag: CharSequence?) {
        // Without a flag, the text is set at once, with no posting or ellipsizing.
        flag ?: run {
            textView.text = text
            return
        }

        textView.post {
            // The flag is shown with at most four characters.
            val shownFlag = if (flag.length > 4) flag.subSequence(0, 4) else flag
            val ellipsizedText = shownFlag.run {
                // Text and flag are ellipsized as one string, so a result that fits comes back
                // unchanged with the flag at the end.
                val ellipsizedText = TextUtils.ellipsize(SpannableStringBuilder(text ?: "").append(this),
                        textView.paint,
                        textView.width.toFloat(),
                        TextUtils.TruncateAt.END)
                // An empty result, for example at width 0, falls back to the first 10 characters.
                // For text "abcdefghijklmno" and flag "VIP" this gives "abcdefghij…VIP".
                if (ellipsizedText.isEmpty()) {
                    val edge = text ?: ""
                    val textLength = edge.length.run { if (this > 10) 10 else this }
                    SpannableStringBuilder(edge.subSequence(0, textLength)).append("…").append(this)
                } else {
                    ellipsizedText
                }
            }
            // When an ellipsis is present, length minus 5 minus the flag length characters are
            // kept, then "…" and the flag are appended. A 20-character result with flag "VIP"
            // keeps 12 characters and ends "…VIP", giving 16. coerceAtLeast(0) keeps the cut index
            // from going negative on short results.
            val ellipsisedFinalText = if (ellipsizedText.contains("…")) SpannableStringBuilder(ellipsizedText.subSequence(0,
                    (ellipsizedText.length - 5 - shownFlag.length).coerceAtLeast(0))).append("…").append(shownFlag)
            else
                ellipsizedText
            textView.text = ellipsisedFinalText
        }
    }

    @BindingAdapter("text", "flag")
    @JvmStatic
    fun setTextWithFlagEllipsisStart(textView: TextView, text: CharSequence?, flag: CharSequence?) {
        // Outside the rainbow business type, this adapter behaves exactly like setTextWithFlag and
        // ellipsizes at the end.
        if (!DIMCore.isRainbowBusinessType()) {
            setTextWithFlag(textView, text, flag)
            return
        }

        // Without a flag, the text is still start-ellipsized after layout, unlike the end variant,
        // which sets it raw.
        flag ?: run {
            textView.post {
                textView.text = TextUtils.ellipsize(text ?: "", textView.paint, textView.width.toFloat(), TextUtils.TruncateAt.START)
            }
            return
        }

        textView.post {
            // The flag is shown with at most four characters.
            val shownFlag = if (flag.length > 4) flag.subSequence(0, 4) else flag
            val ellipsisedText = shownFlag.run {
                val ellipsizedText = TextUtils.ellipsize(SpannableStringBuilder(text ?: "").append(this),
                        textView.paint,
                        textView.width.toFloat(),
                        TextUtils.TruncateAt.START)
                if (ellipsizedText.isEmpty()) {
                    val edge = text ?: ""
                    // For a 25-character text the last 10 characters are kept. For a text of 10
                    // characters or fewer, the whole text is kept.
                    val textLength = edge.length.run { if (this > 10) this - 10 else 0 }
                    SpannableStringBuilder("…").append(edge.subSequence(textLength, edge.length)).append(this)
                } else {
                    ellipsizedText
                }
            }
            // Start ellipsizing keeps the tail, so the flag is normally still last. This keeps the
            // leading "…", drops the last flag-length characters and appends shownFlag: "…xyzVIP"
            // with flag "VIP" becomes "…" + "xyz" + "VIP". The result must be longer than the flag
            // for this subSequence to be valid.
            val ellipsisedFinalText = if (ellipsisedText.startsWith("…")) SpannableStringBuilder("…")
                .append(ellipsisedText.subSequence(1, ellipsisedText.length - shownFlag.length)).append(shownFlag)
            else
                ellipsisedText
            textView.text = ellipsisedFinalText
        }
    }

    /**
     * With requireAll = false, either attribute alone triggers the adapter. A missing int arrives
     * as 0, not as the Kotlin default, which is why 0 is mapped to 2 below.
     */
    @BindingAdapter(value = ["dynamicTextSize", "largeSizeDivider"], requireAll = false)
    @JvmStatic
    fun setDynamicTextSize(textView: TextView, normalSize: Int, largeSizeDivider: Int = 2) {
        val divider = if (largeSizeDivider == 0) 2 else largeSizeDivider
        // With no current team context or no style set, the text size is left unchanged.
        TeamContext.current()?.run {
            localeTextSizeStyle?.run {
                // Medium adds one step to the normal size, large adds two.
                val size = when (this) {
                    TextSizeStyle.NORMAL -> normalSize
                    TextSizeStyle.LARGE -> normalSize + divider * 2
                    TextSizeStyle.MEDIUM -> normalSize + divider
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }
        }
    }
}
