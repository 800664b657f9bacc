package com.didi.comlab.dim.common.webview.progress

/**
 * A bar implementation must also be a View, or setCustomProgressBar ignores it.
 */
interface IWebProgressBar {
    /**
     * 显示进度条
     */
    fun showProgressBar()

    /**
     * 隐藏进度条
     */
    fun hideProgressBar()

    /**
     * 更新进度
     *
     * @param progress 加载进度
     */
    fun updateProgress(progress: Int)
}
