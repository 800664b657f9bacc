package com.didi.comlab.horcrux.core.data.extension

/**
 * 消息的 diType 取值
 */
object MessageDiType {

    /** 对消息发送者 */
    const val SENDER = 1

    /** 对消息接收者 */
    const val RECEIVER = 2

    /** 默认值 */
    const val DEFAULT = 0
}
