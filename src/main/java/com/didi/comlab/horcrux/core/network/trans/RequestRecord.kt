/*
 * Identifies a request by its method and by its URL with any query string removed, so records
 * differing only in query parameters are equal; retryTimes is a mutable counter left out of that
 * comparison.
 */
package com.didi.comlab.horcrux.core.network.trans

class RequestRecord(
    val url: String, val method: String) {


    var retryTimes: Int = 0

    /**
     * For "host/path?a=1" this gives "host/path"; a URL with no "?" is kept whole.
     */
    val pureUrl = url.split("?")[0]

    override fun equals(other: Any?): Boolean {

        if (other != null && other is RequestRecord) {
            return pureUrl==other.pureUrl&&method==other.method
        }
        return false
    }

    // Only the fields compared in equals() take part in the hash
    override fun hashCode(): Int {
        var result = pureUrl.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }


}
