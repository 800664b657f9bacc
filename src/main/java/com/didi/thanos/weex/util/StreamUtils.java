package com.didi.thanos.weex.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for streams.
 * 
 */
public class StreamUtils {
  /**
   * Default read size for copyStream and the fallback when a size hint is zero or negative.
   */
  public static final int DEFAULT_BUFFER_SIZE = 8192;

  /**
   * Shared zero-length array; it has no elements, so sharing it leaves nothing to alter.
   */
  public static final byte[] EMPTY_BYTES = new byte[0];

  /**
   * Copies data from an {@link InputStream} into the given {@link OutputStream} using a default buffer size.
   * 
   * @param in Input stream to read from
   * @param out Output stream to write to
   * @throws java.io.IOException If an I/O error occurs while writing to the stream
   */
  public static void copyStream(InputStream in, OutputStream out) throws IOException {
    copyStream(in, out, DEFAULT_BUFFER_SIZE);
  }

  /**
   * Copies data from an {@link InputStream} into the given {@link OutputStream}.
   * 
   * @param in Input stream to read from
   * @param out Output stream to write to
   * @param bufferSize buffer size
   * @throws IOException If an I/O error occurs while writing to the stream
   */
  public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
    // bufferSize must be positive. Zero makes read return 0 forever and the loop never ends, and a
    // negative size throws when the array is created.
    byte[] buffer = new byte[bufferSize];

    int bytesRead;
    // Loops until end of stream, so this blocks on streams that stay open. Neither stream is
    // closed here; the caller owns both.
    while ((bytesRead = in.read(buffer)) != -1) {
      out.write(buffer, 0, bytesRead);
    }
  }

  /**
   * Copies data from an {@link InputStream} into the given {@link OutputStream}.
   * 
   * @param in Input stream to read from
   * @param out Output stream to write to
   * @param buffer Buffer to use for reading and writing
   * @throws java.io.IOException If an I/O error occurs while writing to the stream
   */
  public static void copyStream(InputStream in, OutputStream out, byte[] buffer) throws IOException {
    // A null buffer falls back to a fresh buffer of DEFAULT_BUFFER_SIZE. A non-null buffer is
    // reused as given and must have non-zero length, or the loop never ends.
    if (buffer != null) {
      int bytesRead;
      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
      }
    } else {
      copyStream(in, out);
    }
  }

  /**
   * Reads all data from the {@link InputStream} into a byte array (blocking until all data is read).
   * 
   * @param in Input stream to read from
   * @return Array of bytes read from the input stream
   * @throws IOException If an I/O error occurs while writing to the stream
   */
  public static byte[] copyStreamToByteArray(InputStream in) throws IOException {
    // available() is only an estimate of what can be read without blocking, so it is used just to
    // size the output. All data is still read to end of stream.
    return copyStreamToByteArray(in, in.available());
  }

  /**
   * Reads all data from the {@link InputStream} into a byte array (blocking until all data is read).
   * 
   * @param in Input stream to read from
   * @param size Size hint for the output buffer
   * @return Array of bytes read from the input stream
   * @throws IOException If an I/O error occurs while writing to the stream
   */
  public static byte[] copyStreamToByteArray(InputStream in, int size) throws IOException {
    // Negative hints are clamped to 0 because ByteArrayOutputStream rejects a negative initial
    // size. The stream grows as needed.
    ByteArrayOutputStream out = new OptimizedByteArrayOutputStream(Math.max(0, size));
    copyStream(in, out);

    // If the final count exactly fills the buffer, this returns the stream's own array without
    // copying. For example, with a hint of 100 and 100 bytes read, the internal array is returned
    // as is.
    return out.toByteArray();
  }

  /**
   * Reads all data from the {@link InputStream} into a string (blocking until all data is read). Uses UTF-8.
   * 
   * @param in Input stream to read from
   * @return String read from the input stream
   * @throws IOException If an I/O error occurs while writing to the stream
   */
  public static String copyStreamToString(InputStream in) throws IOException {
    return copyStreamToString(in, in.available(), "UTF-8");
  }

  /**
   * Reads all data from the {@link InputStream} into a string (blocking until all data is read).
   * 
   * @param in Input stream to read from
   * @param size Size hint for the output buffer
   * @param charsetName Name of charset to be used
   * @return String read from the input stream
   * @throws IOException If an I/O error occurs while writing to the stream
   */
  public static String copyStreamToString(InputStream in, int size, String charsetName) throws IOException {
    OptimizedByteArrayOutputStream out = new OptimizedByteArrayOutputStream(Math.max(0, size));
    // The size hint also sets the read chunk. For example, a hint of 4096 reads in 4096-byte
    // chunks, and a hint of 0 or less uses 8192.
    copyStream(in, out, size <= 0 ? DEFAULT_BUFFER_SIZE : size);

    // Decodes straight from the internal buffer, bounded by size(), so no intermediate byte array
    // is made. An unknown charset name throws UnsupportedEncodingException.
    return new String(out.getBuffer(), 0, out.size(), charsetName);
  }
  
  /**
   * Closes the {@link Closeable}, ignoring any checked exceptions.
   * 
   * @param closeable The Closeable to close, may be null
   */
  public static void closeQuietly(Closeable closeable) {
      // A null argument is a no-op. Any Exception from close is swallowed, including runtime ones.
      if (closeable != null) {
          try {
              closeable.close();
          } catch (Exception e) {
              // ignore
          }
      }
  }
  
  /**
   * Flushes and closes an {@link OutputStream} and ignores any checked exceptions.
   * 
   * @param out Output stream to close
   */
  public static void flushAndCloseStream(OutputStream out) {
    // Flush and close are tried separately, so a failed flush still lets close run.
    if(out != null) {
      try {
        out.flush();
      } catch(IOException ioex) {
      }

      try {
        out.close();
      } catch(IOException ioex) {
      }
    }
  }
  
  
  /**
   * Internal {@link java.io.ByteArrayOutputStream} implementation that does not create a copy of the buffer when toByteArray is called
   * if not necessary.
   * 
   */
  public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {
    public OptimizedByteArrayOutputStream(int size) {
      super(size);
    }

    /**
     * {@inheritDoc} Creates a copy of the buffer in case the current size is not equal to the current buffer size.
     * Otherwise it returns the buffer directly.
     * 
     * @see java.io.ByteArrayOutputStream#toByteArray()
     */
    @Override
    public synchronized byte[] toByteArray() {
      // Only a completely full buffer is handed out directly. Later writes to this stream may then
      // grow into a new array, but callers must not expect the returned one to stay private.
      if(count == buf.length) {
        return buf;
      } else {
        return super.toByteArray();
      }
    }

    /**
     * Directly returns the underlying buffer. For use in combination with size().
     * 
     * @return Underlying byte array
     */
    public byte[] getBuffer() {
      // Bytes beyond size() are unused capacity and must be ignored.
      return buf;
    }
  }
}
