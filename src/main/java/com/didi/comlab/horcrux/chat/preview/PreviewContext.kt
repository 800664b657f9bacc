/*
 * Lets a preview view model ask its screen to display an image from a URL.
 */
package com.didi.comlab.horcrux.chat.preview

import com.didi.comlab.horcrux.chat.mvvm.view.IContext

interface PreviewContext: IContext {

    fun showImage(imageUrl: String)
}
