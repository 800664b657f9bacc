/*
 * Acts as a RecycleStrategy that picks files in the voice download directory untouched for at
 * least thirty days and deletes them.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.content.Context
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import java.io.File

class VoiceFileRecycleStrategy(private val context: Context) : RecycleStrategy<File> {

    override fun getFilePath(): String = HorcruxDownloader.getDirPathByType(context.applicationContext, "voice")

    override fun filter(item: File): Boolean {
        // Thirty days is 2,592,000,000 ms, so a file modified 31 days ago passes.
        return (System.currentTimeMillis() - item.lastModified()) >= MONTH_TIME_MILLIS
    }

    override fun recycle(item: File) {
        item.delete()
    }

    companion object {
        private const val MONTH_TIME_MILLIS = 30L * 24L * 60L * 60L * 1000L
    }

}
