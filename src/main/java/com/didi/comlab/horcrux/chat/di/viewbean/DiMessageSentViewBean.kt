package com.didi.comlab.horcrux.chat.di.viewbean

//发出的信息
data class DiMessageSentViewBean(val id: String,
                                 val content: CharSequence,
                                 val createTime: String,
                                 val createTs: Long,
                                 var replyBrief: String,
                                 val messageKey: String)
