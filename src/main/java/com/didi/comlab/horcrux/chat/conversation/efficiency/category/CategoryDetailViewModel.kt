/*
 * Backs a screen for one conversation category. newInstance finds the category in the current
 * team's personal Realm, and the view model keeps that Realm open until onDestroy closes it.
 * batchAssignCategory sends a batch move request and reports the result to a callback on the main
 * thread. allowAdd and fetchCategoryName work out permissions and display text from the kind of
 * category.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm

class CategoryDetailViewModel(context: IContext, val category: Category, val teamContext: TeamContext, val realm: Realm) : DIMBaseViewModel<IContext>(context) {

    companion object {

        /**
         * Returns null when there is no current team, or when a looked-up id is not found; in that
         * case the Realm it just opened is closed first.
         */
        fun newInstance(context: IContext, categoryId: String): CategoryDetailViewModel? {
            return TeamContext.current()?.let {
                var category: Category? = null
                val personalRealm = it.personalRealm()
                // The ids "pin" and "empty" are not looked up; an unsaved Category that carries
                // only the id is built instead.
                if(categoryId == "pin" || categoryId == "empty") {
                    category = Category()
                    category.id = categoryId
                } else {
                    category = CategoryHelper.fetchById(personalRealm, categoryId) ?: run { personalRealm.close(); return null }
                }
                // The view model now owns personalRealm and must close it in onDestroy.
                return CategoryDetailViewModel(context, category, it, personalRealm)
            }
        }
    }

    fun batchAssignCategory(vchannelIds: List<String>, names: List<String>,category: String, callback: (Boolean) -> Unit) {
        val disposable = DIMConversationService.moveBatchCategoryObservable(vchannelIds, names,category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    callback.invoke(true)
                }, Consumer {
                    // The error is handled with the current Android context before the callback
                    // gets false.
                    DIMExceptionHandler.handle(context.getContext(),it)
                    callback.invoke(false)
                })
        disposable.addToDisposables()
    }

    /**
     * Adding is refused for the channel and P2P categories.
     */
    fun allowAdd() = !category.isChannel() && !category.isP2P()

    /**
     * Checks run in the order pin, empty, channel, P2P, and each of these maps to a localized
     * string; any other category shows its own name, and a null context or name gives "".
     */
    fun fetchCategoryName() = if(category.isPin()) {
        context.getContext()?.getString(R.string.horcrux_chat_pin)
    } else if(category.isEmpty()) {
        context.getContext()?.getString(R.string.ungrouped)
    } else if(category.isChannel()) {
        context.getContext()?.getString(R.string.default_group_chat)
    } else if(category.isP2P()) {
        context.getContext()?.getString(R.string.default_direct_message)
    } else {
        category.name
    } ?: ""

    override fun onDestroy() {
        super.onDestroy()
        // Closing here balances the Realm that newInstance opened.
        realm.close()
    }
}
