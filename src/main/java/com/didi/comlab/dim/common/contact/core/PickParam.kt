/*
 * Collects the options of one contact-picking session into a serializable value whose constructor
 * is private, so code makes it through the nested Builder. Callers chain Builder setters, each of
 * which overwrites one field and returns the same Builder, then call build, which reads every
 * field once into a new PickParam. Two values are derived at that point: a missing recent-menu
 * list falls back to department and follow entries, and single-pick is switched off whenever
 * view-only is on. setDynamicDataSource is the exception: it writes straight into shared
 * ContactPicker state rather than into the built object.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import java.io.Serializable

/**
 * Every property is read from the Builder in this constructor, so setter calls made on the Builder
 * after build do not reach an existing PickParam.
 */
class PickParam private constructor(builder: Builder) : Serializable {

    /**
     * String tags compared by value; the RECENT_FUNCTION ones are the entries of
     * recentFunctionMenus, and two of them form its default.
     */
    companion object {

        const val SEARCH_TYPE_MEMBER = "SEARCH_TYPE_MEMBER"
        const val SEARCH_TYPE_CHANNEL = "SEARCH_TYPE_CHANNEL"
        const val SEARCH_TYPE_DIDI_ACCOUNT = "SEARCH_TYPE_DIDI_ACCOUNT"

        const val RECENT_FUNCTION_MY_CHANNEL = "RECENT_FUNCTION_MY_CHANNEL"
        const val RECENT_FUNCTION_MY_DEPARTMENT = "RECENT_FUNCTION_MY_DEPARTMENT"
        const val RECENT_FUNCTION_ORGANIZATION = "RECENT_FUNCTION_ORGANIZATION"
        const val RECENT_FUNCTION_MY_FOLLOW = "RECENT_FUNCTION_MY_FOLLOW"
    }

    val maxCount = builder.maxCount

    val minCount = builder.minCount

    val channelId = builder.channelId

    val deptId = builder.deptId

    val deptPickMaxCount = builder.deptPickMaxCount

    val excludedIdData = builder.excludedIdData

    val forcePickIdData = builder.forcePickId

    /**
     * Declared var, like the two properties below, so the preselected members, channels and block
     * ids can be replaced after build.
     */
    var chooseMemberData = builder.chooseMemberData

    var chooseChannelData = builder.chooseChannelData

    var blockIdData = builder.blockDataId

    val enableShowRecent = builder.enableShowRecent

    /**
     * Only null triggers the fallback, so an explicitly set empty list stays empty. Without a
     * setter call the menus are department then follow, in that order.
     */
    val recentFunctionMenus = builder.recentFunctionMenus
            ?: arrayListOf(RECENT_FUNCTION_MY_DEPARTMENT, RECENT_FUNCTION_MY_FOLLOW)

    val enablePickDepartment = builder.enablePickDepart

    val topTitle = builder.topTitle

    val searchPlaceHolder = builder.searchPlaceHolder

    val searchTypes = builder.searchTypes

    val isOnlySearch = builder.isOnlySearch

    val isOnlyView = builder.isOnlyView

    val isCountAsConversation = builder.isCountAsConversation

    val isShowLimitCount = builder.isShowLimitCount

    val isOnlyChannelMember = builder.isOnlyChannelMember

    /**
     * View-only wins. For example, setOnlyView(true).setIsSinglePick(true) yields false. Because
     * this is computed at build, the order of the two setter calls does not matter.
     */
    val isSinglePick = !isOnlyView && builder.isSinglePick


    class Builder {

        /**
         * Defaults used when no setter is called: at most 1000 picks and no minimum.
         */
        internal var maxCount = 1000

        internal var minCount = 0

        internal var channelId: String? = null

        internal var deptId: String? = null

        /**
         * Stays -1 unless setDeptPickMaxCount is called; no range check is made here, as with
         * maxCount and minCount.
         */
        internal var deptPickMaxCount: Int = -1

        internal var chooseMemberData: List<Member>? = null

        internal var chooseChannelData: List<Channel>? = null

