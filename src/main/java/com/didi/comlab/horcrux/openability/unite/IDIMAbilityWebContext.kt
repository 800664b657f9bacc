package com.didi.comlab.horcrux.openability.unite

import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider

/**
 * Operations a web page host exposes to bridge code for controlling its toolbar, loading state and
 * content.
 */
interface IDIMAbilityWebContext : IContext {

    /**
     * show or hide common toolbar
     */
    fun showToolbar(show: Boolean)

    /**
     * show or hide common back icon
     */
    fun showBackIcon(show: Boolean)

    /**
     * show or hide common close icon
     */
    fun showCloseIcon(show: Boolean)

    /**
     * show or hide common end icon
     */
    fun showEndIcon(show: Boolean)

    /**
     * show or hide progress bar for loading
     */
    fun showLoadingProgressBar(show: Boolean)

    /**
     * show or hide default network error
     */
    fun showNetworkError(show: Boolean)

    /**
     * Sets the title shown in the host's toolbar.
     */
    fun updateTitle(title: String)

    /**
     * Opens the host's share picker with the given share info.
     */
    fun showSharePicker(shareInfo: AbilityWebShareProvider.AbilityShareInfo)

    /**
     * Returns null when the host has no current page title.
     */
    fun getCurrentWebTitle(): String?

    fun loadUrl(url: String)

    /**
     * Same as loadUrl(url), but sends the given extra HTTP headers with the request.
     */
    fun loadUrl(url: String, headers: Map<String, String>)

    /**
     * Shows a toast styled by showType, such as a warning.
     */
    fun showDIMToast(msgText: String, showType: DIMCommonToast.ShowType)
}
