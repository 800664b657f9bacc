/*
 * Holds the process-wide settings and per-endpoint failure counts that decide whether a request is
 * routed through the halo client. initialize copies the settings from Http2HaloParam.
 * checkAvailable filters a request by the open flag, the block and allow substrings, its failure
 * count and its body size. sendRequest performs the halo call and updates that count, which is
 * keyed by URL without query plus method. Once an endpoint reaches ignoreTimes, checkAvailable
 * rejects it, so sendRequest is not reached for it and the count is not reset by the interceptor
 * path.
 */
package com.didi.comlab.horcrux.core.network.trans

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.ralrevo.halo.HttpRequest
import com.ralrevo.halo.HttpResponse
import okhttp3.Request
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object Http2HaloManager {

    private val logger = DIMLogger.getLogger("Http2HaloService")

    private val allowList = mutableListOf<String>()
    /**
     * /api/file is blocked from the start, and initialize only appends to both lists, never
     * replacing them.
     */
    private val blockList = mutableListOf("/api/file")

    private var ignoreTimes = 2
    private var delayTime = 5000L
    private var limitCapacity = 128 * 1024L

    var open: Boolean = false

    private val lock: Lock = ReentrantLock()

    // Keyed by "url without query|method"
    private val retryRecordMap: MutableMap<String, RequestRecord> = Collections.synchronizedMap(HashMap())

    /**
     * Each call appends to the lists again, so entries can repeat, while open and the numeric
     * limits are overwritten.
     */
    fun initialize(param: Http2HaloParam) {
        open = param.open
        if (param.allowList.isNotEmpty()) {
            allowList.addAll(param.allowList)
        }
        if (param.blockList.isNotEmpty()) {
            blockList.addAll(param.blockList)
        }
        ignoreTimes = param.ignoreTimes
        delayTime = param.delayTime
        limitCapacity = param.limitCapacity
    }

    fun checkAvailable(request: Request): Boolean {
        return try {
            // The finally releases the lock on every early return and on exceptions.
            lock.lock()
            logger.d("service status: ${if (open) "ON" else "OFF"}")
            if (!open) {
                return false
            }
            val urlPrefix = request.url.toUrl().toString()
            // Matching is by substring anywhere in the full URL, query included. The block list
            // wins over the allow list, and an empty allow list rejects every request.
            if (blockList.any { urlPrefix.contains(it) }) {
                return false
            }
            if (allowList.none { urlPrefix.contains(it) }) {
                return false
            }
            val key = "${urlPrefix.split("?")[0]}|${request.method}"
            // With ignoreTimes 2, an endpoint whose last two halo attempts failed with no success
            // in between is sent over plain HTTP from then on.
            if (retryRecordMap[key] != null && retryRecordMap[key]!!.retryTimes >= ignoreTimes) {
                logger.d("exceed maximum ignore times: $ignoreTimes, url: $urlPrefix")
                return false
            }

            // OkHttp reports -1 for an unknown content length, which passes this check.
            val length = request.body?.contentLength()
            if (length != null && length > limitCapacity) {
                logger.d("exceed maximum body capacity, current body length: $length")
                return false
            }
            // Any exception in these checks, including from the halo client, makes the request
            // ineligible.
            return DIMConnectionService.getHaloClient().isAvailable()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns null on an exception; a null or non-2xx reply or a thrown exception increments the
     * retry count, while a 2xx reply resets it to 0.
     */
    fun sendRequest(request: HttpRequest): HttpResponse? {
        val key = "${request.url.split("?")[0]}|${request.method}"
        var response: HttpResponse? = null
        var exception = false
        try {
            if (retryRecordMap[key] == null) {
                retryRecordMap[key] = RequestRecord(request.url.split("?")[0], request.method)
            }
            response = DIMConnectionService.getHaloClient().send(request, delayTime)
            if (response == null || response.code !in 200..299) {
                // Increments lock on the record itself so that concurrent failures on one endpoint
                // each count.
                retryRecordMap[key]?.let { synchronized(it) { it.retryTimes++ } }
            } else {
                retryRecordMap[key]?.retryTimes = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            retryRecordMap[key]?.let { synchronized(it) { it.retryTimes++ } }
            exception = true
        } finally {
            logger.d("key: $key, retry times: ${retryRecordMap[key]?.retryTimes}")
        }
        return if (exception) null
        else response
    }
}
