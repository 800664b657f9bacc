package com.didi.comlab.dim.ability.uploader.compress.video

/** Progress of a video compression, 0 to 100. */
interface OnVideoCompressListener {
    fun onProgress(progress: Int)

    fun onInterrupted(exception: InterruptedException)
}
