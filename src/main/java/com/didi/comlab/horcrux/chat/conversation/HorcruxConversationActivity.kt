/*
 * Opens a conversation screen. The Builder packs a KEY_TICKET string and a pull-down flag into an
 * Intent, and onCreate reads them back into a ConversationConfig for a HorcruxConversationFragment
 * placed in R.id.container. A back-stack listener later finds that fragment by the same tag and
 * marks it visible again.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.comlab.horcrux.chat.BaseCompatActivity
import com.didi.comlab.horcrux.chat.R

class HorcruxConversationActivity : BaseCompatActivity() {

    class Builder {

        private var mTicket: String? = null

        /**
         * Defaults to true when the Builder is used, but onCreate falls back to false if the extra
         * is absent.
         */
        private var mPullDownEnabled = true

        fun ticket(ticket: String?): Builder {
            mTicket = ticket
            return this
        }

        fun pullDownEnabled(pullDownEnabled: Boolean): Builder {
            mPullDownEnabled = pullDownEnabled
            return this
        }

        /**
         * Both extras are written even when mTicket is null, and getStringExtra then returns null.
         */
        fun start(context: Context) {
            val intent = Intent(context, HorcruxConversationActivity::class.java)
            intent.putExtra(KEY_TICKET, mTicket)
            intent.putExtra(KEY_PULL_DOWN, mPullDownEnabled)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.horcrux_chat_activity_conversation)
        val conversationConfig = ConversationConfig.Builder()
                .ticket(intent.getStringExtra(KEY_TICKET))
                .pullDown(intent.getBooleanExtra(KEY_PULL_DOWN, false))
                .type("didi-dmgt")
                .build()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, HorcruxConversationFragment.create(conversationConfig), "activity-conversation")
                .commit()

        // Runs on every back stack change. Posting to the fragment's view defers the flag until
        // that view's queue runs, and a missing fragment or view skips it.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentByTag("activity-conversation")
            fragment?.view?.post {
                fragment.userVisibleHint = true
            }
        }

    }

    companion object {

        const val KEY_TICKET = "ticket"

        const val KEY_PULL_DOWN = "pull_down"

    }
}
