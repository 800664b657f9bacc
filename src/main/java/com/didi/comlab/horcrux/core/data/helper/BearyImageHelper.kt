/*
 * Builds an unmanaged BearyImage from a local url, size and type; nothing is written to Realm
 * here.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.BearyImage

object BearyImageHelper {
    fun createFromLocal(url: String, width: Int, height: Int, type: String): BearyImage {
        val image = BearyImage()
        image.url = url
        image.height = height
        image.width = width
        image.type = type
        return image
    }
}
