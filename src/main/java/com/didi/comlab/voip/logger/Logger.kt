/*
 * Logging facade for the module. Each call goes to the host-supplied IVoIPLogger, if one is set,
 * and always to a DIMLogger under a fixed tag. Until init() runs, only the DIMLogger gets output.
 * init() also adds a storage adapter.
 */
package com.didi.comlab.voip.logger

import android.content.Context
import android.os.Environment

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.logger.adapter.DIMStorageLogAdapter
import com.didi.comlab.voip.util.IVoIPLogger

internal object Logger {

    private const val DEFAULT_TAG = "dchat_voip_module"
    private val mLogger: DIMLogger = DIMLogger.getLogger(DEFAULT_TAG)
    private var logger: IVoIPLogger? = null

    fun init(logger: IVoIPLogger, context: Context) {
        this.logger = logger
        DIMLogger.addLogAdapter(DIMStorageLogAdapter(context))
        // Log files go under the root of external storage.
        DIMLogger.setStorageDirPath(Environment.getExternalStorageDirectory().absolutePath)
    }

    /**
     * The tag reaches only the host logger, and mLogger always logs under DEFAULT_TAG.
     */
    fun v(text: String, tag: String = DEFAULT_TAG) {
        logger?.v(tag, text)
        mLogger.v(text)
    }

    fun d(text: String, tag: String = DEFAULT_TAG) {
        logger?.d(tag, text)
        mLogger.d(text)
    }

    fun i(text: String, tag: String = DEFAULT_TAG) {
        logger?.i(tag, text)
        mLogger.i(text)
    }

    fun w(text: String, tag: String = DEFAULT_TAG) {
        logger?.w(tag, text)
        mLogger.w(text)
    }

    fun e(text: String, tag: String = DEFAULT_TAG) {
        logger?.e(tag, text)
        mLogger.e(text)
    }

    /**
     * The host logger gets the Throwable itself, while DIMLogger gets only its toString().
     */
    fun e(t: Throwable, tag: String = DEFAULT_TAG) {
        logger?.e(tag, t)
        mLogger.e(t.toString())
    }

}
