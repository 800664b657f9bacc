/*
 * Keys by method name alone; equality, hash and text use the prefixed id, so equal names give
 * equal keys.
 */
package com.didi.comlab.quietus.identifier

class MethodIdentifier(method: String) : Identifier {
    override var id = "method-identifier-($method)"
    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this.id == (other as? MethodIdentifier)?.id
    }

    override fun toString(): String {
        return this.id
    }
}
