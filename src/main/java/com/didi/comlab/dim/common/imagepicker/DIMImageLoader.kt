/*
 * Wraps Glide to load images into views, download them to files and check the disk cache, passing
 * each address through createGlideUrl first. init stores a config that supplies the host whitelist
 * and the common headers; until init is called, no address gets headers and no host counts as
 * whitelisted. Each public loader first checks its context with isValidContextForGlide, then
 * builds a GlideApp request. It attaches a RequestListener that hands the outcome to
 * DIMCoroutinesUtil.runOnMainAsync, and starts the request with into or submit. downloadImageFile
 * also registers a progress listener in LoadImageProgressManager under the url and removes it when
 * the request ends.
 */
package com.didi.comlab.dim.common.imagepicker

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.didi.comlab.dim.common.imagepicker.core.image.DIMImageLoaderConfig
import com.didi.comlab.dim.common.imagepicker.core.image.GlideApp
import com.didi.comlab.dim.common.imagepicker.core.image.GlideRequests
import com.didi.comlab.dim.common.imagepicker.core.image.progress.LoadImageProgressManager
import com.didi.comlab.dim.common.imagepicker.core.image.progress.OnLoadProgressListener
import com.didi.comlab.dim.common.imagepicker.utils.DIMCoroutinesUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.framework.extension.checkValid
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import java.io.File
import java.util.Locale

object DIMImageLoader {

    private const val ANDROID_RESOURCE = "android.resource://"
    private const val FORWARD_SLASH = "/"
    /**
     * Shared by every method; stays null until init, and a later init replaces it.
     */
    private var loaderConfig: DIMImageLoaderConfig? = null

    fun init(config: DIMImageLoaderConfig){
        loaderConfig = config
    }

    /**
     * Copies each config header into a LazyHeaders builder; returns null when the config, its
     * header map or the map's entries are missing, which createGlideUrl treats as no right to
     * load.
     */
    private fun getCommonHeaders(): Headers? {
        val authHeaders = loaderConfig?.commonHeaders
        if (authHeaders == null || authHeaders.isEmpty()) {
            LogUtil.w("AuthHeaders is null or empty")
            return null
        }

        val builder = LazyHeaders.Builder()
        for (entry in authHeaders) {
            builder.addHeader(entry.key, entry.value)
        }
        return builder.build()
    }

    fun getSimpleGlide(context: Context): GlideRequests = GlideApp.with(context)

    /**
     * Returns null for a null or empty url and the string itself for anything not http or https,
     * such as a file path or an android.resource uri. It returns a GlideUrl carrying the common
     * headers when the lowercased host matches a whitelist entry, and the plain string for any
     * other host. The return inside forEach leaves the whole function because forEach is inline,
     * so the first matching entry decides.
     */
    fun createGlideUrl(url: String?): Any? {
        if (url.isNullOrEmpty()) {
            return null
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return url
        }
        val oriUri = Uri.parse(url)
        val host = oriUri.host?.toLowerCase(Locale.getDefault())
        loaderConfig?.whiteRemoteHost?.forEach {
            if (host != null && matchesWhiteHost(host, it)) {
                val header = getCommonHeaders() ?: return null // 无权加载则返回空
                return GlideUrl(url, header)
            }
        }

        return url
    }

    /**
     * Uses the same host test as createGlideUrl without building a request; false when the url has
     * no host or when no config or whitelist is set.
     */
    fun isWhiteListHostUrl(url: String): Boolean {
        val oriUri = Uri.parse(url)
        val host = oriUri.host?.toLowerCase(Locale.getDefault()) ?: return false
        return loaderConfig?.whiteRemoteHost?.any {
            matchesWhiteHost(host, it)
        } ?: false
    }

    /**
     * Matches the host itself or any subdomain, case-insensitively. With entry example.com,
     * img.example.com ends with .example.com and matches, while badexample.com does not. An entry
     * .example.com matches subdomains only, since example.com neither equals it nor ends with it.
     * An empty entry matches nothing.
     */
    private fun matchesWhiteHost(host: String, whiteHost: String): Boolean {
        val domain = whiteHost.toLowerCase(Locale.getDefault())
        if (domain.isEmpty()) {
            return false
        }
        if (host == domain) {
            return true
        }
        return host.endsWith(if (domain.startsWith(".")) domain else ".$domain")
    }

    /**
     * Returns the raw config headers, or an empty map before init or when none are set.
     */
    fun authHeaders() = loaderConfig?.commonHeaders ?: emptyMap()

    /** The form that takes the options one by one. */
    @JvmName("loadImageWithOptions")
    fun loadImage(
        uri: String?,
        imageView: ImageView,
        vararg options: RequestOptions,
        callback: OnLoadImageCallback? = null
    ) = loadImage(uri, imageView, arrayOf(*options), callback)

