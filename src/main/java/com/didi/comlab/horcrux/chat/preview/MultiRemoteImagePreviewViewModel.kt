/*
 * Backs a swipeable preview of a list of remote image files passed in the launching intent.
 * newInstance reads the start index and the file list from the intent, plus the current team
 * context, and returns null when the list or the context is missing. init builds the pager adapter
 * and keeps currentIndex in step with the selected page. The download button and the menu icon
 * both act on the file at currentIndex, so both follow whichever page the pager last reported. The
 * download subscription is handed to addToDisposables, and its toasts and broadcast run on the
 * main thread.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import android.view.View

import com.didi.comlab.horcrux.base.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMultiRemoteImagePreviewBinding
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import io.realm.Realm

class MultiRemoteImagePreviewViewModel private constructor(activity: Activity,
                                                           binding: HorcruxChatActivityMultiRemoteImagePreviewBinding,
                                                           private val teamContext: TeamContext,
                                                           private val realm: Realm,
                                                           var index: Int,
                                                           private val images: List<BearyFile>) : HorcruxViewModel<HorcruxChatActivityMultiRemoteImagePreviewBinding>(activity, binding) {
    /**
     * Starts at the page the intent asked for and is then overwritten by onPageSelected. For
     * example, launching with index 2 and moving to the previous page leaves it at 1.
     */
    var currentIndex: Int = index
    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }
    /**
     * Skips the download and only shows a toast when HorcruxDownloader reports the current file as
     * already saved. Otherwise a toast marks the start on subscription. On completion it shows the
     * saved path and asks the media scanner to index the file. Errors go to ExceptionHandler.
     */
    val onClickDownload: View.OnClickListener = View.OnClickListener {
        var bearyFile = images[currentIndex]
        if (HorcruxDownloader.isDownloaded(activity, bearyFile)) {
            activity.toast(R.string.horcrux_chat_already_downloaded)
        } else {
            var file = images[currentIndex]
            HorcruxDownloader.createDownloadObservable(activity, file, teamContext.downloadHeaderMap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer {
                        activity.toast(R.string.horcrux_chat_start_download)
                    })
                    .doOnComplete(Action {
                        // Like the broadcast, this path uses the file captured at click time, so
                        // it reports the file actually downloaded even if the page has changed
                        // since.
                        activity.toast(activity.getString(R.string.horcrux_base_saved_to_format, HorcruxDownloader.getFile(activity, file).path))
                        // Let the media scanner pick up the saved image
                        val mediaFile = HorcruxDownloader.getFile(activity, file)
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile))
                        activity.sendBroadcast(intent)
                    })
                    .subscribe(Consumer { }, Consumer { e -> ExceptionHandler.handle(activity, e) }).apply { this.addToDisposables() }
        }
    }
    val adapter: MultiRemoteImagePreviewPagerAdapter

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityMultiRemoteImagePreviewBinding): MultiRemoteImagePreviewViewModel? {
            // A missing index extra defaults to the first image.
            val index: Int = activity.intent.getIntExtra("index", 0)
            val images = activity.intent.getParcelableArrayListExtra<BearyFile>("images")
                    ?: return null
            val teamContext = TeamContext.current() ?: return null
            val personalRealm = teamContext.personalRealm()
            return MultiRemoteImagePreviewViewModel(activity, binding, teamContext, personalRealm, index, images)

        }
    }


    init {
        if (images.isEmpty()) {
            activity.finish()
        }
        adapter = MultiRemoteImagePreviewPagerAdapter(activity, teamContext, realm, images)
        // Only onPageSelected matters here: it is the single place currentIndex changes after
        // construction.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
            }

        })
        // Opens the image list for the channel of the image now shown. Images with no channel id
        // make the tap do nothing.
        binding.ivMenu.setOnClickListener({
            val channelId = adapter.images.get(currentIndex).channelId
            if (channelId != null) {
                HorcruxChatActivityNavigator.startChannelImagesListActivity(activity, channelId, false)
            }
        })


    }
}
