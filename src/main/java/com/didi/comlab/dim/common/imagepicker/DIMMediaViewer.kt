/*
 * Configures and opens the full-screen media preview. An instance builds the launch intent from
 * its PreviewParam, which is the only thing parcelled to MediaPreviewActivity. The data source,
 * menu options, top-menu click listener and data operator live in the companion object. They are
 * therefore shared by all instances and outlive each preview call.
 */
package com.didi.comlab.dim.common.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewActivity
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaViewerDataOperator
import kotlinx.android.parcel.Parcelize
import java.lang.ref.SoftReference

class DIMMediaViewer(private val context: Context) {

    private var param: PreviewParam? = null

    /**
     * Stored in the companion, so it replaces the source for every viewer, not just this one.
     */
    fun setPreviewDataSource(dataSource: PreviewDataSource):DIMMediaViewer {
        DIMMediaViewer.dataSource = dataSource
        return this
    }

    fun registerMenuOptions(options:List<MenuOption>):DIMMediaViewer {
        // Adds to a set whose equality is by actionType, so an option whose type is already
        // present is dropped and the first one stays. Nothing here removes options, so they
        // accumulate across calls.
        menuOptions.addAll(options)
        return this
    }

    fun setPreviewParam(previewParam: PreviewParam): DIMMediaViewer {
        param = previewParam
        return this
    }

    fun startPreview() {
        Intent(context,MediaPreviewActivity::class.java).apply {
            // Falls back to a default PreviewParam when none was set, which gives no initial
            // index, no anchor and no top menu button.
            putExtra("param",param?:PreviewParam())
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(this)
        }
    }

    companion object {
        internal var dataSource: PreviewDataSource? = null
        internal var menuOptions: MutableSet<MenuOption> = LinkedHashSet()
        internal var menuClickListener:((Context)->Unit)? = null
        /**
         * Held softly, so the viewer does not keep the operator alive. removePreviewItem does
         * nothing once the reference is unset or cleared.
         */
        internal var previewDataOperator: SoftReference<MediaViewerDataOperator>? = null

        @JvmStatic
        fun from(context: Context): DIMMediaViewer {
            return DIMMediaViewer(context)
        }

        /**
         * 从当前预览的数据中删除给定ID的数据项
         * @param id 列表item对于数据源的唯一ID
         */
        @JvmStatic
        fun removePreviewItem(id:String) {
            previewDataOperator?.get()?.removeMediaItem(id)
        }
    }

    /**
     * equals and hashCode use only actionType, which is what lets the companion's LinkedHashSet
     * deduplicate options by type.
     */
    abstract class MenuOption {
        abstract val actionTitleId:Int
        abstract val actionType:String

        abstract fun onAction(context: Context, data: PreviewMediaData)
        abstract fun shouldShow(data: PreviewMediaData):Boolean

        override fun equals(other: Any?): Boolean {
            return actionType == (other as? MenuOption)?.actionType
        }

        override fun hashCode(): Int {
            return actionType.hashCode()
        }
    }

    /**
     * 识别二维码菜单选项
     *
     */
    open class DynamicQRCodeMenuOption: MenuOption() {
        override val actionTitleId: Int
            get() = R.string.di_scan_qr_code
        override val actionType: String
            get() = TYPE

        override fun onAction(context: Context, data: PreviewMediaData) {

        }

        /**
         * Offered only for image items.
         */
        override fun shouldShow(data: PreviewMediaData) = data is PreviewMediaData.Image

        companion object {
            const val TYPE = "qr_code"
        }
    }

    interface PreviewDataSource {
        fun fetchData(): io.reactivex.Single<List<PreviewMediaData>>
    }

    @Parcelize
    data class PreviewParam(
        /**
         * 打开预览的初始索引Id，与PreviewMediaData#indexId对应
         */
        val indexId:String? = null,

        val previewUrl:String? = null,
        /**
         * 打开预览时点中视图的坐标信息
         */
        val anchorInfo:ViewAnchorInfo? = null,

        /**
         * 是否需要显示菜单按钮
         */
        val showTopMenuButton:Boolean = false
    ):Parcelable {

        /**
         * The shareUrl given to setShareInfo becomes the previewUrl argument of PreviewParam.
         */
        class Builder {
            internal var indexId: String? = null
            internal var shareUrl:String? = null
            internal var anchorInfo:ViewAnchorInfo? = null
            internal var showTopMenuButton = false

            fun setInitIndex(indexId:String):Builder {
                this.indexId = indexId
                return this
            }

            fun setShareInfo(view:View?, shareUrl:String?):Builder {
                this.shareUrl = shareUrl
                // A null view leaves anchorInfo null. Otherwise the view's on-screen position and
                // size are captured now, not when the preview opens.
                this.anchorInfo = view?.let { ViewAnchorInfo.newInstance(it) }
                return this
            }

            /**
             * 注意：影响当前预览所有的图片预览
             */
            fun showTopMenu(
                showTopMenu:Boolean,
                clickListener:((Context) -> Unit)? = null
            ):Builder {
                this.showTopMenuButton = showTopMenu
                // Writes the shared companion listener immediately rather than at build, so it
                // affects every preview. Passing null clears any earlier listener.
                menuClickListener = clickListener
                return this
            }

            fun build() = PreviewParam(this.indexId, this.shareUrl, this.anchorInfo, showTopMenuButton)
        }
    }

    @Parcelize
    data class ViewAnchorInfo(
        val left:Int,
        val top: Int,
        val width: Int,
        val height: Int
    ):Parcelable {
        companion object {
            fun newInstance(clickedView: View): ViewAnchorInfo {
                val location = IntArray(2)
                // Fills the array with screen x then y, e.g. a view at (40, 300) sized 200x100
                // gives ViewAnchorInfo(40, 300, 200, 100).
                clickedView.getLocationOnScreen(location)
                return ViewAnchorInfo(
                    left = location[0],
                    top = location[1],
                    width = clickedView.width,
                    height = clickedView.height
                )
            }
        }
    }
}
