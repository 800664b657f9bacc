/*
 * Default barcode format set, containing only QR_CODE, used when no formats are requested.
 */
package com.didichuxing.rainbow.qr.decode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

final class QrFormats {

    static final Set<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.QR_CODE);
}
