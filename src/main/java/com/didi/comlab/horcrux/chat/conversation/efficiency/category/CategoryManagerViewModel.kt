/*
 * Backs a category management screen: it fetches, creates, deletes, renames and reorders
 * categories, moves conversations between them, and updates two account preferences. Each of these
 * runs an RxJava call observed on the Android main thread and reports the outcome to a
 * caller-supplied callback. Every subscription is added to the view model's disposables, and every
 * error goes to DIMExceptionHandler before the callback receives null or false. Fetched and
 * batch-updated lists pass through resultToViewBean, which reads the personal Realm held by the
 * instance. That Realm is opened in newInstance and closed in onDestroy, so the instance must not
 * be used after destruction.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.core.network.model.request.CategoryRequestItem
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm

class CategoryManagerViewModel(context: IContext, private val teamContext: TeamContext, private val realm: Realm) :
    DIMBaseViewModel<IContext>(context) {

    companion object {
        /**
         * Returns null when no team is current; otherwise the new view model takes that team's
         * personal Realm, which it later closes in onDestroy.
         */
        fun newInstance(context: IContext): CategoryManagerViewModel? {
            return TeamContext.current()?.let {
                val realm = it.personalRealm()
                CategoryManagerViewModel(context, it, realm)
            }
        }
    }

    fun fetchCategories(callback: ((data: ArrayList<Category>?) -> Unit)) {
        teamContext.conversationApi().fetchCategories()
            .map(ResponseToResult())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: List<Category> ->
                callback(resultToViewBean(t))
                // The callback receives the wrapped list first; only afterwards is the raw server
                // list t, without the pin and empty entries, handed to SyncDataHandler.
                SyncDataHandler.handleCategories(teamContext, t)
            }, Consumer { t ->
                DIMExceptionHandler.handle(context.getContext(), t)
                callback(null)
            }).apply { this.addToDisposables() }
    }

    fun addCategory(name: String, callback: ((data: Category?) -> Unit)) {
        DIMConversationService.createCategoryObservable(name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { category: Category ->
                callback(category)
            }, Consumer { t ->
                DIMExceptionHandler.handle(context.getContext(), t)
                callback(null)
            }).apply { this.addToDisposables() }
    }

    fun removeCategory(id: String, callback: ((isSuccess: Boolean) -> Unit)) {
        // Completion carries no value, so success is signalled through an Action rather than a
        // Consumer.
        DIMConversationService.deleteCategoryObservable(id).observeOn(AndroidSchedulers.mainThread()).subscribe(Action {
            callback(true)
        }, Consumer { t: Throwable ->
            DIMExceptionHandler.handle(context.getContext(), t)
            callback(false)
        }).apply { this.addToDisposables() }
    }

    /**
     * No callback is invoked when no team is current or its account preference is null, unlike
     * updateRedotExpose.
     */
    fun updateExtendOnNewTab(categoryExtendOnNewTab: Boolean, callback: ((Boolean) -> Unit)) {
        TeamContext.current()?.let { team ->
            val preference = team.accountPreference
            if (preference != null) {
                // Only the seventh constructor argument carries a value here; updateRedotExpose
                // fills the eighth instead.
                team.accountApi().updatePreference(
                    AccountPreferenceRequestBody(null, null, null, null, null, null, categoryExtendOnNewTab, null)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        callback(true)
                        // The local preference is written after the callback runs, so code in the
                        // callback still reads the previous value.
                        preference.categoryExtendOnNewTab = categoryExtendOnNewTab
                    }, Consumer { t ->
                        DIMExceptionHandler.handle(context.getContext(), t)
                        callback(false)
                    }).apply { this.addToDisposables() }
            }
        }
    }

    fun updateRedotExpose(categoryRedotExpose: Boolean, callback: ((Boolean) -> Unit)) {
        // Invokes the callback with false when no team is current or it has no account
        // preference.
        TeamContext.current()?.let { team ->
            val preference = team.accountPreference
            if (preference != null) {
                team.accountApi().updatePreference(
                    AccountPreferenceRequestBody(null, null, null, null, null, null, null, categoryRedotExpose)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The local preference changes only after the server accepts the update,
                        // and before the callback, so the callback sees the new value.
                        preference.categoryRedotExpose = categoryRedotExpose
                        callback(true)
                    }, Consumer { t ->
                        DIMExceptionHandler.handle(context.getContext(), t)
                        callback(false)
                    }).apply { this.addToDisposables() }
            } else callback(false)
        } ?: callback(false)
    }

    fun updateCategory(
        changeNameList: HashMap<Category, String>,
        categories: List<Category>,
        callback: ((categories: ArrayList<Category>?) -> Unit)
    ) {
        // Builds one request item per category, in the given order. The id is always set, but the
        // name is set only when changeNameList has an entry for that category. Example: categories
        // [A, B] with changeNameList {B: "Work"} yield items (A.id, no name) and (B.id, "Work").
        val list = ArrayList<CategoryRequestItem>()
        categories.forEach {
            val c = CategoryRequestItem()
            c.id = it.id
            if (changeNameList.containsKey(it)) {
                c.name = changeNameList[it]
            }
            list.add(c)
        }
        DIMConversationService.updateBatchCategoryObservable(list)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t ->
                callback(resultToViewBean(t))
            }, Consumer { t ->
                DIMExceptionHandler.handle(context.getContext(), t)
                callback(null)
            }).apply { this.addToDisposables() }
    }

    // Wraps the fetched categories with a leading "pin" entry and, if needed, a trailing "empty" entry
    private fun resultToViewBean(result: List<Category>): ArrayList<Category> {
        val bean = ArrayList<Category>()
        val pin = Category()
        pin.id = "pin"
        pin.name = context.getString(R.string.horcrux_chat_pin)
        bean.add(pin)
        for (category in result) {
            bean.add(category)
        }
        // Example: a server result of two categories becomes three entries with "pin" first, or
        // four entries when the Realm reports an empty category, with "empty" last.
        if (CategoryHelper.hasEmptyCategory(realm)) {
            val empty = Category()
            empty.id = "empty"
            empty.name = context.getString(R.string.ungrouped)
            bean.add(empty)
        }
        return bean
    }

    fun assignCategory(fromCategory: String?, toCategory: String?, callback: (isSuccess: Boolean) -> Unit) {
        // A null or empty fromCategory, or a null toCategory, reports failure at once without any
        // request. An empty toCategory is still sent. This check is what makes the !! below hold.
        if (fromCategory.isNullOrEmpty() || toCategory == null) {
            return callback(false)
        }
        DIMConversationService.moveCategoryObservable(fromCategory!!, toCategory)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                callback(true)
            }, Consumer<Throwable> { t ->
                DIMExceptionHandler.handle(context.getContext(), t)
                callback(false)
            }).apply { this.addToDisposables() }
    }

    /**
     * Returns an unmanaged copy, so the caller can keep using it after the Realm closes; returns
     * null when no conversation matches vchannelId.
     */
    fun fetchConversation(vchannelId: String): Conversation? {
        return ConversationHelper.fetchByVid(realm, vchannelId)?.let {
            realm.copyFromRealm(it)
        }
    }

    /**
     * ifNeedShowTip, updateLocalTip and updateRemoteTip all pass the same value 4, so they act on
     * the same tip.
     */
    fun ifNeedShowTip(): Boolean {
        return teamContext.shouldShowTip(4)
    }

    fun updateLocalTip() {
        teamContext.updateLocalTipState(4)
    }

    fun updateRemoteTip() {
        AccountHelper.updateTipFlag(teamContext, 4)
    }

    /**
     * The Realm from newInstance is closed after the base class teardown. resultToViewBean and
     * fetchConversation both read it, so neither may run after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
