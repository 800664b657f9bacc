/*
 * Builds the list of media items that the preview pager shows, and picks which page to start on.
 * newInstance reads the "file_id" and "vchannel_id" extras and the current team's personal Realm,
 * and returns null when there is no team context. onCreate then picks one of two modes. In channel
 * mode it loads every media message of the vchannel. In single mode it loads just the requested
 * file. Both modes fill the shared mVideoFileViewBeanList, hand it to the adapter and set
 * currentPageIndex. Single mode closes the activity when the file cannot be shown.
 */
package com.didi.comlab.horcrux.chat.preview

import android.os.Bundle
import android.view.View
import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.mvvm.view.IContext
import com.didi.comlab.horcrux.chat.mvvm.view.adapter.DiChatBaseFragmentStatePagerAdapter
import com.didi.comlab.horcrux.chat.mvvm.view.activity
import com.didi.comlab.horcrux.chat.mvvm.view.intent
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatBaseViewModel
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getMediaUrl
import com.didi.comlab.horcrux.core.data.extension.isGif
import com.didi.comlab.horcrux.core.data.helper.BearyFileHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import io.realm.Realm

class MultiMediaPreviewViewModel private constructor(
        context: IContext,
        private val adapter: DiChatBaseFragmentStatePagerAdapter<MediaFileViewBean>,
        private val realm: Realm,
        private val fileId: String,
        private val vchannelId: String? = null) : DiChatBaseViewModel<IContext>(context) {

    companion object {
        fun newInstance(context: IContext,
                        adapter: DiChatBaseFragmentStatePagerAdapter<MediaFileViewBean>): MultiMediaPreviewViewModel? {
            val fileId = context.intent.getStringExtra("file_id")
            val vchannelId = context.intent.getStringExtra("vchannel_id")
            val teamContext: TeamContext? = TeamContext.current()
            if (teamContext != null) {
                return MultiMediaPreviewViewModel(context, adapter, teamContext.personalRealm(), fileId, vchannelId)
            }
            return null
        }
    }

    /**
     * Stays -1 until data is loaded. It also stays -1 when the single file fails to load, or when
     * fileId is not among the channel's items, because indexOfFirst returns -1.
     */
    var currentPageIndex = -1
    private val mVideoFileViewBeanList: MutableList<MediaFileViewBean> = ArrayList()

    val onBackClickListener = View.OnClickListener {
        finishActivity()
    }

    val onClickMenu = View.OnClickListener {
        // Does nothing in single-file mode; only a channel preview opens the channel image list.
        vchannelId?.let {
            Analytics.getInstance().track("消息", "群设置-点击图片")
            HorcruxChatActivityNavigator.startChannelImagesListActivity(context.activity, it, false)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        if (vchannelId != null) {
            initVChannelMediaData(vchannelId)
        } else {
            initSingleFileMediaData()
        }
    }

    /**
     * A missing file, media URL or category finishes the activity instead of leaving an empty
     * pager.
     */
    private fun initSingleFileMediaData() {
        val bearyFile = BearyFileHelper.getFileById(realm, fileId)
        if (bearyFile != null) {
            val mediaFileBean = bearyFile.generateMediaFileBean()
            if (mediaFileBean != null) {
                mVideoFileViewBeanList.add(mediaFileBean)
                adapter.setData(mVideoFileViewBeanList)
                currentPageIndex = 0
            } else {
                finishActivity()
            }
        } else {
            finishActivity()
        }
    }

    private fun initVChannelMediaData(vchannelId: String) {
        // images larger than 20 MB are left out of the preview
        val mediaFileBeans = MessageHelper.fetchMediaFileMessages(realm, vchannelId)
                .map { message -> MessageContentModel.parse(message)?.file?.id?.let { BearyFileHelper.getFileById(realm, it) }.generateMediaFileBean() }
                .filterNot { it?.type == "image" && it.size > 20971520L }
        mVideoFileViewBeanList.addAll(mediaFileBeans.filterNotNull())
        adapter.setData(mVideoFileViewBeanList)
        // For example, loaded ids [a, b, c] with fileId b give index 1.
        currentPageIndex = mVideoFileViewBeanList.indexOfFirst { it.id == fileId }
    }

    /**
     * The receiver is nullable so the lookup chain can end directly in this call. A bean needs
     * both a media URL and a category, and the category becomes the type that the size filter
     * checks.
     */
    private fun BearyFile?.generateMediaFileBean(): MediaFileViewBean? {
        val file = this
        if (file == null) {
            return null
        } else {
            val url = file.getMediaUrl()
            val type = file.category
            if (url == null || type == null) {
                return null
            }
            val id = file.id
            val size = file.size
            val duration = DateUtil.minTime(file.duration * 1000)
            val isGif = file.isGif()
            return MediaFileViewBean(url, id, size, duration, type, isGif)
        }
    }

    private fun finishActivity() {
        context.activity.finish()
    }
}
