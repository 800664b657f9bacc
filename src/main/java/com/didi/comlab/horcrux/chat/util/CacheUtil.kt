/*
 * Clears or measures cached data, but both operations act only on the downloader's "voice"
 * directory, through FileUtils.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader

object CacheUtil {

    fun clearCacheData(context: Context): Boolean {
        return FileUtils.deleteDir(HorcruxDownloader.getDirByType(context, "voice"))
    }

    fun getCacheDataSize(context: Context): Long {
        return FileUtils.getFolderSize(HorcruxDownloader.getDirByType(context, "voice"))
    }
}
