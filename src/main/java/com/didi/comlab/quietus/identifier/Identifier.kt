/*
 * Common contract for keys that expose a single mutable string id.
 */
package com.didi.comlab.quietus.identifier

interface Identifier {
    var id: String
}
