/*
 * Handles content shared into the app from outside, after first checking that a user is logged in.
 * Intents that carry a MIME type are passed whole to ShareUtils. Other intents are treated as deep
 * links: the path of the data URI selects image, text or link sharing through ForwardPicker, whose
 * callbacks end in returnToMain. Every branch finishes the activity, either directly or from a
 * callback.
 */
package com.didichuxing.rainbow.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.ShareUtils
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.rainbow.R
import com.didichuxing.rainbow.login.LoginFacade
import java.io.File
import java.io.IOException

/**
 * This is a special Activity. It is used for handling external intent:
 * system share intents and share deep links.
 */
class ExternalShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // With no login, the login screen is opened and this activity finishes without handling
        // the share itself.
        if (!LoginFacade.isLoggedIn()) {
            LoginFacade.startLoginActivity(this)
            finish()
        } else {
            handleShareIntent()
        }
    }

    private fun handleShareIntent() {
        // A non-null MIME type marks a system share sheet intent, while deep links have no type
        // but do carry a data URI.
        if (intent.type != null) {
            // Share intent sent by the system share sheet.
            ShareUtils.distributeSystemShare(this, intent) { e, _ ->
                e?.let { Herodotus.e(e) }
                // The success toast is shown only when no error was reported.
                if (e == null) Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show()
                finish()
            }
        } else {
            if (intent.data != null) {
                // A missing query parameter in any branch below finishes this activity without
                // sharing.
                val data = intent.data ?: return
                // Only the URI path is matched here, so scheme and host are not checked; any data
                // URI with path /share_text and a text parameter shares that text.
                when (data.path) {
                    "/share_image" -> {
                        val uri = data.getQueryParameter("image") ?: run { finish(); return }
                        val imageUri = Uri.parse(uri)
                        // Image URIs that point into this app's own data directory are refused, so
                        // a deep link cannot forward the app's private files.
                        if (isAppPrivateFile(imageUri)) {
                            Herodotus.i("Can't handle external share.")
                            finish()
                            return
                        }
                        ForwardPicker.sharedExternalFiles(this, arrayListOf(imageUri)) { _, fromComposer -> returnToMain(fromComposer) }
                    }
                    "/share_text" -> {
                        val text = data.getQueryParameter("text") ?: run { finish(); return }
                        ForwardPicker.sharedExternalText(this, text) { _, fromComposer -> returnToMain(fromComposer) }
                    }
                    "/share_link" -> {
                        val url = data.getQueryParameter("url") ?: run { finish(); return }
                        // title and imageUrl are optional and are passed on as null when absent.
                        val title = data.getQueryParameter("title")
                        val image = data.getQueryParameter("imageUrl")
                        ForwardPicker.sharedExternalLink(this, url, title, null, image) { _, fromComposer -> returnToMain(fromComposer) }
                    }
                    else -> {
                        finish()
                    }
                }
            } else {
                Herodotus.i("Can't handle external share.")
                finish()
            }
        }
    }


    /**
     * Returns true for file or scheme-less URIs whose canonical path equals
     * applicationInfo.dataDir or lies under it. Canonicalizing resolves .. segments and symlinks,
     * so a path that climbs out and back in still matches. Any other scheme, such as content,
     * returns false.
     */
    private fun isAppPrivateFile(uri: Uri): Boolean {
        val scheme = uri.scheme
        if (scheme != null && !scheme.equals("file", ignoreCase = true)) return false
        val path = uri.path ?: return false
        return try {
            val file = File(path).canonicalPath
            val dataDir = File(applicationInfo.dataDir).canonicalPath
            // The appended separator stops a sibling directory from matching, e.g. /data/data/app2
            // is not counted as under /data/data/app.
            file == dataDir || file.startsWith(dataDir + File.separator)
        } catch (e: IOException) {
            // If the path cannot be canonicalized, the file is treated as private and the share is
            // refused.
            true
        }
    }

    /**
     * When the share was not started from the composer, MainActivity is opened with
     * from_share=true and no transition animation; this activity finishes in both cases.
     */
    private fun returnToMain(fromComposer: Boolean) {
        if (!fromComposer) {
            val i = Intent(this, MainActivity::class.java)
            i.putExtra("from_share", true)
            startActivity(i)
            overridePendingTransition(0, 0)
        }
        finish()
    }

    companion object

}
