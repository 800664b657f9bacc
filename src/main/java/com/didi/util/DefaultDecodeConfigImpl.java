package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;

/** The scanner's decode settings as they come: an app's provider extends it to keep them. */
public class DefaultDecodeConfigImpl implements DecodeConfig {
}
