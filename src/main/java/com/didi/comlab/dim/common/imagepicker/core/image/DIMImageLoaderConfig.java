package com.didi.comlab.dim.common.imagepicker.core.image;

import java.util.List;
import java.util.Map;

/**
 * What the image loader needs from the host app: the auth headers sent with remote images, and
 * the hosts that get them.
 */
public interface DIMImageLoaderConfig {
    Map<String, String> getCommonHeaders();

    List<String> getWhiteRemoteHost();
}
