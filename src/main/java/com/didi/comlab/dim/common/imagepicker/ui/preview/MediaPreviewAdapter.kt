/*
 * Feeds a ViewPager2 with preview items and turns each one into an image page or a video page,
 * wired to one shared listener. Image pages show the thumbnail unless the full image is already
 * cached. They also record, per id, whether the full image was requested, so callers can later
 * load or cancel it through the holder. Video pages either set up their URL directly or, for auth
 * items with a network URL, fetch a location on the io scheduler, cache it by id and set up the
 * player on the main thread. bindViewPager must run before holders can be found by position, and
 * onDestroy disposes pending fetches and clears both caches.
 */
package com.didi.comlab.dim.common.imagepicker.ui.preview

import android.app.Activity
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.didi.comlab.dim.ability.network.DIMOkHttpClientHelper
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.dim.common.imagepicker.utils.DateUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.dim.common.imagepicker.utils.show
import com.didi.comlab.dim.common.imagepicker.widget.DIMBigImageView
import com.didi.comlab.dim.common.imagepicker.widget.DIMVideoPlayer
import com.didi.comlab.horcrux.framework.extension.checkValid
import com.didi.comlab.horcrux.framework.extension.toast

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * mInitPreviewId names the one video that starts playing on its first setup; it is cleared
 * afterwards, so rebinding that page does not start it again.
 */
