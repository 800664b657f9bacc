/*
 * Groups one team's login state under its subdomain, linking the account, TCP details, OAuth
 * tokens and rights as nested Realm objects.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Session : RealmObject() {

    /**
     * As primary key, one stored Session exists per subdomain.
     */
    @PrimaryKey
    @SerializedName("subdomain")
    var subdomain: String? = null

    /**
     * Filled from the JSON key "user", not "account".
     */
    @SerializedName("user")
    var account: Account? = null

    @SerializedName("tcp")
    var tcp: Tcp? = null

    @SerializedName("oauth")
    var oauth: OAuth? = null

    @SerializedName("rights")
    var rights: RealmList<String>? = null

}
