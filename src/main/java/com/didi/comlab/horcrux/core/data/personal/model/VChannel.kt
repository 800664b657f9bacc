/*
 * Declares the identity, label and avatar fields a Realm-backed channel exposes.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmModel

interface VChannel : RealmModel {
    var id: String
    var displayName: String?
    var vchannelId: String
    var avatarUrl: String?
}
