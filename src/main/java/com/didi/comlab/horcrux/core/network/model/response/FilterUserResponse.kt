/*
 * Carries filtered users as a list of names and a list of uids, either of which may be null.
 */
package com.didi.comlab.horcrux.core.network.model.response

class FilterUserResponse {
    var names: List<String>? = null
    var uids: List<String>? = null
}
