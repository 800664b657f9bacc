package com.didi.zxing.barcodescanner;

/**
 * The scanner's decode settings, as a service: an app registers its provider (ServiceProvider)
 * to be found by the scanner.
 */
public interface DecodeConfig {
}
