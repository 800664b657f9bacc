/*
 * Backs the app shortcut screen for one channel. On construction it fetches the channel's shortcut
 * menus through OpenApi, caches them in mShortcutData and pushes them to the context, while
 * viewState drives the loading, empty or content view through data binding. Tapping a menu logs a
 * trace event, asks the server to trigger it and runs any returned commands with DIMHandyAction,
 * closing the page when there is nothing to run. Search filters a copy of the cache off the main
 * thread, and every subscription is registered with addToDisposables.
 */
package com.didi.comlab.horcrux.chat.openbility

import com.didi.comlab.horcrux.framework.extension.activityNullable
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.OpenApi
import com.didi.comlab.horcrux.core.data.json.AppShortcutModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.showToast
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates.observable

class AppShortcutViewModel(context: IAppShortcutContext, private val vchannelId: String, private val teamContext: TeamContext) : DIMBaseViewModel<IAppShortcutContext>(context) {

    /**
     * Holds the last successful fetch; it is cleared and refilled on each result and is the source
     * that searchData filters.
     */
    private val mShortcutData = mutableListOf<AppShortcutModel>()
    private val mOpenApi: OpenApi = teamContext.getSnitchApi(OpenApi::class.java)
    /**
     * Each assignment notifies data binding through BR.viewState, so the default view switches
     * between loading, empty and content.
     */
    var viewState by observable(CommonDefaultView.State.LOADING) { _, _, new ->
        notifyPropertyChanged(BR.viewState)
    }

    val backIconClickListener: View.OnClickListener = View.OnClickListener {
        context.getActivity().finish()
    }

    val onHelpClickListener: View.OnClickListener = View.OnClickListener {
        val intent = Intent(context.getActivity(), AppShortcutHelpActivity::class.java)
        context.getActivity().startActivity(intent)
    }

    init {
        // Runs at construction, so fetching starts as soon as the view model exists.
        initAppShortcutData()
    }

    private fun initAppShortcutData() {
        val disposable = mOpenApi.fetchChannelAppShortcutMenus(vchannelId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewState = CommonDefaultView.State.LOADING
                }
                .subscribe({ datas ->
                    mShortcutData.clear()
                    // An empty result shows the empty state and does not call
                    // updateAppShortCutData, so the context keeps whatever it had.
                    if (datas.isEmpty()) {
                        viewState = CommonDefaultView.State.EMPTY
                    } else {
                        mShortcutData.addAll(datas)
                        viewState = CommonDefaultView.State.NONE
                        context.updateAppShortCutData(mShortcutData)
                    }
                }, {
                    // A failed fetch is reported and then shown the same way as no data.
                    DIMExceptionHandler.handle(it)
                    viewState = CommonDefaultView.State.EMPTY
                })
        disposable.addToDisposables()
    }

    fun triggerMenu(menu: AppShortcutModel.Menu) {
        // Parameters for the click trace event, keyed by the constants in the companion object.
        val params = hashMapOf<String, Any>(
                PARAM_APP_ID to menu.applicationId,
                PARAM_MENU_ID to menu.id,
                PARAM_MENU_NAME to menu.name,
                PARAM_USER_ID to teamContext.selfUid
        )
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK, params)
        val disposable = mOpenApi.triggerAppShortcutMenu(vchannelId, menu.id)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    context.showLoading()
                }
                .subscribe({
                    context.dismissLoading()
                    // The trigger result is untyped; anything that is not a map counts as having
                    // nothing to run.
                    val data = it as? Map<*, *>
                    if (data != null) {
                        // Run each returned command; with none, just close the page
                        val commands = data["commands"] as? List<*>
                        if (commands.isNullOrEmpty()) {
                            closePage()
                        } else {
                            (commands as List<Map<String, Any>>).forEach {
                                // Each command gets its own callback. A failure toasts its
                                // message, or empty text if there is none, and leaves the page
                                // open, while any success finishes the activity.
                                DIMHandyAction.handleCommand(context.getActivity(), it, object : HandyActionCallback {
                                    override fun onFailed(error: Throwable) {
                                        context.showToast(error.message ?: "")
                                    }

                                    override fun onSuccess(result: Any?) {
                                        closePage()
                                    }
                                })
                            }
                        }
                    } else {
                        closePage()
                    }
                }, {
                    context.dismissLoading()
                    // Unlike the fetch error path, this handler is also given the activity.
                    DIMExceptionHandler.handle(context.getActivity(), it)
                })
        disposable.addToDisposables()
    }

    fun searchData(keyword: String?) {
        // Copied before switching threads, so the filter on the io scheduler works on a fixed
        // list.
        val shortcutSnapshot = mShortcutData.toList()
        val disposable = Single.create<List<AppShortcutModel>> { emitter ->
            if (keyword.isNullOrEmpty()) {
                emitter.onSuccess(mShortcutData)
            } else {
                val filterList = mutableListOf<AppShortcutModel>()
                val tempList = shortcutSnapshot.filter {
                    // Matches case-insensitively on the shortcut name or on any of its menu names;
                    // for example, keyword "rep" keeps a shortcut whose only menu is named
                    // "Report".
                    it.name.contains(keyword, true) || it.menus.any {
                        it.name.contains(keyword, true)
                    }
                }
                filterList.addAll(tempList)
                emitter.onSuccess(filterList)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ context.updateAppShortCutData(it) }, { DIMExceptionHandler.handle(it) })
        disposable.addToDisposables()

    }

    internal fun closePage() {
        // Uses the nullable activity, so the call does nothing when no activity is available.
        context.activityNullable?.finish()
    }

    companion object {

        private const val PARAM_APP_ID = "application_id"

        private const val PARAM_MENU_ID = "menu_id"

        private const val PARAM_MENU_NAME = "menu_name"

        private const val PARAM_USER_ID = "user_id"
    }
}
