/*
 * Drives the channel list screen by opening the team's personal Realm and building the adapter
 * over the joined channels. It also wires up the toolbar, search bar and list scrolling. Typed
 * search text goes through a subject debounced by 500 ms, then re-queries channels by name on the
 * main thread and swaps the adapter's data. The create-group toolbar action appears only when no
 * pick callback was given. The Realm stays open for the view model's lifetime and is closed in
 * close().
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelsBinding
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.tryOptional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ChannelsViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelsBinding,
        context: TeamContext,
        callback: ((Channel) -> Unit)?
) : HorcruxViewModel<HorcruxChatActivityChannelsBinding>(activity, binding) {

    /**
     * Queries and the adapter's live results depend on this Realm staying open until close().
     */
    val realm = context.personalRealm()
    val onClickBack = View.OnClickListener { activity.finish() }
    /**
     * The callback is forwarded so a row tap either picks or opens the channel.
     */
    val adapter = ChannelsRecyclerAdapter(activity, ChannelHelper.fetchJoinedChannels(realm), callback)

    /**
     * Emits only texts typed after subscribing, so the list starts as the joined channels until
     * the user types.
     */
    private val searchTextChangeSubject = PublishSubject.create<String>()

    init {
        // In pick mode the create-group action is left out.
        if (callback == null) {
            binding.toolbar.setEndText(activity.getString(R.string.horcrux_chat_create_channel))
            binding.toolbar.setOnEndClickListener(View.OnClickListener {
                InviteMemberHelper.createGroupFromMemberPicker(activity) {
                    // The trailing block only records a statistic event.
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHOOSE_CONTACT_COMPONENT, StatisticConst.TraceEvent.TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS)
                }
            })
        }
        binding.searchBar.setHintText(R.string.horcrux_chat_search_group)
        binding.searchBar.addTextChangeListener(object : TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Every keystroke is pushed; the debounce below collapses bursts.
                searchTextChangeSubject.onNext(s.toString())
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag on the list hides the soft keyboard.
                    KeyboardUtil.hideSoftKeyboard(activity)
                }
            }
        })

        // Typing "abc" with pauses under 500 ms gives one query for "abc". Debounce emits on
        // RxJava's computation scheduler, so observeOn brings the work back to the main thread
        // where the Realm was opened and the adapter updates views.
        searchTextChangeSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    this.onSearchTextChanged(text)
                }, {
                    // Errors are logged, and an error ends the subscription, so later typing no
                    // longer triggers searches.
                    Herodotus.e(it)
                }).addToDisposables()
    }

    private fun onSearchTextChanged(text: String) {
        // Realm's contains is case-sensitive by default, so "Team" does not match "team".
        val result = realm.where(Channel::class.java)
                .contains("name", text)
                .findAll()
        adapter.setNewData(result)
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONTACTS, StatisticConst.TraceEvent.TRACE_EVENT_SEARCH_MY_GROUPS)
    }

    override fun close() {
        super.close()
        // Closing the Realm invalidates the adapter's results, so nothing should use them after
        // this.
        realm.close()
    }

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelsBinding): ChannelsViewModel? {
            // Without a current team context, no view model is created and the activity receives
            // null.
            val context = TeamContext.current() ?: return null
            // The optional pick callback travels in the launch intent as a ChannelsActivity.Params binder
            val callback: ((Channel) -> Unit)? = tryOptional {
                val bundle = activity.intent.getBundleExtra("bundle")
                (bundle.getBinder("params") as? ChannelsActivity.Params)?.callback
            }
            return ChannelsViewModel(activity, binding, context, callback)
        }
    }
}
