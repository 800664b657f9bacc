/*
 * Starts file downloads through the system DownloadManager from a started service and reports
 * their outcome. startDownload packs a DownloadInfo into an intent, onStartCommand unpacks it and
 * calls downloadFile, which enqueues a request, records its id in mDownloadTaskIds and makes sure
 * the completion receiver is registered. The receiver removes each finished id, reads its status
 * through getDownloadStatus, opens or reports the file, and once no ids remain it unregisters
 * itself and stops the service. The id set and the isRegisteredReceiver flag are the state shared
 * by the enqueue path and the receiver path.
 */
package com.didi.comlab.horcrux.openability.unite.base

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.webkit.CookieManager
import android.webkit.URLUtil

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.openability.R

import java.util.Collections

import okhttp3.internal.closeQuietly

class AbilityDownloadService : Service() {

    companion object {

        /**
         * startDownload and onStartCommand must use this same key, or the extra is not found and
         * nothing is downloaded.
         */
        private const val PARAM_DOWNLOAD_INFO = "param"

        @JvmStatic
        fun startDownload(context: Context, downloadInfo: DownloadInfo) {
            val intent = Intent(context, AbilityDownloadService::class.java)
            intent.putExtra(PARAM_DOWNLOAD_INFO, downloadInfo)
            context.startService(intent)
        }
    }

    /**
     * writeToParcel and createFromParcel must keep the same field order: url, then description,
     * then userAgent.
     */
    data class DownloadInfo(
            val url: String, val description: String, val userAgent: String) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(description)
            dest.writeString(userAgent)
        }

        companion object CREATOR : Parcelable.Creator<DownloadInfo> {
            /**
             * Reading in a different order from writeToParcel would silently swap the three
             * strings.
             */
            override fun createFromParcel(source: Parcel): DownloadInfo =
                    DownloadInfo(source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int): Array<DownloadInfo?> = arrayOfNulls(size)

        }
    }

    private val mLogger = DIMLogger.getLogger("AbilityDownloadService")
    /**
     * Holds ids that were enqueued but not yet reported complete; the service stops only when this
     * set is empty.
     */
    private val mDownloadTaskIds: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf())

    private val mDownloadManager: DownloadManager by lazy {
        applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Lets register and unregister be called repeatedly, so the receiver is added at most once and
     * never removed when it is not registered.
     */
    @Volatile
    private var isRegisteredReceiver = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or missing extra enqueues nothing.
        val downloadParam = intent?.getParcelableExtra<DownloadInfo>(PARAM_DOWNLOAD_INFO)
        downloadParam?.let(this::downloadFile)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun registerBroadcast() {
        if (isRegisteredReceiver) {
            return
        }
        isRegisteredReceiver = true
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(mDownloadBroadcastReceiver, intentFilter)
    }

    private fun unregisterBroadcast() {
        if (!isRegisteredReceiver) {
            return
        }
        isRegisteredReceiver = false
        unregisterReceiver(mDownloadBroadcastReceiver)
    }

    private val mDownloadBroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            // Returns -1 when the broadcast carries no id, and such broadcasts are ignored.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadId.toInt() == -1) {
                return
            }

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // The id is removed before its status is read, so a download whose status cannot
                // be read still stops counting as pending.
                mDownloadTaskIds.remove(downloadId)
                // Any status other than success or failure shows no toast; getDownloadStatus maps
                // an unreadable row to failure.
                when (getDownloadStatus(downloadId)) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        openDownloadedFileIfNeed(downloadId)
                        DIMCommonToast.showTextToast(this@AbilityDownloadService, R.string.ability_download_success)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        DIMCommonToast.showTextToast(this@AbilityDownloadService, R.string.ability_download_failed)
                    }
                }
            }

            // Checked after every broadcast with an id, so the service stops as soon as the last
            // pending download finishes.
            if (mDownloadTaskIds.isEmpty()) {
                mLogger.i("stop service cause no task to download!")
                unregisterBroadcast()
                stopSelf()
            }
        }
    }

    private fun downloadFile(downloadInfo: DownloadInfo) {
        try {
            val downloadUrl = downloadInfo.url
            // An empty url is rejected by throwing into the catch below, where it is logged and
            // reported with the failure toast.
            if (downloadUrl.isEmpty()) {
                throw Throwable("can not download file with empty url!")
            }
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            // Takes the cookies the WebView holds for this URL, so the download is sent with the
            // same session as the page.
            val cookie = CookieManager.getInstance()?.getCookie(downloadUrl)
            // The description is passed where a content-disposition value is expected; the same
            // name is used as the title and the saved file name.
            val fileName = URLUtil.guessFileName(downloadUrl, downloadInfo.description, null)

            request.addRequestHeader("cookie", cookie)
            request.addRequestHeader("User-Agent", downloadInfo.userAgent)
            request.setDescription(downloadInfo.description)
            request.setTitle(fileName)
            request.allowScanningByMediaScanner()

            request.setVisibleInDownloadsUi(true)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Saves into the public Downloads directory under the guessed file name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            request.allowScanningByMediaScanner()

            val downloadId = mDownloadManager.enqueue(request)
            mLogger.i("start download file:$downloadInfo and download id:$downloadId")
            // The id is recorded before the receiver is registered, so a completion broadcast
            // always finds it in the set.
            mDownloadTaskIds += downloadId
            registerBroadcast()
            DIMCommonToast.showTextToast(this, getString(R.string.ability_downloading))
        } catch (ignore: Throwable) {
            mLogger.w("download file failed", ignore)
            DIMCommonToast.showTextToast(this, R.string.ability_download_failed)
            // A failed request stops the service only if no earlier download is still pending.
            if (mDownloadTaskIds.isEmpty()) {
                unregisterBroadcast()
                stopSelf()
            }
        }
    }

    private fun getDownloadStatus(downloadId: Long): Int {
        val cursor: Cursor? = mDownloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        try {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        } catch (ignore: Throwable) {
            mLogger.w("can not get download status:$downloadId")
        } finally {
            if (cursor != null) {
                cursor.closeQuietly()
            }
        }
        // Reached when the cursor is null, has no row, or reading it threw, so callers see these
        // cases as a failed download.
        return DownloadManager.STATUS_FAILED
    }

    private fun openDownloadedFileIfNeed(downloadId: Long) {
        // If the URI or MIME type is unavailable, the file is simply not opened.
        val fileUri = mDownloadManager.getUriForDownloadedFile(downloadId) ?: return
        val fileMimeType = mDownloadManager.getMimeTypeForDownloadedFile(downloadId) ?: return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Needed because the activity is started from a service context rather than from an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(fileUri, fileMimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N on, the viewer is given read access to the downloaded file's URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (ignore: Throwable) {
            // When no app can open the file, the error is only logged, and the receiver still
            // shows the success toast.
            mLogger.w("can not open file:$fileUri,$fileMimeType")
        }
    }
}