internal class MediaPreviewAdapter(
        private val activity: Activity,
        private var mInitPreviewId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives events from both holder kinds and passes the holder, so the caller can tell pages
     * apart by its type and position.
     */
    interface MediaPreviewListener {

        fun onClick(holder: RecyclerView.ViewHolder)

        fun onLongClick(holder: RecyclerView.ViewHolder)

        /**
         * Image holders call this on both success and failure; video holders call it once the
         * cover has loaded.
         */
        fun onLoadedImage(holder: RecyclerView.ViewHolder)

        fun onLoadProgress(holder: RecyclerView.ViewHolder, progress: Int)
    }

    /**
     * Holds auth-location fetches so onDestroy can dispose any that are still running.
     */
    private val mDisposableBag = CompositeDisposable()
    private var recyclerView: RecyclerView? = null
    private val mData: MutableList<PreviewMediaData> = mutableListOf()

    /**
     * Per item id, this is true once the full image is shown or requested, and false while only
     * the thumbnail shows or after a cancel.
     */
    private val mLoadedOriginalFlags: HashMap<String, Boolean> = hashMapOf()
    /**
     * Maps an item id to its fetched video location, bounded to 50 entries with
     * least-recently-used eviction.
     */
    private val mCachedVideoUrlMap: LruCache<String, String> = LruCache(50)

    var previewListener: MediaPreviewListener? = null

    fun bindViewPager(viewPager: ViewPager2) {
        viewPager.adapter = this
        // The cast expects the pager's child at index 0 to be a RecyclerView; until this runs,
        // getViewHolderByPosition returns null.
        recyclerView = viewPager.getChildAt(0) as RecyclerView
    }

    fun getViewHolderByPosition(position: Int): RecyclerView.ViewHolder? {
        return recyclerView?.findViewHolderForAdapterPosition(position)
    }

    fun isLoadedOriginalImage(id: String): Boolean {
        // An id with no entry counts as loaded, so items never bound, or bound before onDestroy
        // cleared the map, report true.
        return mLoadedOriginalFlags[id] ?: true
    }

    fun setNewData(data: List<PreviewMediaData>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun addItem(item: PreviewMediaData) {
        mData.add(item)
        // Appending makes the new item the last index; for example, a size of 3 after the add
        // notifies position 2.
        notifyItemInserted(mData.size - 1)
    }

    fun removeItem(id: String) {
        // Only the first matching id is removed; an unknown id leaves the list and the pager
        // untouched.
        val index = mData.indexOfFirst {
            it.id == id
        }
        if (index == -1) {
            return
        }
        mData.removeAt(index)
        notifyItemRemoved(index)
    }

    fun onDestroy() {
        previewListener = null
        // clear disposes pending fetches but leaves the bag usable for later additions.
        mDisposableBag.clear()
        mCachedVideoUrlMap.evictAll()
        mLoadedOriginalFlags.clear()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // This works as an expression without else because the two subtypes cover every case.
        return when (mData[position]) {
            is PreviewMediaData.Image -> TYPE_IMAGE
            is PreviewMediaData.Video -> TYPE_VIDEO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_IMAGE -> {
                val view = inflater.inflate(R.layout.di_item_media_image, parent, false)
                MediaImageViewHolder(view)
            }

            TYPE_VIDEO -> {
                val view = inflater.inflate(R.layout.di_item_media_video, parent, false)
                MediaVideoViewHolder(view)
            }

            else -> {
                // This is reached only with a view type that getItemViewType never returns.
                throw RuntimeException("Can not create viewHolder for type:$viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]
        // A holder and an item of mismatched kinds are left unbound instead of failing a cast.
        if (holder is MediaImageViewHolder) {
            (data as? PreviewMediaData.Image)?.let {
                holder.bind(it)
            }
        } else if (holder is MediaVideoViewHolder) {
            (data as? PreviewMediaData.Video)?.let {
                holder.bind(it)
            }
        }
    }

    inner class MediaImageViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val bigImageView: DIMBigImageView = rootView.findViewById(R.id.imageView)

        fun bind(image: PreviewMediaData.Image) {
            bigImageView.run {
                // These tags let later callbacks and loadOriginalImage find the item currently
                // shown, because the view is reused across positions.
                setTag(R.id.viewer_adapter_item_id, image.id)
                setTag(R.id.viewer_adapter_item_data, image)
                setTag(R.id.viewer_adapter_item_holder, this@MediaImageViewHolder)
                onLoadImageCallback = object : DIMBigImageView.OnLoadImageCallback {

                    override fun onFailed(e: Throwable) {
                        // Failure is reported the same way as success, so the listener stops
                        // waiting either way.
                        previewListener?.onLoadedImage(this@MediaImageViewHolder)
                    }

                    override fun onLoaded() {
                        previewListener?.onLoadedImage(this@MediaImageViewHolder)
                    }

                    override fun onProgress(progress: Int) {
                        previewListener?.onLoadProgress(this@MediaImageViewHolder, progress)
                    }

                    override fun onClick() {
                        previewListener?.onClick(this@MediaImageViewHolder)
                    }

                    override fun onLongClick(): Boolean {
                        previewListener?.onLongClick(this@MediaImageViewHolder)
                        // Returning true consumes the long press.
                        return true
                    }

                    override fun onDetectedQRCode(qrCode: String?, originalUrl: String?) {
                        // Stores the detected code on the item itself, so it stays with the data
                        // rather than the recycled view.
                        image.qrCode = qrCode
                    }

                    override fun onScaleChanged(scale: Boolean) {

                    }
                }
            }

            val imageUrl = image.url
            val imageThumbnailUrl = image.thumbnailUrl
            // 有缩略图时，仅在原图已缓存时加载原图，否则加载缩略图
            if (imageThumbnailUrl.isNullOrEmpty() || !URLUtil.isNetworkUrl(imageUrl)) {
                // Without a thumbnail, or for a non-network path, the given URL is the full image,
                // so it counts as loaded at once.
                mLoadedOriginalFlags[image.id] = true
                bigImageView.loadImage(imageUrl)
            } else {
                // Example: a thumbnail exists and the network image is not cached, so the
                // thumbnail shows and the flag stays false until loadOriginalImage.
                DIMImageLoader.isCacheImageFile(activity, imageUrl) { file ->
                    val curData = bigImageView.getTag(R.id.viewer_adapter_item_data) as? PreviewMediaData.Image
                    // Drops the answer if the view has since been rebound to a different URL, so a
                    // late result cannot overwrite the new page.
                    if (curData == null || curData.url != imageUrl) {
                        return@isCacheImageFile
                    }
                    val isCached = file != null
                    bigImageView.loadImage(if (isCached) imageUrl else imageThumbnailUrl)
                    mLoadedOriginalFlags[image.id] = isCached
                }
            }
        }

        fun loadOriginalImage() {
            val data = bigImageView.getTag(R.id.viewer_adapter_item_data) as? PreviewMediaData.Image
            data?.let {
                // Skips a repeated request; a missing flag counts as not loaded here, unlike in
                // isLoadedOriginalImage.
                if (mLoadedOriginalFlags[it.id] == true) {
                    return
                }
                // Set before loading, so further calls during the load return early.
                mLoadedOriginalFlags[it.id] = true
                bigImageView.loadImage(it.url)
            }
        }

        fun cancelLoadOriginalImage() {
            val data = bigImageView.getTag(R.id.viewer_adapter_item_data) as? PreviewMediaData.Image
            data?.let {
                // Resetting to false lets a later loadOriginalImage start the full image again.
                mLoadedOriginalFlags[it.id] = false
                bigImageView.cancelLoad()
            }
        }
    }

    inner class MediaVideoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val videoView: DIMVideoPlayer = rootView.findViewById(R.id.videoView)
        private val progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)

        fun bind(video: PreviewMediaData.Video) {
            videoView.run {
                setTag(R.id.viewer_adapter_item_id, video.id)
                setTag(R.id.viewer_adapter_item_data, video)
                setTag(R.id.viewer_adapter_item_holder, this@MediaVideoViewHolder)
            }

            // Hidden on every bind because a recycled holder may still show the spinner from an
            // earlier item's fetch.
            progressBar.show(false)
            videoView.updateVideoCover(video.coverUrl)
            // A missing duration is shown as zero.
            videoView.updateVideoDuration(DateUtil.minTime(video.duration ?: 0L))
            videoView.onVideoLoadListener = (object : DIMVideoPlayer.OnVideoLoadListener {

                override fun onLongClick() {
                    previewListener?.onLongClick(this@MediaVideoViewHolder)
                }

                override fun onLoadedCover() {
                    previewListener?.onLoadedImage(this@MediaVideoViewHolder)
                }
            })

            // 播放视频
            initPlayLogic(video)
        }

        private fun initPlayLogic(video: PreviewMediaData.Video) {
            val videoUrl = video.url
            // Non-network paths and items without auth are set up directly; only network URLs with
            // auth go through fetchAuthUrl.
            if (!URLUtil.isNetworkUrl(videoUrl) || !video.auth) {
                // 普通获取方式
                prepareToPlay(videoUrl, video)
            } else {
                // 需要授权后才能获取视频流
                val disposable = fetchAuthUrl(video)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { progressBar.show(true) }
                        .doFinally { progressBar.show(false) }
                        .subscribe({
                            // Ignores results that arrive after the activity is no longer valid.
                            if (!activity.checkValid()) return@subscribe
                            // Caches and plays only if this holder still shows the same id;
                            // otherwise a recycled holder would play another item's video.
                            if (it.first == videoView.getTag(R.id.viewer_adapter_item_id)) {
                                // 缓存数据
                                mCachedVideoUrlMap.put(it.first, it.second)
                                prepareToPlay(it.second, video)
                            }
                        }, {
                            if (!activity.checkValid()) return@subscribe
                            activity.toast(it.message.orEmpty())
                            LogUtil.e(it)
                        })
                // Kept in the bag so onDestroy disposes it, which also cancels the HTTP call
                // through setCancellable.
                addToDisposable(disposable)
            }
        }

        private fun prepareToPlay(videoUrl: String, data: PreviewMediaData.Video) {
            videoView.setUp(videoUrl, true, null)
            // Only the initially chosen video starts by itself, and only once, since the id is
            // cleared right after.
            if (data.id == mInitPreviewId) {
                videoView.startPlayLogic()
                mInitPreviewId = null
            }
        }

        private fun fetchAuthUrl(video: PreviewMediaData.Video): Single<Pair<String, String>> {
            // An empty cached location is ignored and fetched again.
            mCachedVideoUrlMap.get(video.id)?.let {
                if (it.isNotEmpty()) {
                    return Single.just(video.id to it)
                }
            }
            return Single.create { emitter ->
                if (!DIMImageLoader.isWhiteListHostUrl(video.url)) {
                    emitter.onSuccess(video.id to video.url)
                    return@create
                }
                val requestBuilder = Request.Builder().url(video.url)
                // addHeader keeps repeated keys as separate header values.
                DIMImageLoader.authHeaders().forEach { entry ->
                    requestBuilder.addHeader(entry.key, entry.value)
                }
                val request = requestBuilder.build()
                // enqueue runs the call on OkHttp's own threads, so the io scheduler only covers
                // building the request.
                val httpCall = DIMOkHttpClientHelper.getDefaultHttpClient(false).newCall(request)
                // Disposing the subscription cancels the call in flight.
                emitter.setCancellable { httpCall.cancel() }
                httpCall.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // tryOnError avoids an undeliverable error if the subscriber has already
                        // disposed.
                        emitter.tryOnError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        kotlin.runCatching {
                            // Only a redirect response is accepted; any other response fails the
                            // fetch.
                            if (!response.isRedirect) {
                                response.close()
                                throw RuntimeException("can not fetch video data :$call")
                            }

                            // The location is read from the JSON body of the redirect, not from a
                            // response header.
                            val body = response.body?.string()
                            if (body.isNullOrEmpty()) {
                                throw RuntimeException("can not fetch video data :$body")
                            }
                            // optString gives an empty string when location is absent, and
                            // fetchAuthUrl later skips such a cached entry.
                            JSONObject(body).optString("location")
                        }.onSuccess {
                            // The location is paired with the video id so the subscriber can
                            // compare it with the view's current tag.
                            emitter.onSuccess(video.id to it)
                        }.onFailure {
                            emitter.tryOnError(it)
                        }
                    }
                })
            }
        }
    }

    private fun addToDisposable(disposable: Disposable) {
        mDisposableBag.add(disposable)
    }

    companion object {
        /**
         * Separate codes that keep the two view types apart in getItemViewType and
         * onCreateViewHolder.
         */
        private const val TYPE_IMAGE = 0x1001
        private const val TYPE_VIDEO = 0x1002
    }
}
