/*
 * Looks up vendor adapters by key, defaults to "agora", and throws RuntimeException when the key
 * is missing.
 */
package com.didi.comlab.quietus.vendor

class VendorManager(private val vendorMap: Map<String, QuietusVendorAdapter>) {
    fun getVendor(vendor: String = "agora") : QuietusVendorAdapter {
        return vendorMap[vendor] ?: throw RuntimeException("Cannot find Agora Vendor Instance")
    }
}
