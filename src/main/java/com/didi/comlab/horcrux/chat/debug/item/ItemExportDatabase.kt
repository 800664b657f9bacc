/*
 * Debug-panel entry, shown only in debug and qas builds, that copies the logged-in user's personal
 * Realm database file to export.realm at the root of external storage. The click handler resolves
 * the source path from the Realm configuration and closes the instance it opened. It then copies
 * the bytes with FileChannel on a new background thread. The toast naming the target appears
 * before the copy starts, and copy failures are only printed as stack traces.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.didi.comlab.horcrux.chat.BuildConfig
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class ItemExportDatabase: AbsDebugItem() {

    /**
     * BUILD_TYPE is the Gradle build type name; any other build type hides the entry.
     */
    override fun shouldShow(): Boolean = BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "qas"

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.export_database)

    override fun getItemValue(context: Context): String = if (null == TeamContext.current()) "Disabled" else "Enabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        TeamContext.current()?.let { teamContext ->
            val realm = teamContext.personalRealm()
            val config = realm.configuration
            // Built from the configured directory and file name, so the source follows wherever
            // the configuration places the database.
            val fromFile = "${config.realmDirectory.absolutePath}/${config.realmFileName}"
            val toFile = "${Environment.getExternalStorageDirectory().absolutePath}/export.realm"
            // Balances the open done by personalRealm() above; the path strings were captured
            // before closing.
            realm.close()
            Toast.makeText(context, "Export to: $toFile", Toast.LENGTH_LONG).show()
            // The copy runs off the main thread with no callback, so nothing here reports when it
            // finishes or fails.
            Thread(Runnable { copyFile(fromFile, toFile) }).start()
        } ?: context.toast("TeamContext is null, please login first!")
    }

    private fun copyFile(fromFile: String, toFile: String) {
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            inputChannel = FileInputStream(File(fromFile)).channel
            outputChannel = FileOutputStream(File(toFile)).channel
            // Copies up to size() bytes into the output starting at offset 0; FileOutputStream has
            // already truncated any earlier export.realm, so the result is a fresh copy.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputChannel?.close()
            outputChannel?.close()
        }
    }
}
