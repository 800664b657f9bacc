/*
 * Exposes conversation, membership and category operations as one singleton facade over
 * DIMConversationService. Most operations come in two forms: a method ending in Observable returns
 * the service's Observable or Completable unchanged, and a callback method subscribes to it
 * through DIMObserverWrapper. The wrapper is chosen by result shape: buildSingle for one
 * Conversation or Category, buildCollection for a list, and buildCompletable for DIMVoidCallback.
 * Callback methods subscribe at once and return Unit, so the caller gets no handle to cancel; the
 * Observable forms leave subscription and scheduling to the caller, since none is applied here.
 */
package com.didi.comlab.horcrux.chat.manager

import android.annotation.SuppressLint

import com.didi.comlab.horcrux.core.callback.DIMCallback
import com.didi.comlab.horcrux.core.callback.DIMVoidCallback
import com.didi.comlab.horcrux.core.convert.DIMObserverWrapper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.request.CategoryRequestItem
import com.didi.comlab.horcrux.core.query.DIMQuery
import com.didi.comlab.horcrux.core.service.DIMConversationService

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Facade for DIMConversationService.
 */
object DIMConversationManager {

    /**
     * The annotation only silences the lint warning about an ignored subscribe result and has no
     * runtime effect; callback methods without it behave the same.
     */
    @SuppressLint("CheckResult")
    fun createPrivate(name: String, callback: DIMCallback<Conversation>) {
        // The Conversation emitted by the service Observable reaches the callback through
        // buildSingle; errors take the same wrapper path.
        createPrivateObservable(name).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun createPrivateObservable(name: String): Observable<Conversation> {
        return DIMConversationService.createPrivateObservable(name)
    }

    /**
     * Create bot conversation.
     */
    fun createBotUserObservable(botId: String): Observable<Conversation> {
        // The facade name differs from the service method it calls, createBotUserConversation, but
        // the Observable is passed through untouched.
        return DIMConversationService.createBotUserConversation(botId)
    }

    @SuppressLint("CheckResult")
    fun createGroup(names: List<String>, callback: DIMCallback<Conversation>) {
        // This overload passes emptyList() for depts, so it matches calling the three-argument
        // createGroup with no departments.
        createGroupObservable(names, emptyList()).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    @SuppressLint("CheckResult")
    fun createGroup(names: List<String>, depts: List<String>, callback: DIMCallback<Conversation>) {
        createGroupObservable(names, depts).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun createGroupObservable(names: List<String>, depts: List<String>): Observable<Conversation> {
        return DIMConversationService.createGroupObservable(names, depts)
    }

    /**
     * Same subscribe-on-call pattern as the other callback methods: the request starts inside this
     * call and only the callback sees the outcome.
     */
    fun fetch(id: String, callback: DIMCallback<Conversation>) {
        fetchObservable(id).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun fetchObservable(id: String): Observable<Conversation> {
        return DIMConversationService.fetchObservable(id)
    }

    fun localQuery(): DIMQuery<Conversation> {
        // Builds a new DIMQuery typed by Conversation's class on every call, with no service call,
        // so results come from whatever DIMQuery reads rather than from the network path the other
        // methods use.
        return DIMQuery(Conversation::class.java)
    }

    @SuppressLint("CheckResult")
    fun deleteLocal(id: String, flag: Boolean, callback: DIMVoidCallback) {
        // flag is forwarded unchanged; this facade gives it no meaning, so its effect is set by
        // DIMConversationService.deleteLocalObservable.
        deleteLocalObservable(id, flag).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun deleteLocalObservable(id: String, flag: Boolean): Completable {
        return DIMConversationService.deleteLocalObservable(id, flag)
    }

    @SuppressLint("CheckResult")
    fun updateName(id: String, name: String, callback: DIMVoidCallback) {
        updateNameObservable(id, name).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateNameObservable(id: String, name: String): Completable {
        return DIMConversationService.updateNameObservable(id, name)
    }

    fun updateAvatar(id: String, avatarUrl: String, callback: DIMVoidCallback) {
        updateAvatarObservable(id, avatarUrl).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateAvatarObservable(id: String, avatarUrl: String): Completable {
        return DIMConversationService.updateAvatarObservable(id, avatarUrl)
    }

    fun updatePinned(id: String, pinned: Boolean, callback: DIMVoidCallback) {
        updatePinnedObservable(id, pinned).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updatePinnedObservable(id: String, pinned: Boolean): Completable {
        return DIMConversationService.updatePinnedObservable(id, pinned)
    }

    fun updateHide(id: String, hide: Boolean, callback: DIMVoidCallback) {
        updateHideObservable(id, hide).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateHideObservable(id: String, hide: Boolean): Completable {
        return DIMConversationService.updateHideObservable(id, hide)
    }

    /**
     * Unlike the Boolean setters, notification is a String, passed through with no check on its
     * value.
     */
    fun updateNotification(id: String, notification: String, callback: DIMVoidCallback) {
        updateNotificationObservable(id, notification).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateNotificationObservable(id: String, notification: String): Completable {
        return DIMConversationService.updateNotificationObservable(id, notification)
    }

    fun updateAutoTranslation(id: String, autoTranslation: Boolean, callback: DIMVoidCallback) {
        updateAutoTranslationObservable(id, autoTranslation).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateAutoTranslationObservable(id: String, autoTranslation: Boolean): Completable {
        return DIMConversationService.updateAutoTranslationObservable(id, autoTranslation)
    }

    fun createCategory(category: String, callback: DIMCallback<Category>) {
        createCategoryObservable(category).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun createCategoryObservable(category: String): Observable<Category> {
        return DIMConversationService.createCategoryObservable(category)
    }

    fun moveCategory(id: String, category: String, callback: DIMVoidCallback) {
        moveCategoryObservable(id, category).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun moveCategoryObservable(id: String, category: String): Completable {
        return DIMConversationService.moveCategoryObservable(id, category)
    }

    /**
     * ids and names travel as two separate lists; the facade does not compare their lengths or
     * pair them, leaving that to the service.
     */
    fun moveBatchCategory(ids: List<String>, names: List<String>, category: String, callback: DIMVoidCallback) {
        moveBatchCategoryObservable(ids, names, category).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun moveBatchCategoryObservable(ids: List<String>, names: List<String>, category: String): Completable {
        return DIMConversationService.moveBatchCategoryObservable(ids, names, category)
    }

    fun updateBatchCategory(data: List<CategoryRequestItem>, callback: DIMCallback<List<Category>>) {
        // buildCollection is used because the service emits List<Category>, so the callback gets
        // the whole list rather than one Category.
        updateBatchCategoryObservable(data).subscribe(DIMObserverWrapper.buildCollection(callback))
    }

    fun updateBatchCategoryObservable(data: List<CategoryRequestItem>): Observable<List<Category>> {
        return DIMConversationService.updateBatchCategoryObservable(data)
    }

    fun deleteCategory(id: String, callback: DIMVoidCallback) {
        deleteCategoryObservable(id).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun deleteCategoryObservable(id: String): Completable {
        return DIMConversationService.deleteCategoryObservable(id)
    }

    fun updateReadLater(id: String, readLater: Boolean, callback: DIMVoidCallback) {
        updateReadLaterObservable(id, readLater).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateReadLaterObservable(id: String, readLater: Boolean): Completable {
        return DIMConversationService.updateReadLaterObservable(id, readLater)
    }

    /**
     * readTs is a Boolean flag here, not a timestamp value, and is forwarded as is.
     */
    fun updateReadTs(id: String, readTs: Boolean, callback: DIMVoidCallback) {
        updateReadTsObservable(id, readTs).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateReadTsObservable(id: String, readTs: Boolean): Completable {
        return DIMConversationService.updateReadTsObservable(id, readTs)
    }

    /**
     * action is a free-form String with no validation in this facade; allowed values are decided
     * by the service.
     */
    fun updateBlockStatus(id: String, action: String, callback: DIMVoidCallback) {
        updateBlockStatusObservable(id, action).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateBlockStatusObservable(id: String, action: String): Completable {
        return DIMConversationService.updateBlockStatusObservable(id, action)
    }

    fun addMembers(id: String, names: List<String>, callback: DIMVoidCallback) {
        // Like the two-argument createGroup, this overload supplies emptyList() for depts before
        // delegating to addMembersObservable.
        addMembersObservable(id, names, emptyList()).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun addMembers(id: String, names: List<String>, depts: List<String>, callback: DIMVoidCallback) {
        addMembersObservable(id, names, depts).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun addMembersObservable(id: String, names: List<String>, depts: List<String>): Completable {
        return DIMConversationService.addMembersObservable(id, names, depts)
    }

    /**
     * Takes a single userId per call despite the plural method name, so removing several users
     * needs one call each.
     */
    fun removeMembers(id: String, userId: String, callback: DIMVoidCallback) {
        removeMembersObservable(id, userId).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun removeMembersObservable(id: String, userId: String): Completable {
        return DIMConversationService.removeMembersObservable(id, userId)
    }

    /**
     * Returns Unit with no callback or reactive type, so the caller gets no completion or error
     * signal from this method.
     */
    fun updateOperationTs(id: String) {
        DIMConversationService.updateOperationTs(id)
    }
}
