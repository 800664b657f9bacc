/*
 * Holds a request's URL plus two empty maps of post fields: object values and raw bytes.
 */
package com.didi.vdr.TraceSensorData;

import java.util.HashMap;

class Param {
    public String mUrl;
    public HashMap<String, Object> mPostMap;
    public HashMap<String, byte[]> mPostData;

    public Param() {
        mPostMap = new HashMap<String, Object>();
        mPostData = new HashMap<String, byte[]>();
    }
}
