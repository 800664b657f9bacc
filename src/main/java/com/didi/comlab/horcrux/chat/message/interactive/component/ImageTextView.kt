/*
 * Renders an interactive image-text card: a banner with a title and subtitle, a vertical list of
 * entries, and a bottom source row, each opening its URL in a web view when tapped. initViews
 * wraps the inflated layout in a ViewHolder that caches views by id, and renderComponent draws
 * nothing until that holder exists. renderComponent first reshapes the action data through
 * fromImageText. It then passes the banner fields to configImage, cornerImage and configText, and
 * the remaining entries to ImageTextAdapter, whose rows reuse the same helpers.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader

class ImageTextView :
    CommonComponent<InteractiveAction.ImageText>(R.layout.horcrux_chat_item_interaction_image_text) {
    private var mViewHolder: ViewHolder? = null

    override fun initViews(view: View) {
        mViewHolder = ViewHolder(view)
    }

    override fun renderComponent(data: InteractiveAction.ImageText) {
        // If renderComponent runs before initViews has created the holder, it returns without
        // touching any view.
        val mViewHolder = mViewHolder ?: return
        val model = fromImageText(data)
        val listener =
            View.OnClickListener { v: View -> openUrl(context, model.url) }
        mViewHolder.findViewById<ImageView>(R.id.image_text_banner).also { banner ->
            configImage(
                banner,
                model.banner,
                R.drawable.horcrux_chat_fallback_big,
                ImageView.ScaleType.FIT_XY
            )
            // Passing true extends the outline below the view, so only the top corners appear
            // rounded.
            cornerImage(banner, true)
            banner.setOnClickListener(listener)
        }
        configText(mViewHolder.findViewById(R.id.image_text_title), model.title, listener)
        configText(mViewHolder.findViewById(R.id.image_text_subtitle), model.subtitle, listener)
        // The title block is hidden only when both texts are empty, so an empty group takes no
        // space.
        mViewHolder.findViewById<View>(R.id.image_text_title_group).visibility =
            if (TextUtils.isEmpty(model.title) && TextUtils.isEmpty(model.subtitle)) View.GONE else View.VISIBLE
        val items = model.items
        mViewHolder.findViewById<RecyclerView>(R.id.image_text_container).let { itemContainer ->
            val notEmpty = items.isNotEmpty()
            itemContainer.visibility = if (notEmpty) View.VISIBLE else View.GONE
            // Each render installs a new layout manager and adapter, which replace any left from
            // earlier data.
            if (notEmpty) {
                itemContainer.layoutManager = LinearLayoutManager(itemContainer.context)
                itemContainer.adapter = ImageTextAdapter(items)
            }
        }
        mViewHolder.findViewById<TextView>(R.id.image_text_bottom_caption).also { caption ->
            val bottomGroup = mViewHolder.findViewById<View>(R.id.bottom_group)
            val source = model.source
            // The bottom row stays visible if either the name or the icon is present.
            val empty =
                TextUtils.isEmpty(source?.name) && TextUtils.isEmpty(source?.icon)
            bottomGroup.visibility = if (empty) View.GONE else View.VISIBLE
            caption.text = source?.name
            val icon = source?.icon
            if (!TextUtils.isEmpty(icon)) {
                // 20dp is converted to pixels and used for both the width and the height of the
                // icon.
                var iconSize = DensityUtil.dip2px(caption.context, 20f)
                // The drawable arrives through a callback and is placed to the left of the caption
                // text. When there is no icon, no compound drawable is set or cleared here.
                ImageLoader.loadDrawable(
                    caption.context,
                    icon!!,
                    iconSize,
                    iconSize,
                    Color.WHITE,
                    { drawable ->
                        caption.setCompoundDrawablesWithIntrinsicBounds(
                            drawable,
                            null,
                            null,
                            null
                        )
                    }
                )
            }
            // The caption is clickable only while the bottom row is shown; otherwise its click
            // listener is removed.
            caption.setOnClickListener(
                if (!empty) View.OnClickListener {
                    openUrl(
                        it.context,
                        model.source?.url
                    )
                } else null
            )
        }
    }

    /**
     * Row holder for the list, which looks up views through the same id-keyed cache as the card.
     */
    class ItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val mHolder = ViewHolder(root)
        fun <T : View> findViewById(@IdRes @IntRange(from = 0) id: Int): T {
            return mHolder.findViewById(id)
        }
    }

    private class ViewHolder(private val root: View) {
        /**
         * Initial capacity is 10. A null result is cached as well, so an id missing from the
         * layout is not searched again.
         */
        private val mCached = SparseArray<View?>(10)
        fun <T : View> findViewById(@IdRes @IntRange(from = 0) id: Int): T {
            // A negative index means this id has not been looked up yet.
            val indexOfKey = mCached.indexOfKey(id)
            // The cast is unchecked, so a wrong type argument fails with a ClassCastException
            // where the caller uses the view.
            return (if (indexOfKey < 0) {
                root.findViewById<View?>(id).also { mCached.put(id, it) }
            } else mCached.valueAt(indexOfKey)) as T
        }
    }

    /**
     * Shows the entries below the banner, in the list that fromImageText builds.
     */
    class ImageTextAdapter(private val items: MutableList<InteractiveAction.ImageText.ImageTextItem>) :
        RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.horcrux_chat_item_interaction_image_text_item, container, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            // The image, the title and the whole row open item.url, while the subtitle opens the
            // item's source url.
            val listener = View.OnClickListener { openUrl(it.context, item.url) }
            holder.findViewById<ImageView>(R.id.image_text_item_image).also { image ->
                configImage(
                    image,
                    item.image,
                    R.drawable.horcrux_chat_fallback_small,
                    ImageView.ScaleType.CENTER_CROP
                )
                cornerImage(image, false)
                image.setOnClickListener(listener)
            }
            configText(holder.findViewById(R.id.image_text_item_title), item.title, listener)
            val source = item.source
            // In banner mode with more than one item, fromImageText has nulled these source urls,
            // so tapping the subtitle opens nothing.
            configText(
                holder.findViewById(R.id.image_text_item_subtitle),
                source?.name
            ) { openUrl(it.context, source?.url) }
            holder.itemView.setOnClickListener(listener)
        }

    }

    /**
     * Flattened view data: the banner fields come from the first item only in banner mode, and
     * items holds exactly what the list shows.
     */
    internal class ImageTextModel(
        val banner: String?,
        val title: String?,
        val url: String?,
        val subtitle: String?,
        val items: MutableList<InteractiveAction.ImageText.ImageTextItem>,
        val source: InteractiveAction.ImageText.Source?,
    )

    companion object {
        /**
         * Example: with banner true and 3 items, item 1 fills banner, title and url, and items 2–3
         * are listed with their source urls nulled. With banner true and 1 item, the description
         * and source are added and the list is empty. With banner false, every item is listed and
         * the banner fields stay null. Null or empty items give all-null fields and an empty list.
         */
        private fun fromImageText(it: InteractiveAction.ImageText): ImageTextModel {
            val items: MutableList<InteractiveAction.ImageText.ImageTextItem> = ArrayList()
            val size = it.items?.size ?: 0
            var banner: String? = null
            var title: String? = null
            var url: String? = null
            var subtitle: String? = null
            var source: InteractiveAction.ImageText.Source? = null
            if (size > 0) {
                val onlyOne = size == 1
                val withBanner = it.banner
                val first = it.items!![0]
                if (withBanner) {
                    // The first item is shown as the banner, the rest as a list below it
                    items.addAll(it.items!!.subList(1, size))
                    banner = first.image
                    title = first.title
                    url = first.url
                    if (onlyOne) {
                        subtitle = first.description
                        source = first.source
                    } else {
                        // Clear the source links of the listed items
                        items.forEach { item ->
                            item.source?.url = null
                        }
                    }
                } else {
                    items.addAll(it.items!!)
                }
            }
            return ImageTextModel(
                banner,
                title,
                url,
                subtitle,
                items,
                source
            )
        }

        /**
         * Empty text hides the view, but the listener is still set. A null listener removes click
         * handling.
         */
        private fun configText(
            view: TextView,
            s: String?,
            listener: View.OnClickListener?
        ) {
            view.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            view.text = s
            view.setOnClickListener(listener)
        }

        private fun configImage(
            view: ImageView,
            s: String?,
            @DrawableRes res: Int,
            type: ImageView.ScaleType
        ) {
            // An empty url hides the image and skips loading entirely.
            val empty = TextUtils.isEmpty(s)
            view.visibility = if (empty) View.GONE else View.VISIBLE
            view.scaleType = type
            if (!empty) {
                // The placeholder, fallback and error images all use the given drawable, so the
                // slot shows that image while loading or when loading fails.
                DIMImageLoader.loadImage(
                    s,
                    view,
                    arrayOf(RequestOptions().placeholder(res).fallback(res).error(res)),
                    object : DIMImageLoader.OnLoadImageCallback {
                        override fun onSuccess(drawable: Drawable?) {}
                        // Posting to the view runs the change on the UI thread, whatever thread
                        // reports the failure. CENTER keeps the error drawable at its own size
                        // over a grey background.
                        override fun onFailed(e: Throwable?) {
                            view.post {
                                view.scaleType = ImageView.ScaleType.CENTER
                                view.setBackgroundResource(R.color.horcrux_chat_grey3)
                            }
                        }
                    }
                )
            }
        }

        /**
         * Example: a 4dp corner at density 2 is 8px, so with cs true the outline is 8px taller
         * than the view. The bottom rounding then falls outside the view and is clipped away. With
         * cs false, all four corners are rounded.
         */
        private fun cornerImage(view: ImageView, cs: Boolean) {
            val corner = DensityUtil.dip2px(view.context, 4f)
            view.clipToOutline = true
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    val ownHeight = if (cs) corner else 0
                    outline.setRoundRect(0, 0, v.width, v.height + ownHeight, corner.toFloat())
                }
            }
        }

        /**
         * Empty or null urls are ignored, so callers can pass optional urls without checking them.
         */
        private fun openUrl(context: Context, s: String?) {
            if (!TextUtils.isEmpty(s)) {
                HorcruxChatActivityNavigator.startOrangeWebView(context, s!!)
            }
        }
    }
}
