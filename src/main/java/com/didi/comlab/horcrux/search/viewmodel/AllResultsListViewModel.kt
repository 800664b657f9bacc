/*
 * Turns one search response into the ordered list of sections for the combined "all results" list.
 * getSearchType supplies the all-category search type, isEnableLoadMore turns paging off, and
 * handleResult builds one Results section for each non-empty category before passing the list to
 * loadDataComplete. When SearchTypeHelper.isDChat() is true, the sections follow the order of the
 * response's all.results array, and each entry's item payload is parsed with Gson. Otherwise they
 * come from fixed typed fields in a set order, with exact matches placed ahead of fuzzy ones.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.viewbean.Results
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User
import com.google.gson.reflect.TypeToken

/**
 * The adapter is typed on Results<*> because one list mixes sections whose dataList holds
 * different bean types (User, Group, Tools and others).
 */
class AllResultsListViewModel(context: IFragmentContext, val adapter: IAdapter<Results<*>>) : BaseResultsListViewModel<Results<*>>(context, adapter) {

    override fun getSearchType(): String {
        return SearchTypeHelper.getAllSearchType()
    }

    /**
     * Load-more is disabled because one response carries every category's items, so there is never
     * a second page to request.
     */
    override fun isEnableLoadMore() = false

    /**
     * Builds sections only from the resultEntity passed in, and passes complete through unchanged.
     * Each call produces a fresh list, so nothing from an earlier response is kept here.
     */
    override fun handleResult(complete: Boolean, resultEntity: ResultEntity) {
        // Sections are added in display order. An empty list can still reach loadDataComplete when
        // no category has items.
        val resultList = mutableListOf<Results<*>>()
        // In this branch the server controls the section order through the all.results array. In
        // the else branch the order is fixed by the sequence of blocks below.
        if (SearchTypeHelper.isDChat()) {
            resultEntity.all?.let { all ->

                all.results?.forEach { data ->
                    when (data.type) {
                        "accounts" -> {
                            // A null items payload skips the category. Any data.type not matched
                            // below is also ignored without adding a section.
                            data.items?.also { items ->
                                val list: List<Assistant> = GsonSingleton.get().fromJson(items, object : TypeToken<List<Assistant>>() {}.type)
                                // Gson's result is checked for null or empty before use, so a
                                // payload that yields nothing adds no section.
                                if (!list.isNullOrEmpty()) {
                                    resultList.add(Results<Assistant>().apply {
                                        this.category = context.getString(R.string.feature)
                                        // Plural server keys are mapped to singular section types
                                        // ("accounts" becomes "account"). Code that reads
                                        // Results.type must use these singular values, not the
                                        // server keys.
                                        this.type = "account"
                                        this.total = data.total
                                        this.dataList = list
                                    })
                                }
                            }
                        }
                        "tools" -> {
                            data.items?.also { items ->
                                val list: List<Tools> = GsonSingleton.get().fromJson(items, object : TypeToken<List<Tools>>() {}.type)
                                if (!list.isNullOrEmpty()) {
                                    resultList.add(Results<Tools>().apply {
                                        this.category = context.getString(R.string.tools)
                                        this.type = "tool"
                                        this.total = data.total
                                        this.dataList = list
                                    })
                                }
                            }
                        }
                        "users" -> {
                            data.items?.also { items ->
                                val list: List<User> = GsonSingleton.get().fromJson(items, object : TypeToken<List<User>>() {}.type)
                                if (!list.isNullOrEmpty()) {
                                    resultList.add(Results<User>().apply {
                                        // The loosen flag picks the label pair. A fuzzy result
                                        // gets the singular "user" label plus the fuzzy-query
                                        // note. An exact result gets the plural label and an empty
                                        // categoryContent, which overwrites any earlier value.
                                        if (data.loosen) {
                                            category = context.getString(R.string.user)
                                            categoryContent = context.getString(R.string.fuzzy_query)
                                        } else {
                                            category = context.getString(R.string.users)
                                            categoryContent = ""
                                        }
                                        total = data.total
                                        this.type = "user"
                                        this.dataList = list
                                    })
                                }
                            }
                        }
                        "channels" -> {
                            data.items?.also { items ->
                                val list: List<Group> = GsonSingleton.get().fromJson(items, object : TypeToken<List<Group>>() {}.type)
                                if (!list.isNullOrEmpty()) {
                                    resultList.add(Results<Group>().apply {
                                        // Channels follow the same exact/fuzzy labelling rule as
                                        // users, and both map to the "my_group" section type.
                                        if (data.loosen) {
                                            category = context.getString(R.string.my_group)
                                            categoryContent = context.getString(R.string.fuzzy_query)
                                        } else {
                                            category = context.getString(R.string.my_groups)
                                            categoryContent = ""
                                        }
                                        total = data.total
                                        this.type = "my_group"
                                        this.dataList = list
                                    })
                                }
                            }
                        }
                        "official_accounts" -> {
                            data.items?.also { items ->
                                val list: List<OfficialAccount> = GsonSingleton.get().fromJson(items, object : TypeToken<List<OfficialAccount>>() {}.type)
                                if (!list.isNullOrEmpty()) {
                                    // Unlike most categories here, the section type keeps the
                                    // server's plural key "official_accounts".
                                    resultList.add(Results<OfficialAccount>().apply { this.category = context.getString(R.string.official_account);type = "official_accounts";total=data.total;dataList = list })
                                }
                            }
                        }
                        "vchannels" -> {
                            data.items?.also { items ->
                                val list: List<ChatRecord> = GsonSingleton.get().fromJson(items, object : TypeToken<List<ChatRecord>>() {}.type)
                                if (!list.isNullOrEmpty()) {
                                    resultList.add(Results<ChatRecord>().apply {
                                        this.category = context.getString(R.string.chat_record); type = "vchannel"; total = data.total; dataList = list })
                                }
                            }
                        }

                        "publicgroups" -> {
                            // Public groups pass a second check on SearchSdk's
                            // searchParams.isDChat, separate from SearchTypeHelper.isDChat(). The
                            // section appears only when both are true.
                            if(SearchSdk.from().searchParams.isDChat) {
                                data.items?.also { items ->
                                    val list: List<Group> = GsonSingleton.get().fromJson(items, object : TypeToken<List<Group>>() {}.type)
                                    if (!list.isNullOrEmpty()) {
                                        resultList.add(Results<Group>().apply {
                                            this.category = context.getString(R.string.public_group)
                                            this.type = "public_group"
                                            this.total = data.total
                                            this.dataList = list
                                        })
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } else {
            // The users block is visited twice with opposite loosen checks, here and further down.
            // Exactly one of the two adds a section. For example, exact users appear near the top,
            // but the same users with loosen=true appear after tools instead.
            resultEntity.users?.apply {
                // Sections in this branch never set total, so they keep whatever default Results
                // gives it.
                if (!loosen) {
                    items?.takeIf { it.isNotEmpty() }?.also {
                        resultList.add(Results<User>().apply {
                            category = context.getString(R.string.users)
                            categoryContent = ""
                            type = "user"
                            dataList = it
                        })
                    }
                }
            }
            // Channels use the same split: exact matches here, and fuzzy matches in the later
            // block, after the tools section.
            resultEntity.channels?.apply {
                if (!loosen) {
                    items?.takeIf { it.isNotEmpty() }?.also {
                        resultList.add(Results<Group>().apply {
                            category = context.getString(R.string.my_groups)
                            categoryContent = ""
                            type = "my_group"
                            dataList = it
                        })
                    }
                }
            }

            // Public groups come right after the exact-match sections, and only when the SDK's
            // search params mark the DChat case.
            if(SearchSdk.from().searchParams.isDChat){
                resultEntity.publicgroups?.also { publicgroups ->
                    publicgroups.items?.takeIf { it.isNotEmpty() }?.also {
                        resultList.add(Results<Group>().apply {
                            this.category = context.getString(R.string.public_group)
                            type = "public_group"
                            dataList = it
                        })
                    }
                }
            }

            // Items here are already typed lists on resultEntity, so no Gson parsing is needed in
            // this branch. Empty lists are dropped by takeIf.
            resultEntity.accounts?.also {
                it.items?.takeIf { it.isNotEmpty() }?.also {
                    resultList.add(Results<Assistant>().apply {
                        this.category = context.getString(R.string.feature)
                        type = "account"
                        dataList = it
                    })
                }
            }
            resultEntity.tools?.also {
                it.items?.takeIf { it.isNotEmpty() }?.also {
                    resultList.add(Results<Tools>().apply {
                        category = context.getString(R.string.tools)
                        type = "tool"
                        dataList = it
                    })
                }
            }
            // Second pass over users, adding them only when loosen is true. Fuzzy matches
            // therefore rank below exact users, groups, accounts and tools.
            resultEntity.users?.apply {
                if (loosen) {
                    items?.takeIf { it.isNotEmpty() }?.also {
                        resultList.add(Results<User>().apply {
                            category = context.getString(R.string.user)
                            categoryContent = context.getString(R.string.fuzzy_query)
                            type = "user"
                            dataList = it
                        })
                    }
                }
            }
            // Fuzzy channel matches get the singular "my group" label plus the fuzzy-query note.
            resultEntity.channels?.apply {
                if (loosen) {
                    items?.takeIf { it.isNotEmpty() }?.also {
                        resultList.add(Results<Group>().apply {
                            category = context.getString(R.string.my_group)
                            categoryContent = context.getString(R.string.fuzzy_query)
                            type = "my_group"
                            dataList = it
                        })
                    }
                }
            }
            // Official accounts and chat records always come last in this branch, after all
            // fuzzy-match sections.
            resultEntity.officialAccounts?.apply {
                items?.takeIf { it.isNotEmpty() }?.also {
                    resultList.add(Results<OfficialAccount>().apply {
                        category = context.getString(R.string.official_account)
                        type = "official_accounts"
                        dataList = it
                    })
                }
            }
            resultEntity.vchannels?.apply {
                items?.takeIf { it.isNotEmpty() }?.also {
                    resultList.add(Results<ChatRecord>().apply {
                        category = context.getString(R.string.chat_record)
                        type = "vchannel"
                        dataList = it
                    })
                }
            }
        }

        // A trailing "discover" section with a tip is added only when isDChat() is true and at
        // least one real section exists. For example, all.results containing non-empty "users" and
        // "tools" entries gives three entries: users, tools, discover. An empty response gets no
        // discover entry. The section has no dataList, hence Results<Unit>.
        if (SearchTypeHelper.isDChat() && resultList.size > 0) {
            resultList.add(Results<Unit>().apply {
                category = context.getString(R.string.discover)
                type = "discover"
                description = context.getString(R.string.tip_internal_search)
            })
        }
        // Sets a single page, which matches load-more being disabled above.
        mTotalPage = 1;
        // Hands the finished sections and the complete flag to the base class, which receives the
        // whole list in one call.
        loadDataComplete(complete, resultList)
    }
}
