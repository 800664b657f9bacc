/*
 * Declares what a view must provide to this profile screen: refresh its QR code from a message and
 * optional logo, save the Ebot card, and show an options dialog anchored to a view.
 */
package com.didi.comlab.horcrux.chat.profile

import android.graphics.Bitmap
import android.view.View

import com.didi.comlab.horcrux.framework.view.IContext

interface IEbotQrCodeContext : IContext {

    fun updateQrCode(message: String, logoSrc: Bitmap?)

    fun saveEbotCard();

    fun showOptionDialog(anchorView: View)

}
