/*
 * Realm record for a link with title, text, image, a non-null url and an optional source.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class MessageLink: RealmObject() {
    var title: String? = null
    var text: String? = null
    var image: String? = null
    var url: String = ""
    var source: MessageLinkSource? = null
}
