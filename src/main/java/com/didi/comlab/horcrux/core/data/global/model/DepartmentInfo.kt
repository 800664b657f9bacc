/*
 * A Realm object for one department entry in Account.departmentInfo; every field is nullable.
 */
package com.didi.comlab.horcrux.core.data.global.model

import io.realm.RealmObject

open class DepartmentInfo: RealmObject() {

    var deptId: String? = null

    var name: String? = null

    var id: String? = null

    var depId: String? = null

}
