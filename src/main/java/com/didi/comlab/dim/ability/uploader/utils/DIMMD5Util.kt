package com.didi.comlab.dim.ability.uploader.utils

import java.io.File
import java.security.MessageDigest

/** The md5 of a file, as lower-case hex; null when it cannot be read. */
object DIMMD5Util {
    fun getMd5FromFile(file: File): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        LogUtil.w("can not get md5 of ${file.path}: ${e.message}")
        null
    }
}
