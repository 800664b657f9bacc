/*
 * Realm-stored department entry; all four strings are nullable and default to null.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class MemberDepartment : RealmObject() {
    var deptId: String?=null
    var name: String?=null
    var id: String?=null
    var depId: String?=null
}
