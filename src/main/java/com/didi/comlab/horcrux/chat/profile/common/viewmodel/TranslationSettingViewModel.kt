/*
 * Backs a settings screen where the user picks the language that messages are translated into. On
 * create it wires the adapter's item click, reads the current target key from
 * MessageTranslationManager, and fills the adapter from the current team's cached service info.
 * When that cached list is null or empty, it fetches service info over the network and stores it
 * first. A click sends an account preference update, and only on success does it remember the new
 * key and move the checked mark. The state property drives a loading and error view whose retry
 * reloads the list, and onDestroy closes the Realm given at construction.
 */
package com.didi.comlab.horcrux.chat.profile.common.viewmodel

import android.os.Bundle
import android.view.View

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat.TRACE_CAT_SETTING
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.GENERAL_TRANSLATION_TO_CHINESE_CLICK
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.GENERAL_TRANSLATION_TO_ENGLISH_CLICK
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.GENERAL_TRANSLATION_TO_JAPANESE_CLICK
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.GENERAL_TRANSLATION_TO_SPANISH_CLICK
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State.ERROR
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State.LOADING
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State.NONE
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel.TranslationModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage.EN
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage.ES
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage.JA
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage.PT
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager.TranslationLanguage.ZH
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class TranslationSettingViewModel(
        context: IContext,
        private val adapter: IAdapter<TranslationModel.TargetLanguageModel>,
        private val teamContext: TeamContext,
        private val realm: Realm
) : DIMBaseViewModel<IContext>(context) {

    companion object {
        /**
         * Returns null when no TeamContext is current; otherwise it opens that team's personal
         * Realm, which this view model then owns and closes in onDestroy.
         */
        fun newInstance(context: IContext, adapter: IAdapter<TranslationModel.TargetLanguageModel>): TranslationSettingViewModel? = with(TeamContext.current()) {
            if (this != null) {
                TranslationSettingViewModel(context, adapter, this, this.personalRealm())
            } else null
        }
    }

    /**
     * Key of the saved target language. It is set in onCreate before any list is bound, because
     * translationTargetLanguage reads it to mark the checked item.
     */
    private lateinit var targetLanguage: String

    /**
     * The setter notifies data binding, so the bound view switches between loading, error and none
     * on every assignment.
     */
    var state: State = State.NONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    val retryListener: () -> Unit = { loadTargetLanguages() }

    val onBackClickListener = View.OnClickListener {
        context.getActivity().finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The clicked item's key is both sent to the server and mapped to a statistics event; the
        // event is traced at once, before the update request has finished.
        adapter.setOnItemClickListener { _, position ->
            val itemData = adapter.getItemData(position)
            val themeName = itemData.key
            updateTargetLanguage(themeName)
            statisticClickEvent(themeName)
        }
        // This must run before loadTargetLanguages, since binding the list reads this lateinit
        // field.
        targetLanguage = MessageTranslationManager.targetLanguage
        loadTargetLanguages()
    }

    /**
     * Reads TeamContext.current() afresh rather than using the stored teamContext; with no current
     * team the list is null and a fetch follows. The trailing Unit gives the expression body a
     * Unit result.
     */
    private fun loadTargetLanguages() = with(TeamContext.current()) {
        val targetLanguages = this?.serviceInfo?.translation?.targetLanguages
        if (targetLanguages.isNullOrEmpty()) {
            fetchServiceInfo()
        } else {
            translationTargetLanguage(targetLanguages!!)
        }
        Unit
    }

    private fun fetchServiceInfo() {
        state = LOADING
        // The pipeline fetches service info, unwraps the response into a model, persists it
        // through SyncDataHandler inside a Realm write task, then delivers the result on the main
        // thread.
        teamContext.getSnitchApi(GeneralApi::class.java)
                .fetchServiceInfo(null, null, 0L)
                .map(ResponseToResult<ServiceInfoModel>())
                .flatMap(runRealmWriteTask<ServiceInfoModel> { SyncDataHandler.handleServiceInfo(teamContext, it) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    with(it) {
                        // A response with no translation section counts as an error. One with
                        // translation but no target list sets NONE and leaves the adapter
                        // unchanged.
                        state = if (translation == null) ERROR else NONE
                        translation?.targetLanguages?.apply {
                            this@TranslationSettingViewModel.translationTargetLanguage(this)
                        }
                    }
                }, {
                    state = ERROR
                }).addToDisposables()
    }

    /**
     * Marks only the entry whose key equals targetLanguage and leaves other flags as they are. If
     * no key matches, nothing is checked.
     */
    private fun translationTargetLanguage(list: List<TranslationModel.TargetLanguageModel>) {
        val current = list.find { it.key == targetLanguage }
        current?.checked = true
        adapter.setData(list)
    }

    private fun updateTargetLanguage(target: String) {
        context.showLoading()
        // Only the third field is filled, with the chosen key; every other field is null.
        val body = AccountPreferenceRequestBody(null, null, target, null, null, null)
        teamContext.accountApi()
                .updatePreference(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs after both success and error, so the loading indicator is
                    // dismissed either way.
                    checkContext {
                        context.dismissLoading()
                    }
                }.subscribe({
                    targetLanguage = target
                    // Every item is recomputed, so the previous selection is cleared. For example,
                    // choosing "en" after "zh" unchecks zh and checks en.
                    adapter.getData().forEach {
                        it.checked = it.key == target
                    }
                    adapter.notifyDataSetChanged()
                }, {
                    // On failure, targetLanguage and the checked flags keep their old values.
                    DIMExceptionHandler.handle(context.getActivity(), it)
                }).addToDisposables()
    }

    private fun statisticClickEvent(key: String) {
        // The key is uppercased to match a TranslationLanguage constant; for example, "ja" becomes
        // JA and traces the Japanese click event.
        when (TranslationLanguage.valueOf(key.toUpperCase())) {
            ZH -> StatisticUtil.traceEvent(TRACE_CAT_SETTING, GENERAL_TRANSLATION_TO_CHINESE_CLICK)
            EN -> StatisticUtil.traceEvent(TRACE_CAT_SETTING, GENERAL_TRANSLATION_TO_ENGLISH_CLICK)
            ES -> StatisticUtil.traceEvent(TRACE_CAT_SETTING, GENERAL_TRANSLATION_TO_SPANISH_CLICK)
            PT -> StatisticUtil.traceEvent(TRACE_CAT_SETTING, GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK)
            JA -> StatisticUtil.traceEvent(TRACE_CAT_SETTING, GENERAL_TRANSLATION_TO_JAPANESE_CLICK)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm opened in newInstance.
        realm.close()
    }
}
