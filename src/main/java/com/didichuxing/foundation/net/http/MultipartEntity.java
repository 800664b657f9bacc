package com.didichuxing.foundation.net.http;

/** A part of a multipart/form-data body: content of a type, sent under a file name. */
public abstract class MultipartEntity implements HttpEntity {

    /** The file name the part is sent under; null for a plain field. */
    public abstract String getFilename();

    /** The Content-Transfer-Encoding of the part, such as "binary"; null for none. */
    public abstract String getTransferEncoding();
}
