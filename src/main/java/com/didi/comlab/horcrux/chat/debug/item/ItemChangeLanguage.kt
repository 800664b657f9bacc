/*
 * Debug-panel entry in the IM category that lets a logged-in user switch the app language between
 * English and simplified Chinese. A click opens a list dialog built from LANGUAGE_LIST, the chosen
 * code goes to LanguageManager, and the hosting Activity is recreated so its views reload. The
 * shown value is the language code of the JVM default locale.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import java.util.Locale

class ItemChangeLanguage: AbsDebugItem() {

    companion object {
        /**
         * Holds language codes, not display names ("en" and "zh"); the dialog shows these codes as
         * its labels and maps the tapped index back into this same array, so the order here is the
         * order on screen.
         */
        private val LANGUAGE_LIST = arrayOf(Locale.ENGLISH.language, Locale.SIMPLIFIED_CHINESE.language)
    }

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.switch_language)

    override fun getItemValue(context: Context): String {
        return Locale.getDefault().language
    }

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        switchLanguage(context)
    }

    private fun switchLanguage(context: Context) {
        // The TeamContext serves only as a login gate; its value is unused, and without it a toast
        // replaces the dialog.
        TeamContext.current()?.let {
            AlertDialog.Builder(context)
                    .setTitle(R.string.switch_language)
                    .setItems(LANGUAGE_LIST, DialogInterface.OnClickListener { _, which ->
                        changeLanguage(context, LANGUAGE_LIST[which])
                    })
                    .create()
                    .show()
        } ?: context.toast("TeamContext is null, please login first!")
    }

    private fun changeLanguage(context: Context, language: String) {
        LanguageManager.updateLanguage(context, language)
        (context as? Activity)?.recreate()
    }
}
