package com.didi.comlab.dim.common.imagepicker.core.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the generated API: GlideRequests keeps its default options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
