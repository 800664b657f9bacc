/*
 * Carries the options for a contact picking screen as one serializable value. Because the
 * constructor is private, callers must go through the nested Builder: they chain setters, each of
 * which stores one value and returns the same Builder, then call build. build reads every builder
 * field once into the new PickParam, so later setter calls never change an instance that is
 * already built. List fields keep the very list objects that were passed in, and setDataSource
 * alone writes to shared ContactCore state instead of the builder.
 */
package com.didichuxing.contactcore.core

import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.data.model.Channel
import com.didichuxing.contactcore.data.model.Member

import java.io.Serializable

/**
 * Being Serializable means every held value must serialize too; the Member and Channel lists
 * qualify through their own Serializable declarations.
 */
class PickParam private constructor(builder: Builder) : Serializable {
    /**
     * 选择成员时是否是单选（仅查看时始终为false）
     */
    val isSinglePick: Boolean = !builder.isOnlyView && builder.isSinglePick

    /**
     * 业务线传入可以选取的数量
     */
    val maxCount: Int = builder.maxCount
    /**
     * Taken from the builder with default 0; nothing compares it with maxCount, so a minCount
     * above maxCount passes through unchanged.
     */
    val minCount: Int = builder.minCount

    /**
     * 频道id
     */
    val channelId: String? = builder.channelId

    /**
     * 部门id
     */
    val deptId: String? = builder.deptId

    /**
     * 部门点击最大数量
     */
    val deptPickMaxCount: Int = builder.deptPickMaxCount

    /**
     * 需要过滤的人
     */
    val excludedIdData: List<String>? = builder.excludedIdData

    /**
     * 必须选择的人
     */
    val forcePickIdData: List<String>? = builder.forcePickIdData

    /**
     * 选择成员后默认选中的数据
     */
    var chooseMemberData: List<Member>? = builder.chooseMemberData

    /**
     * 默认选中的channel
     */
    var chooseChannelData: List<Channel>? = builder.chooseChannelData

    /**
     * 限制不能选中的id
     */
    var blockIdData: MutableList<String>? = builder.blockIdData

    /**
     * 是否显示recent menu
     */
    val enableShowRecent: Boolean = builder.enableShowRecent

    /**
     * recent menu
     * 不传将使用默认列表
     */
    val recentFunctionMenus: List<String> = builder.recentFunctionMenus
            ?: listOf(RECENT_FUNCTION_MY_DEPARTMENT, RECENT_FUNCTION_MY_FOLLOW)

    /**
     * 是否可以选择部门
     */
    val enablePickDepartment: Boolean = builder.enablePickDepartment

    /**
     * 选人顶部标题
     */
    val topTitle: String? = builder.topTitle

    /**
     * 搜索框输入提示
     */
    val searchPlaceHolder: String? = builder.searchPlaceHolder

    /**
     * 搜索类型列表
     */
    val searchTypes: List<String>? = builder.searchTypes

    /**
     * 只显示搜索框
     */
    val isOnlySearch: Boolean = builder.isOnlySearch

    /**
     * 只查看成员信息，无选择功能
     */
    val isOnlyView: Boolean = builder.isOnlyView

    /**
     * 选择的成员数计入会话
     */
    val isCountAsConversation = builder.isCountAsConversation

    /**
     * 展示选择数量上限
     */
    val isShowLimitCount = builder.isShowLimitCount

    /**
     * 只显示当前频道的成员
     */
    val isOnlyChannelMember = builder.isOnlyChannelMember

    /**
     * These are plain strings meant for searchTypes and recentFunctionMenus, but those fields
     * accept any string, so nothing restricts callers to these values.
     */
    companion object {
        const val SEARCH_TYPE_MEMBER = "SEARCH_TYPE_MEMBER"
        const val SEARCH_TYPE_DIDI_ACCOUNT = "SEARCH_TYPE_DIDI_ACCOUNT"
        const val SEARCH_TYPE_CHANNEL = "SEARCH_TYPE_CHANNEL"

        /**
         * RECENT_FUNCTION_MY_DEPARTMENT and then RECENT_FUNCTION_MY_FOLLOW form
         * recentFunctionMenus whenever the builder's list is still null.
         */
        const val RECENT_FUNCTION_MY_DEPARTMENT = "RECENT_FUNCTION_MY_DEPARTMENT"
        const val RECENT_FUNCTION_MY_CHANNEL = "RECENT_FUNCTION_MY_CHANNEL"
        const val RECENT_FUNCTION_MY_FOLLOW = "RECENT_FUNCTION_MY_FOLLOW"
        const val RECENT_FUNCTION_ORGANIZATION = "RECENT_FUNCTION_ORGANIZATION"
    }

    /**
     * Each field is internal with a private setter, so code in this module can read it but only
     * the chained setters below change it.
     */
    class Builder {
        /**
         * This limit applies when setMaxCount is never called; no setter checks the range of any
         * count.
         */
        internal var maxCount = 1000
            private set

        internal var channelId: String? = null
            private set