    /**
     * Does nothing, and never calls the callback, when the view's activity fails the validity
     * check. Options are applied in array order, so a later option can override an earlier one's
     * settings. The vararg form above needs its own JVM name because a vararg parameter compiles
     * to the same array type as this one.
     */
    fun loadImage(
        uri: String?,
        imageView: ImageView,
        options: Array<RequestOptions>,
        callback: OnLoadImageCallback? = null
    ) {
        if(!isValidContextForGlide(imageView)){
            return
        }

        val loadRequestBuilder =
            GlideApp.with(imageView).load(createGlideUrl(uri))
        for (option in options) {
            loadRequestBuilder.apply(option)
        }
        if (callback != null) {
            // Both handlers return false, so Glide still does its usual work on the view (showing
            // the drawable or the error drawable) after the callback is scheduled.
            loadRequestBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        callback.onFailed(e)
                    }

                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        callback.onSuccess(resource)
                    }

                    return false
                }
            })
        }
        loadRequestBuilder.into(imageView)
    }

    /**
     * If the context is invalid, onFailed runs at once on the calling thread and null is returned.
     * Otherwise the listener hears 0 at once, then the percents LoadImageProgressManager reports
     * for this url, and finally either 100 and onSuccess or 0 and onFailed. The returned
     * FutureTarget lets the caller wait for or cancel the file.
     */
    fun downloadImageFile(url: String, context: Context, listener: OnDownloadImageListener? = null): FutureTarget<File>? {
        if(!isValidContextForGlide(context)){
            listener?.onFailed(Throwable("load image failed cause illegal context!"))
            return null
        }

        listener?.onProgress(0)
        listener?.let {
            LoadImageProgressManager.addListener(url, object : OnLoadProgressListener {
                override fun onProgress(isDone: Boolean, percent: Int) {
                    it.onProgress(percent)
                }
            })
        }

        return GlideApp.with(context).asFile()
            .load(createGlideUrl(url))
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        listener?.onProgress(0)
                        listener?.onFailed(e)
                    }
                    // Unregisters on both outcomes so the url's progress entry does not outlive
                    // the request; this runs right away, not inside the runOnMainAsync block.
                    LoadImageProgressManager.removeListener(url)

                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        listener?.onProgress(100)
                        if (resource != null) {
                            listener?.onSuccess(resource)
                        }
                    }
                    LoadImageProgressManager.removeListener(url)

                    return false
                }
            })
            .submit()
    }

    /**
     * Looks for the url only in Glide's caches, never the network. A miss ends in onLoadFailed and
     * the callback gets null, while a hit passes the cached file. An invalid context returns
     * without ever calling the callback.
     */
    fun isCacheImageFile(context: Context, url: String, callback: (file: File?) -> Unit) {
        if(!isValidContextForGlide(context)){
            return
        }

        GlideApp.with(context).asFile()
            .load(createGlideUrl(url))
            .apply(RequestOptions().onlyRetrieveFromCache(true))
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        callback(null)
                    }
                    return false
                }

                override fun onResourceReady(resource: File, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    DIMCoroutinesUtil.runOnMainAsync {
                        callback(resource)
                    }

                    return false
                }
            })
            .submit()
    }

    /**
     * 资源id转uri
     * @param resourceId 资源id
     * @return 资源url
     */
    fun resourceIdToUri(context: Context, resourceId: Int): String {
        return Uri.parse(ANDROID_RESOURCE + context.packageName + FORWARD_SLASH + resourceId).toString()
    }

    /**
     * A context that resolves to no activity, such as the application context, always passes;
     * otherwise the activity's checkValid result decides.
     */
    private fun isValidContextForGlide(context: Context): Boolean {
        val activity = context.getActivityNullable() ?: return true
        return activity.checkValid()
    }

    /**
     * Judges a view by the context it was created with.
     */
    private fun isValidContextForGlide(view: View): Boolean {
        return isValidContextForGlide(view.context)
    }

    /**
     * downloadImageFile sends 0 and 100 at the ends, with the reported percent in between. Every
     * call except the failure for an invalid context goes through runOnMainAsync.
     */
    interface OnDownloadImageListener {
        fun onProgress(progress: Int)
        fun onSuccess(file: File)
        fun onFailed(e: Throwable?)
    }

    /**
     * onSuccess receives the drawable Glide produced; onFailed receives the GlideException, which
     * may be null.
     */
    interface OnLoadImageCallback {
        fun onSuccess(drawable: Drawable?)
        fun onFailed(e: Throwable?)
    }
}
