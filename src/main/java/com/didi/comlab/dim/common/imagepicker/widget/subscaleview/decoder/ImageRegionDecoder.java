/*
 * Contract for region decoding: init takes the Context and Uri, returns a Point and may throw any
 * exception, while decodeRegion, isReady and recycle declare no checked exceptions.
 */
package com.didi.comlab.dim.common.imagepicker.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
