/*
 * Loads a channel's members from the picker's configured static data source, keeps the full
 * sectioned list in memory, and filters it locally as the search keyword changes. The screen gets
 * results only through IChannelMemberContext: updateMemberSection receives the rows and
 * updateSearchMode switches between search and full display. Searching and resetting both read the
 * list that fetchChannelData stores.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChannelMemberViewModel private constructor(context: IChannelMemberContext) : DIMBaseViewModel<IChannelMemberContext>(context) {

    companion object {
        fun newInstance(context: IChannelMemberContext): ChannelMemberViewModel {
            return ChannelMemberViewModel(context)
        }
    }

    /**
     * Full sectioned list from the latest emission. Searches filter a copy of it, and clearing the
     * keyword shows it again unchanged.
     */
    private val mOriginData = ArrayList<ContactSectionModel>()

    /**
     * Bound loading indicator. It is VISIBLE from the moment the member fetch is subscribed until
     * the fetch ends or is disposed. The setter notifies data binding on every assignment.
     */
    var loadingVisibility = View.GONE
        set(visibility) {
            field = visibility
            notifyPropertyChanged(BR.loadingVisibility)
        }

    val onKeywordChangeListener: ContactSearchView.OnKeywordChangeListener = object : ContactSearchView.OnKeywordChangeListener {
        override fun onChange(keyword: String) {
            // Clearing the search box restores the full list and leaves search mode. Any other
            // keyword starts a new background filter.
            if (keyword.isEmpty()) {
                resetSearchState()
            } else {
                searchData(keyword)
            }
        }
    }

    private fun searchData(keyword: String) {
        // This copy is taken on the calling thread, so the background filter iterates a fixed list
        // even if a fetch replaces mOriginData in the meantime.
        val originData = ArrayList<ContactSectionModel>(mOriginData)
        val disposable = Single.create<List<ContactSectionModel>> {
            val searchData = ArrayList<ContactSectionModel>()
            val letterIndex = ArrayList<String>()
            originData.forEach {
                (it.t as ContactModelWrapper<Member>?)?.apply {
                    data?.apply {
                        // A member matches when its user name or nick name contains the keyword,
                        // or when the keyword contains its head letter. Matching is case
                        // sensitive.
                        if (userName.contains(keyword) || keyword.contains(headLetter) || nickName.contains(keyword)) {
                            val letter = if(isChannelOwner) context.getString(R.string.contact_channel_owner_flag) else headLetter.toString()
                            // A header is added the first time a letter appears, so matches keep
                            // their original order. For example, matches Bob and then Ben, both
                            // with head letter B, give a B header, Bob, Ben. The channel owner is
                            // grouped under the owner flag string instead of its letter.
                            if (!letterIndex.contains(letter)) {
                                searchData.add(ContactSectionModel(true, letter))
                                letterIndex.add(letter)
                            }
                            searchData.add(it)
                        }
                    }
                }
            }
            it.onSuccess(searchData)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    context.updateMemberSection(it, false)
                    context.updateSearchMode(true)
                }, {
                    ExceptionHandler.handle(it)
                })

        disposable.addToDisposables()
    }

    private fun resetSearchState() {
        context.updateMemberSection(mOriginData, false)
        context.updateSearchMode(false)
    }

    fun fetchChannelData(contactPickerViewModel: ContactPickerViewModel, channelID: String?) {
        // With no channel ID there is nothing to load, and the loading indicator stays hidden.
        if (channelID.isNullOrEmpty()) {
            return
        }

        val sources = ContactPicker.getPickerConfig()?.staticDataSource
        val flowable = if (sources != null) {
            sources.getChannelMemberById(channelID)
        } else {
            null
        }
        val disposable = flowable!!.map {
            // Each emission becomes a pair: first the sectioned member rows, then the side bar
            // sections.
            ContactDataHelper.convertMemberDataToSectionData(contactPickerViewModel, it)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingVisibility = View.VISIBLE
                }
                .doFinally {
                    loadingVisibility = View.GONE
                }
                .subscribe({
                    // The stored list is replaced, not appended to, so later searches filter the
                    // newest emission.
                    mOriginData.clear()
                    mOriginData.addAll(it.first)
                    context.updateMemberSection(it.first, true)
                    context.updateSideBarData(it.second)
                }, {
                    ExceptionHandler.handle(context.activity, it)
                })
        disposable.addToDisposables()
    }

}
