/*
 * Contract for decoding the whole image at a Uri into one Bitmap, with any failure thrown.
 */
package com.didi.comlab.dim.common.imagepicker.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;
}
