package com.didichuxing.ep.im.tracelog.utils

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * The difference between this device's clock and an NTP server's, which log times are corrected
 * by. Until it is known the difference is 0.
 */
object NTPUtil {
    /** The NTP server asked; a setting may point it elsewhere. */
    @JvmStatic
    var host = "pool.ntp.org"
    var port = 123
    var timeoutMs = 5000

    /** Milliseconds to add to System.currentTimeMillis() to get the server's time. */
    @Volatile
    @JvmStatic
    var diffTime: Long = 0L

    private const val OFFSET_1900_TO_1970 = 2208988800L

    /** Asks the server on a background thread and keeps the difference. */
    fun initDiffTime() {
        fetchDiffTime { diffTime = it }
    }

    /** Asks the server on a background thread; the callback gets the difference when it is known. */
    fun fetchDiffTime(callback: (Long) -> Unit) {
        Thread({
            try {
                callback(queryDiffTime())
            } catch (e: Exception) {
                LogUtil.e("fetch ntp time failed: ${e.message}")
            }
        }, "tracelog-ntp").apply { isDaemon = true }.start()
    }

    fun calibrateLogTime(logTime: Long): Long = logTime + diffTime

    /** One SNTP exchange: offset = ((t1 - t0) + (t2 - t3)) / 2. */
    fun queryDiffTime(): Long {
        DatagramSocket().use { socket ->
            socket.soTimeout = timeoutMs
            val request = ByteArray(48)
            request[0] = 0x1b // version 3, client mode
            val address = InetAddress.getByName(host)
            val t0 = System.currentTimeMillis()
            socket.send(DatagramPacket(request, request.size, address, port))
            val response = DatagramPacket(ByteArray(48), 48)
            socket.receive(response)
            val t3 = System.currentTimeMillis()
            val buffer = ByteBuffer.wrap(response.data)
            val t1 = readTimestamp(buffer, 32)
            val t2 = readTimestamp(buffer, 40)
            return ((t1 - t0) + (t2 - t3)) / 2
        }
    }

    private fun readTimestamp(buffer: ByteBuffer, offset: Int): Long {
        val seconds = buffer.getInt(offset).toLong() and 0xffffffffL
        val fraction = buffer.getInt(offset + 4).toLong() and 0xffffffffL
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }
}
