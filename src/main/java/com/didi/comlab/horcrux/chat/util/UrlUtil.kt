/*
 * Adds a parameter to a URL string and parses a URL's query into a map, both by plain string
 * splitting with no percent-encoding or decoding.
 */
package com.didi.comlab.horcrux.chat.util

import android.text.TextUtils

object UrlUtil {

    fun addParam(originalUrl: String, key: String, value: String): String {
        var index = originalUrl.indexOf('?')
        val hash = originalUrl.indexOf('#')
        // A '?' inside the fragment does not start a query.
        if (hash != -1 && index > hash) index = -1
        val url: String
        // Without a query, the pair goes before any fragment: with key k and value v, "a#f"
        // becomes "a?k=v#f" and "a" becomes "a?k=v".
        if (index == -1) {
            url = if (hash == -1) {
                "$originalUrl?$key=$value"
            } else {
                "${originalUrl.substring(0, hash)}?$key=$value${originalUrl.substring(hash)}"
            }
        } else {
            val first = originalUrl.substring(0, index + 1)
            val second = originalUrl.substring(index + 1)
            // The new pair is put first in the existing query, so "a?x=1" gives "a?k=v&x=1".
            url = "$first$key=$value&$second"
        }
        return url
    }

    fun parserUrl(url: String): Map<String, String> {
        val retMap = HashMap<String, String>()
        val truncUrl = truncateUrlPage(url)
        if (truncUrl != null) {
            // A pair with more than one '=' keeps only the text between the first and second. A
            // key with no value maps to an empty string, and a later duplicate key overwrites an
            // earlier one. For example, "x=1&y&x=2" yields x to "2" and y to "".
            val fields = truncUrl.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }
            fields.map {
                val kV = it.split("[=]".toRegex()).dropLastWhile { it.isEmpty() }
                when {
                    kV.size > 1 -> retMap[kV[0]] = kV[1]
                    kV.isNotEmpty() && !TextUtils.isEmpty(kV[0]) -> retMap[kV[0]] = ""
                }
            }
        }
        return retMap
    }

    private fun truncateUrlPage(strURL: String): String? {
        val truncUrl = strURL.trim { it <= ' ' }
        val arrSplit = truncUrl.split("[?]".toRegex()).dropLastWhile {
            it.isEmpty()
        }

        // Returns the text between the first and second '?', or null when there is none. A
        // fragment is not stripped, so "a?x=1#f" yields x mapped to "1#f".
        return if (truncUrl.length > 1 && arrSplit.size > 1) {
            arrSplit[1]
        } else {
            null
        }
    }
}
