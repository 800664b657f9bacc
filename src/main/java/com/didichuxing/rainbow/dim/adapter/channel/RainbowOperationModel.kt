/*
 * Holds the display data for one operation entry: titles, progress text, jump target, close
 * options, end time, status and activity id.
 */
package com.didichuxing.rainbow.dim.adapter.channel

/**
 * Every field can be left out; the numeric flags default to -1, the text fields to null and isShow
 * to false.
 */
data class RainbowOperationModel(
    val type: String? = null,
    val operationTitle: String? = null,
    val operationTitleImageUrl: String? = null,
    val title: String? = null,
    val processSubTitle: String? = null,
    val processNum: String? = null,
    val processTitle: String? = null,
    val isJump: Int? = -1,
    val jumpType: Int? = -1,
    val jumpUrl: String? = null,
    val jumpText: String? = null,
    val closeText: String? = null,
    val endTime: Long? = -1,
    val isClose: Int? = -1,
    val closeShow: Array<String>? = null,
    val status: String? = null,
    val activityId: String? = null,
    val isShow: Boolean = false,
)
