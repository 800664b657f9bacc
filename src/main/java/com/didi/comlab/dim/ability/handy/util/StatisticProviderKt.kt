/*
 * Defines two event-name constants, exposed to Java through the StatisticProviderKt class.
 */
@file:JvmName("StatisticProviderKt")

package com.didi.comlab.dim.ability.handy.util

const val EVENT_TECH_HANDY_ACTION_START_HANDLE = "tech_handy_action_start_handle"
const val EVENT_TECH_HANDY_ACTION_END_RESULT = "tech_handy_action_end_result"
