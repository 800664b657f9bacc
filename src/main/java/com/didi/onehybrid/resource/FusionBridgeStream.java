/*
 * Wraps a buffered network stream so that each byte read through it is also copied into an
 * in-memory buffer. Bulk reads inherited from InputStream go through read() one byte at a time, so
 * they are copied as well. On close, the wrapped stream is closed first. A weakly held listener
 * then receives the copied bytes and a flag that tells whether the end of the stream was reached.
 */
package com.didi.onehybrid.resource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class FusionBridgeStream extends InputStream
{
    /**
     * Listener when closed
     */
    public interface OnCloseListener
    {
        public void onClose(boolean inputComplete, ByteArrayOutputStream outputStream);
    }

    private BufferedInputStream mNetInputStream;
    private ByteArrayOutputStream mCacheOutputStream;
    /**
     * Set only when read() returns -1; a reader that closes early leaves it false, which marks the
     * copy as partial.
     */
    private boolean mNetStreamReadComplete = false;
    private WeakReference<OnCloseListener> mCloseListenerReference;

    public FusionBridgeStream(BufferedInputStream is)
    {
        mNetInputStream = is;
        mCacheOutputStream = new ByteArrayOutputStream();
    }

    public void setOnCloseListener(OnCloseListener listener)
    {
        // Weak reference: if nothing else keeps the listener reachable it may be collected, and
        // close then skips the callback.
        mCloseListenerReference = new WeakReference<OnCloseListener>(listener);
    }

    @Override
    public int read() throws IOException
    {
        int b = mNetInputStream.read();
        if (b != -1)
        {
            mCacheOutputStream.write(b);
        }
        else
        {
            mNetStreamReadComplete = true;
        }

        return b;
    }

    @Override
    public void close() throws IOException
    {
        // Closed before the callback; if this throws, the listener is never called.
        mNetInputStream.close();
        // Callback cache result
        if (mCloseListenerReference != null)
        {
            OnCloseListener listener = mCloseListenerReference.get();
            if (listener != null)
            {
                listener.onClose(mNetStreamReadComplete, mCacheOutputStream);
            }
        }

        // Cleared after the callback, so this stream no longer keeps the copied bytes.
        mCacheOutputStream = null;
    }
}
