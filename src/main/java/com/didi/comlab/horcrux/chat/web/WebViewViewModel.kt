/*
 * Runs an in-app browser for one URL and an optional header map. A web view agent, backed by the
 * platform WebView or the Tencent X5 one, is placed in the binding's container below the progress
 * bar and then loads the page. Callbacks from either engine update the bindable progress and
 * title, show or hide the progress bar, and send each link through loadUrl. Downloads go to
 * DownloadManager, and a receiver opens the finished file in an external app. close must be called
 * when the screen ends, to destroy the agent and unregister the receiver.
 */
package com.didi.comlab.horcrux.chat.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.didi.comlab.dim.common.webview.DIMWebViewManager
import com.didi.comlab.dim.common.webview.IDIMAgentWebView
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityWebviewBinding
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.io.IOUtils

@SuppressLint("SetJavaScriptEnabled")
class WebViewViewModel(
        activity: Activity,
        binding: HorcruxChatActivityWebviewBinding,
        val url: String,
        val headers: HashMap<String, String>?) : HorcruxViewModel<HorcruxChatActivityWebviewBinding>(activity, binding) {

    /**
     * Assigned in init. The listeners and clients declared above init read it only when they are
     * invoked, which happens after that assignment.
     */
    private lateinit var mAgentWebView: IDIMAgentWebView

    /**
     * Both bindable properties notify data binding through their generated BR ids, so the layout
     * refreshes on each engine callback.
     */
    var progress: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.progress)
        }

    var title: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.title)
        }

    /**
     * Only downloads that carry both a URL and a Content-Disposition are handled, and anything
     * else is ignored. The file goes into the app's external files directory under the name from
     * getFilenameFromWebUrl. Only the latest enqueued id is kept, so the receiver reacts to the
     * most recent download alone.
     */
    private val downloadListener = object: IDIMAgentWebView.OnAgentDownloadListener {
        override fun onDwnloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long?) {
            if (!contentDisposition.isNullOrEmpty() && !url.isNullOrEmpty()) {
                // Kept in a field so the receiver can later query the row of the finished
                // download.
                manager = (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
                val request = DownloadManager.Request(Uri.parse(url))
                with(request) {
                    setMimeType(mimeType)
                    setVisibleInDownloadsUi(true)
                    setDestinationInExternalFilesDir(activity, null, getFilenameFromWebUrl(contentDisposition, url))
                }
                enqueueId = manager!!.enqueue(request)
                // One receiver instance is reused across downloads. It is created lazily, so close
                // can skip unregistering when nothing was downloaded.
                if (receiver == null) {
                    receiver = DownloadReceiver()
                }
                activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            }
        }
    }

    private var receiver: DownloadReceiver? = null

    private var enqueueId: Long = 0L

    private var manager: DownloadManager? = null

    /**
     * Reload reloads the agent's current page. Share sends plain text made of the title, a newline
     * and the URL, or just the URL when the title is null; a title "Docs" gives "Docs" followed by
     * the URL on the next line. The listener returns false for every item.
     */
    val onMenuItemClickListener: Toolbar.OnMenuItemClickListener = Toolbar.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.action_reload -> mAgentWebView.reloadAgent()
            R.id.action_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                val title = mAgentWebView.getAgentTitle()
                val url = mAgentWebView.getAgentUrl()
                shareIntent.putExtra(Intent.EXTRA_TEXT, title?.let { "$title\n$url" } ?: url)
                shareIntent.type = "text/plain"
                activity.startActivity(shareIntent)
            }
        }
        false
    }

    val navigationOnClickListener = View.OnClickListener {
        activity.finish()
    }

    /**
     * The platform and X5 clients mirror each other, so the page behaves the same whichever engine
     * the agent was created with.
     */
    private val nativeWebViewClient: WebViewClient = object: WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding.progressBar.show()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding.progressBar.hide()
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null view or a null URL falls back to the default. Otherwise loadUrl decides, and
            // it returns false only for an empty URL.
            return view?.let {
                request?.url?.toString()?.let { loadUrl(it) }
            } ?: super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return view?.let {
                url?.let { loadUrl(it) }
            } ?: super.shouldOverrideUrlLoading(view, url)
        }
    }

    private val x5WebViewClient: com.tencent.smtt.sdk.WebViewClient = object: com.tencent.smtt.sdk.WebViewClient() {
        override fun onPageStarted(view: com.tencent.smtt.sdk.WebView?, url: String?, favicon: Bitmap?) {
            binding.progressBar.show()
        }

        override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
            binding.progressBar.hide()
        }

        override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, request: com.tencent.smtt.export.external.interfaces.WebResourceRequest?): Boolean {
            return view?.let {
                request?.url?.toString()?.let { loadUrl(it) }
            } ?: super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
            return view?.let {
                url?.let { loadUrl(it) }
            } ?: super.shouldOverrideUrlLoading(view, url)
        }
    }

    private val nativeWebChromeClient: WebChromeClient = object: WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            progress = newProgress
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            this@WebViewViewModel.title = title
        }
    }

    private val x5WebChromeClient: com.tencent.smtt.sdk.WebChromeClient = object: com.tencent.smtt.sdk.WebChromeClient() {
        override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
            progress = newProgress
        }

        override fun onReceivedTitle(view: com.tencent.smtt.sdk.WebView?, title: String?) {
            this@WebViewViewModel.title = title
        }
    }

    /**
     * Order matters here. The toolbar is set up first, then the agent is created and initWebView
     * attaches it and wires the clients before the first load, so the first page's callbacks reach
     * this view model.
     */
    init {
        with(binding.toolbar) {
            ContextCompat.getDrawable(activity, R.drawable.ic_cancel_white)?.apply {
                DrawableCompat.setTint(this, Color.BLACK)
                navigationIcon = this
            }
            inflateMenu(R.menu.horcrux_base_menu_webview)
        }

        // DIMCoreConfig.x5WebViewEnabled chooses which engine backs the agent.
        mAgentWebView = DIMWebViewManager.createDefaultWebViewAgent(activity, DIMCoreConfig.x5WebViewEnabled)
        initWebView()
        // Remove JavaScript interfaces exposed by the system
        mAgentWebView.removeJavascriptInterfaceAgent("searchBoxJavaBridge_")
        mAgentWebView.removeJavascriptInterfaceAgent("accessibilityTraversal")
        mAgentWebView.removeJavascriptInterfaceAgent("accessibility")
        loadUrl(url, headers)
    }

    private fun initWebView() {
        // If the agent's view is not an Android View, nothing is attached and no clients or
        // download listener are set, yet init still loads the URL.
        val webView = (mAgentWebView.getAgentWebView() as? View)
        webView?.apply {
            // MATCH_CONSTRAINT with these four constraints stretches the web view across the
            // container's width, from the bottom of the progress bar to the bottom of the
            // container.
            val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            layoutParams.apply {
                startToStart = R.id.cl_container
                endToEnd = R.id.cl_container
                topToBottom = R.id.progress_bar
                bottomToBottom = R.id.cl_container
            }
            binding.clContainer.addView(webView, layoutParams)

            mAgentWebView.setAgentDownloadListener(downloadListener)

            mAgentWebView.setAgentWebChromeClient(nativeWebChromeClient)
            mAgentWebView.setAgentWebChromeClient(x5WebChromeClient)

            mAgentWebView.setAgentWebViewClient(nativeWebViewClient)
            mAgentWebView.setAgentWebViewClient(x5WebViewClient)
        }
    }

    /**
     * Used only for the first load, the one request that carries the caller's headers.
     */
    private fun loadUrl(url: String, headers: HashMap<String, String>?) {
            mAgentWebView.loadAgentUrl(url, headers)
    }

    /**
     * Empty URLs return false. URLs that URLUtil.isNetworkUrl rejects (anything other than http or
     * https, such as mailto) go out as an ACTION_VIEW intent, and a failure there is only logged.
     * Network URLs load in the agent without the initial headers. Every non-empty URL returns
     * true, so the engine never navigates on its own.
     */
    private fun loadUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        return if (!URLUtil.isNetworkUrl(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e: Exception) {
                Herodotus.w("can not open url:$url")
            }
            true
        } else {
            mAgentWebView.loadAgentUrl(url)
            true
        }
    }

    /**
     * Takes the first ';'-separated part of the Content-Disposition that contains "filename",
     * keeps the text after its first '=' and strips quotes. With no such part it uses the URL's
     * last '/' segment. Directory parts are then cut on both slash kinds, and "." or ".." become
     * "_" or "__". For example, 'attachment; filename="a/b.pdf"' gives "b.pdf".
     */
    private fun getFilenameFromWebUrl(contentDisposition: String, url: String): String {
        var filename: String =
            contentDisposition.split(";").firstOrNull { item -> item.contains("filename") }?.let {
                it.split("=")[1].replace("\"", "")
            } ?: run {
                url.split("/").last()
            }
        filename = filename.substringAfterLast('/').substringAfterLast('\\')
        if (filename == "." || filename == "..") {
            filename = filename.replace('.', '_')
        }
        return filename
    }

    /**
     * Reads the DATA column for the URI. On Lollipop or later, a null column value or a thrown
     * query falls back to copying the content into the cache directory and returning the copy's
     * path. Below Lollipop an exception is reported and null is returned. A null cursor also
     * returns null, after finally runs.
     */
    fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null) ?: return null
            val column_index = cursor.getColumnIndexOrThrow(proj[0])
            cursor.moveToFirst()

            if (cursor.getString(column_index) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getFilePathFromUriInLollipop(context, contentUri)
            } else cursor.getString(column_index)

        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getFilePathFromUriInLollipop(context, contentUri)
            } else {
                DIMExceptionHandler.handle(e)
                null
            }
        } finally {
            cursor?.close()
            cursor = null
        }
    }

    @TargetApi(21)
    private fun getFilePathFromUriInLollipop(context: Context, uri: Uri): String? {
        // The copy is named after the URI's last path segment, so two URIs ending in the same
        // segment write to the same cache file. Null comes back when there is no name or the copy
        // left no file.
        val fileName = getFileName(uri)
        return if (!TextUtils.isEmpty(fileName)) {
            val copyFile = File(context.cacheDir.absolutePath + File.separator + fileName)
            copy(context, uri, copyFile)
            if (copyFile.exists()) copyFile.absolutePath else null
        } else null

    }


    /**
     * Returns the text after the last '/' of the URI path. It returns null for a null URI or for a
     * path without '/', and a URI with no path makes the !! throw.
     */
    private fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path!!
        val cut = path.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

    /**
     * An IOException during the copy deletes the partial destination file. A null input stream
     * returns before the destination file is created. Both streams are closed in finally.
     */
    private fun copy(context: Context, srcUri: Uri, dstFile: File) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            outputStream = FileOutputStream(dstFile)
            IOUtils.copy(inputStream, outputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            dstFile.delete()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used by the activity to decide whether back should step through the page history.
     */
    fun canGoBack(): Boolean {
        return mAgentWebView.canGoBackAgent()
    }

    fun goBack() {
        mAgentWebView.goBackAgent()
    }

    /**
     * Destroys the agent and unregisters the receiver, if a download ever registered it.
     */
    override fun close() {
        mAgentWebView.agentDestroy()
        receiver?.let {
            activity.unregisterReceiver(it)
        }
    }

    /**
     * Acts only on the completion broadcast whose id equals the latest enqueueId. A successful
     * download is resolved to a path: a file URI uses its path directly, and a content URI goes
     * through getRealPathFromURI. When a path is found the file is opened; otherwise a toast is
     * shown. A failed download shows the failure string, and other statuses do nothing.
     */
    inner class DownloadReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action &&
                    enqueueId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)) {
                val query = DownloadManager.Query()
                query.setFilterById(enqueueId)
                manager?.query(query)?.apply {
                    if (moveToFirst()) {
                        when(this.getInt(this.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                this.getString(this.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))?.let { url ->
                                    Uri.parse(url)?.also { uri ->
                                        if (TextUtils.equals(uri.scheme, "file")) {
                                            uri.path?.let {
                                                openDownloadedFile(FileUtils.getFileUri(it), it)
                                                // The early return skips the close at the end, so
                                                // the cursor is closed here first.
                                                close()
                                                return
                                            }
                                        } else if (TextUtils.equals(uri.scheme, "content")) {
                                            val realPath = getRealPathFromURI(activity, uri)
                                            if (realPath != null) {
                                                openDownloadedFile(FileUtils.getFileUri(realPath), realPath)
                                                close()
                                                return
                                            }
                                        }
                                    }
                                }
                                // Reached when the local URI is missing, has another scheme, or no
                                // path could be resolved.
                                Toast.makeText(activity, "文件不存在", Toast.LENGTH_LONG).show()
                            }
                            DownloadManager.STATUS_FAILED -> {
                                Toast.makeText(activity, R.string.horcrux_base_downloading_failed, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    close()
                }
            }
        }
    }

    /**
     * The file name passed on comes from the path, and MIME lookup depends on its extension.
     */
    private fun openDownloadedFile(uri: Uri, filePath: String) {
        openFileByDefaultApp(activity, uri, File(filePath).name)
    }

    /**
     * Returns false only for a null context. A missing viewer app shows a toast, and any other
     * error is only logged, yet both still return true. The URI is turned back into a File through
     * its path and converted again by convertFileToUriCompat.
     */
    private fun openFileByDefaultApp(context: Context?, uri: Uri, fileName: String): Boolean {
        context ?: return false

        try {
            val intent = FileUtils.getDefaultFileIntent()
            val extension = FileUtils.getFileExtensionFromUrl(fileName)
            // Assigning flags replaces any flags the helper intent already had, leaving only the
            // read grant.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(FileUtils.convertFileToUriCompat(context, File(uri.path)),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "没有应用可以打开", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Herodotus.e(e)
        }
        return true
    }
}
