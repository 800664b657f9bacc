/*
 * Runs the QR-code menu action in the media viewer. For an image that carries a QR string, it
 * opens that string as a scheme, or shows a toast when the string is empty.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.content.Context
import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.toast

class QrCodeMenuOption : DIMMediaViewer.DynamicQRCodeMenuOption() {
    override fun onAction(context: Context, data: PreviewMediaData) {
        (data as? PreviewMediaData.Image)?.qrCode?.let {
            if (it.isEmpty()) {
                context.toast(R.string.horcrux_base_cannot_scan_qr_code)
            } else {
                DIMHandyAction.handleScheme(context, it)
            }
        }
    }
}
