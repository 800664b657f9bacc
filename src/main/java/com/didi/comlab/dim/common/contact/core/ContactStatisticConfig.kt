/*
 * Declares hooks for reporting contact-picking actions: selecting, viewing and deleting picks,
 * switching and navigating departments, and exiting. The search hooks carry the current tab type,
 * the search content and the result count, and the click hook also gets the selection state and
 * cursor.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel

interface ContactStatisticConfig {
    fun selectRecentChat()

    fun switchDepartment()

    fun viewRecentFunction(type: String)

    fun selectAll(selectAll: Boolean, isSearch: Boolean)

    fun viewSelected()

    fun deleteSelected()

    fun selectData(select: Boolean, data: BaseContactModel)

    fun navigateDepartment()

    fun statisticBeginToSearch(currentType: String,
                               searchType: String?,
                               searchContent: String,
                               searchResultNum: Int)

    fun statisticClickSearchData(searchContent: String,
                                 select: Boolean,
                                 data: BaseContactModel,
                                 currentType: String,
                                 cursor: Int,
                                 searchResultNum: Int)

    fun statisticTabToChange(searchContent: String,
                             currentType: String,
                             nextType: String,
                             searchResultNum: Int)

    fun exit()
}
