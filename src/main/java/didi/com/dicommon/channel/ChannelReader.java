package didi.com.dicommon.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * Reads ID-value pairs stored in the APK Signing Block; every failure path returns null rather
 * than throwing.
 */
final class ChannelReader {
  /**
   * Gets the Channel for this APK as a string.
   *
   * This is a convenience method for calling
   * {@code new String(readChannelBytes(apk, id), "UTF-8")}.
   *
   * @param apk the APK file
   * @return Channel embedded in the APK, or {@code null} if the APK does not contain a Channel with
   * this ID.
   */
  public static String readChannelAsString(File apk, int id) {
    final byte[] channelBytes = readChannelBytes(apk, id);
    if (channelBytes == null) {
      return null;
    }
    try {
      return new String(channelBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Gets the Channel with the specified ID in this APK.
   *
   * @param apk the APK file
   * @return Channel embedded in the APK, or {@code null} if this APK does not contain a Channel with
   * this ID.
   */
  public static byte[] readChannelBytes(File apk, int id) {
    Map<Integer, ByteBuffer> channels = readIdValuePairs(apk);
    if (channels == null) {
      return null;
    }
    // Returns null when the block has no entry with this ID, so an absent ID and an unreadable APK
    // look the same to callers.
    ByteBuffer channelBytes = channels.get(id);
    if (channelBytes == null) {
      return null;
    }

    // Copies only the bytes between position and limit, so the returned array is independent of
    // the map's buffer.
    return copyBuffer(channelBytes);
  }

  private static byte[] copyBuffer(ByteBuffer buf) {
    byte[] src = buf.array();
    int srcOffset = buf.arrayOffset();
    // Array offset is added to both bounds; for a slice whose offset is 8 with position 0 and
    // limit 4, bytes 8 to 11 are copied.
    return Arrays.copyOfRange(src, srcOffset + buf.position(), srcOffset + buf.limit());
  }

  private static Map<Integer, ByteBuffer> readIdValuePairs(File apk) {
    Map<Integer, ByteBuffer> result = null;
    RandomAccessFile file = null;
    FileChannel channel = null;
    try {
      file = new RandomAccessFile(apk, "r");
      channel = file.getChannel();

      // Throws SignatureNotFoundException when the APK has no signing block, which ends up as a
      // null result.
      ByteBuffer apkSigningBlock = (ByteBuffer) ApkSigningBlockUtil.findApkSigningBlock(channel).getFirst();
      result = ApkSigningBlockUtil.findIdValues(apkSigningBlock);
    } catch (IOException ignor) {
    } catch (SignatureNotFoundException ignor) {
    } finally {
      // The channel is closed before the file that produced it; a failed close is ignored so that
      // the result is still returned.
      if (null != channel) {
        try {
          channel.close();
        } catch (IOException e) {
          // no-op
        }
      }
      if (null != file) {
        try {
          file.close();
        } catch (IOException e) {
          // no-op
        }
      }
    }
    return result;
  }
}
