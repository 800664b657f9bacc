/*
 * Handles a request to open a channel, reached from a join request or a QR code. The static
 * starters store the start type, the channel id and, where given, the inviter uid and token in
 * extras that onCreate reads back. With a current TeamContext, a channel already in the personal
 * Realm opens its message screen directly. Otherwise JoinChannelDialog fetches the channel info,
 * and its callback finishes this activity.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.log.Herodotus

class JoinChannelDialogHostActivity :  AppCompatActivity() {

    companion object {
        private const val START_TYPE_INVITE = 0
        private const val START_TYPE_JOIN = 1
        private const val START_TYPE_QRCODE = 2
        private const val START_TYPE_UNKNOWN = -1

        @JvmStatic
        fun startForInvite(context: Context, channelId: String, inviterUid: String, token: String) {
            val intent = Intent(context, JoinChannelDialogHostActivity::class.java)
            intent.putExtra("from_type", START_TYPE_INVITE)
            intent.putExtra("channel_id", channelId)
            intent.putExtra("uid", inviterUid)
            intent.putExtra("token", token)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForJoin(context: Context, channelId: String) {
            val intent = Intent(context, JoinChannelDialogHostActivity::class.java)
            intent.putExtra("from_type", START_TYPE_JOIN)
            intent.putExtra("channel_id", channelId)
            // NEW_TASK lets these starters be called from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForQRCode(context: Context, channelId: String, inviterUid: String, token: String) {
            val intent = Intent(context, JoinChannelDialogHostActivity::class.java)
            intent.putExtra("from_type", START_TYPE_QRCODE)
            intent.putExtra("channel_id", channelId)
            intent.putExtra("uid", inviterUid)
            intent.putExtra("token", token)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a current team there is no Realm to check, so the activity closes at once.
        val teamContext = TeamContext.current() ?: run {
            finish()
            return
        }

        val channelId = intent.getStringExtra("channel_id")
        if (channelDataInLocal(teamContext, channelId)) {
            HorcruxChatActivityNavigator.startMessageActivity(this, channelId)
            finish()
            return
        }

        val startType = intent.getIntExtra("from_type", START_TYPE_UNKNOWN)
        // Only the QR code and join types show a dialog. Any other value, including the -1 default
        // for a missing extra, is logged and closes the activity.
        when(startType) {
            START_TYPE_QRCODE -> showForQRCode(teamContext, channelId)
            START_TYPE_JOIN -> showForJoin(teamContext, channelId)
            else -> {
                Herodotus.w("Cannot start JoinChannelDialog for startType:$startType")
                finish()
            }
        }
    }

    private fun channelDataInLocal(teamContext: TeamContext, channelId: String): Boolean {
        // The Realm is closed before returning, so only the null check on the fetched channel is
        // used after that.
        val realm = teamContext.personalRealm()
        val channel =  ChannelHelper.fetchById(realm, channelId)
        realm.close()
        return channel != null
    }

    private fun showForQRCode(teamContext: TeamContext, channelId: String) {
        val inviterUid = intent.getStringExtra("uid")
        val token = intent.getStringExtra("token")
        if (inviterUid == null || token == null) {
            Herodotus.e("Cannot show join channel dialog for QrCode, inviterUid: $inviterUid, token: $token")
            finish()
            return
        } else {
            // The trailing lambda finishes this activity when JoinChannelDialog invokes it.
            JoinChannelDialog(this).fetchChannelInfoThenShowDialogForQRCode(teamContext, channelId, inviterUid, token) {finish()}
        }
    }

    private fun showForJoin(teamContext: TeamContext, channelId: String) {
        JoinChannelDialog(this).fetchChannelInfoThenShowDialogForJoin(teamContext, channelId) {finish()}
    }

}
