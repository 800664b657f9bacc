/*
 * Declares a Realm library module that groups the eight account-level model classes, so a Realm
 * configuration can include these schemas as one unit.
 */
package com.didi.comlab.horcrux.core.data.global

import com.didi.comlab.horcrux.core.data.global.model.Account
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo
import com.didi.comlab.horcrux.core.data.global.model.Location
import com.didi.comlab.horcrux.core.data.global.model.OAuth
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.global.model.Tcp
import com.didi.comlab.horcrux.core.data.global.model.Team
import io.realm.annotations.RealmModule

/**
 * Every class listed here must be a RealmObject subclass, and a new model is added to the schema
 * only when it is listed here.
 */
@RealmModule(library = true, classes = [Account::class, AccountPreference::class, OAuth::class,
    Session::class, Tcp::class, Team::class, Location::class, DepartmentInfo::class])
class GlobalModule
