/*
 * Groups four optional chat-record criteria; every property starts null and stays null until a
 * caller assigns it.
 */
package com.didi.comlab.horcrux.search.filters

class ChatRecordFilterEx {

    var filterChannels: List<ChatRecordFilterChannel>? = null
    var filterTime: ChatRecordFilterTime? = null
    var filterSends: List<ChatRecordFilterSend>? = null
    var filterMessageType: List<ChatRecordFilterMessageType>? = null
}