        internal var deptId: String? = null
            private set

        internal var excludedIdData: List<String>? = null
            private set

        internal var chooseMemberData: List<Member>? = null
            private set

        internal var chooseChannelData: List<Channel>? = null
            private set

        /**
         * Starts at -1 and is copied into PickParam unchanged unless setDeptPickMaxCount replaces
         * it.
         */
        internal var deptPickMaxCount = -1
            private set

        internal var enableShowRecent = true
            private set

        /**
         * Stays null unless set, in which case PickParam substitutes the department and follow
         * menus; an explicitly set empty list is not null, so it stays empty.
         */
        internal var recentFunctionMenus: List<String>? = null
            private set

        /**
         * The caller's own mutable list object is kept, so changes the caller later makes to that
         * list also appear in the built PickParam.
         */
        internal var blockIdData: MutableList<String>? = null
            private set

        internal var forcePickIdData: List<String>? = null
            private set

        internal var minCount = 0
            private set

        internal var enablePickDepartment = true
            private set

        /**
         * Unlike the other text fields this starts as an empty string, and setTopTitle is the only
         * setter taking a nullable value, so topTitle becomes null only when null is passed
         * explicitly.
         */
        internal var topTitle: String? = ""
            private set

        internal var searchPlaceHolder: String? = null
            private set

        internal var searchTypes: List<String>? = null
            private set

        internal var isOnlySearch = false
            private set

        internal var isOnlyView = false
            private set

        internal var isShowLimitCount = false
            private set
        internal var isCountAsConversation = false
            private set

        internal var isOnlyChannelMember = false
            private set

        /**
         * PickParam.isSinglePick is true only when this flag is true and isOnlyView is false; for
         * example, single pick together with only view yields false.
         */
        internal var isSinglePick = false
            private set

        fun setSinglePick(singlePick: Boolean): Builder {
            this.isSinglePick = singlePick
            return this
        }

        fun setOnlyChannelMember(onlyChannelMember: Boolean): Builder {
            this.isOnlyChannelMember = onlyChannelMember
            return this
        }

        /**
         * This leaves the builder untouched and assigns ContactCore.ContactCoreHolder.dataSource
         * at call time, so it takes effect even if build is never called, a later call replaces
         * it, and it is not carried inside the PickParam.
         */
        fun setDataSource(dataSource: PickCallbackHolder): Builder {
            ContactCore.ContactCoreHolder.dataSource = dataSource
            return this
        }

        fun setCountAsConversation(countAsConversation: Boolean): Builder {
            this.isCountAsConversation = countAsConversation
            return this
        }

        fun setShowLimitCount(showLimitCount: Boolean): Builder {
            this.isShowLimitCount = showLimitCount
            return this
        }

        fun setOnlySearch(onlySearch: Boolean): Builder {
            this.isOnlySearch = onlySearch
            return this
        }

        fun setForcePickIdData(ids: List<String>): Builder {
            this.forcePickIdData = ids
            return this
        }

        fun setOnlyView(onlyView: Boolean): Builder {
            this.isOnlyView = onlyView
            return this
        }

        fun setEnablePickDepartment(enable: Boolean): Builder {
            this.enablePickDepartment = enable
            return this
        }

        fun setEnableShowRecent(enable: Boolean): Builder {
            this.enableShowRecent = enable
            return this
        }

        fun setRecentFunctionMenus(menus: List<String>): Builder {
            this.recentFunctionMenus = menus
            return this
        }

        fun setSearchTypes(searchTypes: List<String>): Builder {
            this.searchTypes = searchTypes
            return this
        }

        fun setMaxCount(maxCount: Int): Builder {
            this.maxCount = maxCount
            return this
        }

        fun setMinCount(minCount: Int): Builder {
            this.minCount = minCount
            return this
        }

        fun setChannelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }

        fun setExcludedIdData(info: List<String>): Builder {
            excludedIdData = info
            return this
        }

        /**
         * Stores the list reference as given; PickParam exposes it as a var, so the preselected
         * members can still be replaced after build.
         */
        fun setChooseMemberData2(data: List<Member>): Builder {
            chooseMemberData = data
            return this
        }

        /**
         * PickParam keeps this same MutableList, so code holding the built PickParam can add or
         * remove blocked ids in place.
         */
        fun setBlockIdData2(blockIds: MutableList<String>): Builder {
            blockIdData = blockIds
            return this
        }

        fun setChooseChannelData2(data: List<Channel>): Builder {
            chooseChannelData = data
            return this
        }

        fun setDeptPickMaxCount(deptPickMaxCount: Int): Builder {
            this.deptPickMaxCount = deptPickMaxCount
            return this
        }

        fun setTopTitle(topTitle: String?): Builder {
            this.topTitle = topTitle
            return this
        }

        /**
         * Each call builds a new PickParam from the builder's current values, so one builder can
         * produce several differing instances between setter calls.
         */
        fun build(): PickParam {
            return PickParam(this)
        }
    }
}
