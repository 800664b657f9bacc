/*
 * Realm record of an attachment's color, text, url and title plus its images, which start as an
 * empty list.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmList
import io.realm.RealmObject

open class Attachment: RealmObject() {

    var color: String? = null
    var text: String? = null
    var url: String? = null
    var title: String? = null
    var images: RealmList<BearyImage> = RealmList()
}
