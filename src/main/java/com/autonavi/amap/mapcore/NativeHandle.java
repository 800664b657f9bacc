/*
 * Wraps a protected long handle, zero by default, that subclasses may set; release and finalize
 * add no behavior here.
 */
package com.autonavi.amap.mapcore;

public class NativeHandle {
    protected long handle = 0;

    public void release() {}

    public final long getHandle() {
        return handle;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
