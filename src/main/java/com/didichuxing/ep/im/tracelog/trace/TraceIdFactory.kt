/*
 * Builds trace IDs from 16 bytes: a local IPv4 address or 4 random bytes, the current time in
 * seconds, part of the object's initialization time, part of the PID, and a counter advanced under
 * a lock. Span IDs are 8 random bytes. Both are rendered as lowercase hex with two characters per
 * byte, so trace IDs are 32 characters long and span IDs 16.
 */
package com.didichuxing.ep.im.tracelog.trace

import android.os.Process
import com.didichuxing.ep.im.tracelog.utils.LogUtil
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.SecureRandom
import kotlin.random.Random

/**
 * @brief TraceId生成器
 */
internal object TraceIdFactory {

    private val HEX_CHAR = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    private var mSeq = 50529056

    private fun bytesToHexString(bytes: ByteArray): String {
        val hex = CharArray(2 * bytes.size)
        var index = 0
        bytes.forEach {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and prints as "ff",
            // and 0x0A prints as "0a".
            val v = it.toInt() and 0xFF
            hex[index++] = HEX_CHAR[v ushr 4 and 0x0F]
            hex[index++] = HEX_CHAR[v and 0x0F]
        }
        return String(hex)
    }

    @JvmStatic
    fun createTraceId(): String {
        val mBuffs = ByteArray(16)

        var addr: Inet4Address? = null

        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val adds = interfaces.nextElement().inetAddresses
                while (adds.hasMoreElements()) {
                    val ia = adds.nextElement()
                    if (!ia.isLoopbackAddress && ia is Inet4Address) {
                        // There is no break, so the last non-loopback IPv4 address found is the
                        // one kept.
                        addr = ia
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("get network interfaces failed: " + e.message)
        }

        val ip = if (addr != null) {
            addr.address
        } else {
            ByteArray(4).also {
                SecureRandom().nextBytes(it)
            }
        }

        System.arraycopy(ip, 0, mBuffs, 0, ip.size);

        val time = (System.currentTimeMillis() / 1000).toInt()

        // Seconds since the epoch are truncated to Int and stored high byte first.
        mBuffs[4] = (time shr 24 and 0xFF).toByte()
        mBuffs[5] = (time shr 16 and 0xFF).toByte()
        mBuffs[6] = (time shr 8 and 0xFF).toByte()
        mBuffs[7] = (time and 0xFF).toByte()

        val pid = Process.myPid()

        // These two bytes are the low 16 bits of mStartTime stored low byte first. The PID then
        // contributes its low 16 bits, stored high byte first.
        mBuffs[8] = (mStartTime and 0xFF).toByte()
        mBuffs[9] = (mStartTime shr 8 and 0xFF).toByte()
        mBuffs[10] = (pid shr 8 and 0xFF).toByte()
        mBuffs[11] = (pid and 0xFF).toByte()

        val seq = synchronized(this) {
            // Each call adds 0x100, so the lowest byte never changes. Once the Int overflows to a
            // negative value it drops below SEQ_INIT and is reset.
            mSeq += 0x100
            if (mSeq < SEQ_INIT) {
                mSeq = SEQ_INIT
            }
            mSeq
        }

        mBuffs[12] = (seq shr 24 and 0xFF).toByte()
        mBuffs[13] = (seq shr 16 and 0xFF).toByte()
        mBuffs[14] = (seq shr 8 and 0xFF).toByte()
        mBuffs[15] = (seq and 0xFF).toByte()

        return bytesToHexString(mBuffs)
    }

    @JvmStatic
    fun createSpanId(): String {
        val id = ByteArray(8)
        Random.nextBytes(id)
        return bytesToHexString(id)
    }

    private const val SEQ_INIT = 50529056

    private var mStartTime = (System.currentTimeMillis() / 1000).toInt()

}