        internal var excludedIdData: List<String>? = null

        internal var forcePickId: List<String>? = null

        internal var blockDataId: List<String>? = null

        internal var enableShowRecent = true

        internal var enablePickDepart = true

        internal var topTitle: String? = ""

        internal var recentFunctionMenus: List<String>? = null

        internal var searchPlaceHolder: String? = null

        internal var searchTypes: List<String>? = null

        internal var isOnlySearch = false

        internal var isOnlyView = false

        internal var isCountAsConversation = false

        internal var isShowLimitCount = false

        internal var isOnlyChannelMember = false

        internal var isSinglePick = false

        fun setIsSinglePick(isSinglePick: Boolean): Builder {
            this.isSinglePick = isSinglePick
            return this
        }

        fun setOnlyPickChannelMember(isOnlyChannelMember: Boolean): Builder {
            this.isOnlyChannelMember = isOnlyChannelMember
            return this
        }

        /**
         * Stores nothing in the Builder. It assigns the shared ContactPicker.dynamicDataSource at
         * once, so the change happens even if build is never called, and any code reading that
         * value afterwards sees it.
         */
        fun setDynamicDataSource(dataSource: ContactDynamicDataSource): Builder {
            ContactPicker.dynamicDataSource = dataSource
            return this
        }

        fun setCountAsConversation(isCountAsConversation: Boolean): Builder {
            this.isCountAsConversation = isCountAsConversation
            return this
        }

        fun showLimitCount(isShowLimitCount: Boolean): Builder {
            this.isShowLimitCount = isShowLimitCount
            return this
        }

        fun setOnlySearch(isOnlySearch: Boolean): Builder {
            this.isOnlySearch = isOnlySearch
            return this
        }

        /**
         * Replaces any earlier list rather than appending to it, as the other add methods do too.
         */
        fun addForcePickIdInfo(ids: List<String>): Builder {
            forcePickId = ids
            return this
        }

        fun setOnlyView(isOnlyView: Boolean): Builder {
            this.isOnlyView = isOnlyView
            return this
        }

        fun setEnablePickDepartment(enablePickDepart: Boolean): Builder {
            this.enablePickDepart = enablePickDepart
            return this
        }

        fun setEnableShowRecent(enableShowRecent: Boolean): Builder {
            this.enableShowRecent = enableShowRecent
            return this
        }

        fun setRecentFunctionMenus(menus: List<String>): Builder {
            recentFunctionMenus = menus
            return this
        }

        fun setSearchTypes(searchTypes: List<String>): Builder {
            this.searchTypes = searchTypes
            return this
        }

        /**
         * Not checked against minCount. For example, maxCount(1) with minCount(2) is accepted as
         * is.
         */
        fun maxCount(maxCount: Int): Builder {
            this.maxCount = maxCount
            return this
        }

        fun minCount(minCount: Int): Builder {
            this.minCount = minCount
            return this
        }

        fun setChannelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }

        fun setDeptId(deptId: String): Builder {
            this.deptId = deptId
            return this
        }

        fun addExcludedIdInfo(info: List<String>): Builder {
            this.excludedIdData = info
            return this
        }

        fun addChoosedMemberData(data: List<Member>): Builder {
            chooseMemberData = data
            return this
        }

        fun addBlockIdInfo(blockIds: List<String>): Builder {
            blockDataId = blockIds
            return this
        }

        fun addChoosedChannelData(data: List<Channel>): Builder {
            chooseChannelData = data
            return this
        }

        fun setDeptPickMaxCount(deptPickMaxCount: Int): Builder {
            this.deptPickMaxCount = deptPickMaxCount
            return this
        }

        fun setTitleName(topTitle: String?): Builder {
            this.topTitle = topTitle
            return this
        }

        fun setSearchPlaceHolder(placeholder: String): Builder {
            this.searchPlaceHolder = placeholder
            return this
        }

        /**
         * Each call makes a new PickParam from the Builder's current values, so one Builder can
         * produce several objects.
         */
        fun build(): PickParam {
            return PickParam(this)
        }
    }
}
