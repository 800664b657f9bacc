package com.didi.comlab.horcrux.chat.message.action.handler

/**
 * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which needs the Long suffix
 * to avoid Int overflow.
 */
const val MONTH_MILLIS = 30 * 24 * 60 * 60 * 1000L
