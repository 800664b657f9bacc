/*
 * Loads the robots of one channel and shows them in a RecyclerView, keeping a state value that the
 * bound layout uses for its loading, error or normal display. fetchData is the only path to the
 * network and is called from onResume, from the retry listener and from EventBus events that
 * concern this channel or a robot already listed. Each successful fetch replaces mList and
 * installs a new RobotListAdapter instead of updating the old one. The instance registers with
 * EventBus in init, so close must be called to unregister it.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotListBinding
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RobotListModel private constructor(activity: Activity,
                                         binding: HorcruxChatActivityRobotListBinding,
                                         private val teamContext: TeamContext)
    : HorcruxViewModel<HorcruxChatActivityRobotListBinding>(activity, binding) {

    companion object {
        const val ID = "id"
        const val VCHANNEL_ID = "vchannel_id"

        /**
         * Returns null when no team context is current, so callers must cope with having no model.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityRobotListBinding): RobotListModel? {
            TeamContext.current()?.let {
                return RobotListModel(activity, binding, it)
            }
            return null
        }
    }

    private val mVChannelId = activity.intent.getStringExtra(VCHANNEL_ID)
    private val mSelfName = teamContext.self.name
    private val mUpLdap = activity.intent.getStringExtra("admin_ldap_name")
    /**
     * Holds the last successful result and stays null until a fetch succeeds, so until then
     * checkHas returns false for every id.
     */
    var mList: List<RobotViewResponse>? = null
    /**
     * Set true after the first successful fetch and never reset, which decides how later failures
     * are shown.
     */
    var refreshing: Boolean = false

    var state: CommonDefaultView.State = CommonDefaultView.State.LOADING

    val onClickBack = View.OnClickListener { activity.finish() }

    /**
     * Switches the view to loading before refetching; the fetch result then overwrites state.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        notifyPropertyChanged(BR.state)
        fetchData()
    }

    init {
        binding.rvRobot.layoutManager = LinearLayoutManager(activity)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        when (event.type) {
            "ROBOT_COUNT_CHANGE" -> {
                val data = event.data
                data?.let {
                    // Refetches only when the event's channel id equals the vchannel_id extra from
                    // the intent.
                    if (it[VCHANNEL_ID] == mVChannelId) {
                        fetchData()
                    }
                }
            }
            "ROBOT_STATE_UPDATE" -> {
                val data = event.data
                data?.let {
                    // The id entry must be a String or the cast throws, and an id not in mList
                    // causes no fetch.
                    if (checkHas(it[ID] as String)) {
                        fetchData()
                    }
                }
            }
        }
    }

    private fun checkHas(id: String): Boolean {
        val robot = mList?.find { it.id == id }
        if (robot != null) {
            return true
        }
        return false
    }

    fun onResume() {
        fetchData()
    }

    override fun close() {
        super.close()
        EventBus.getDefault().unregister(this)
    }

    private fun fetchData() {
        val api = teamContext.channelApi()
        val disposable = api.robotList(mVChannelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mList = it.result
                    // The up flag is mSelfName == mUpLdap, so the settings link appears on every
                    // row when the current user's name matches the admin_ldap_name extra.
                    binding.rvRobot.adapter = RobotListAdapter(activity,
                            it.result,
                            mVChannelId,
                            mSelfName == mUpLdap)
                    refreshing = true
                    state = CommonDefaultView.State.NONE
                    notifyChange()
                }, {
                    DIMExceptionHandler.handle(activity, it)
                    // This branch sets state and notifies the view of the state change.
                    state = if (refreshing) {
                        CommonDefaultView.State.NONE
                    } else {
                        CommonDefaultView.State.ERROR
                    }
                    notifyPropertyChanged(BR.state)
                })
        disposable.addToDisposables()
    }
}
