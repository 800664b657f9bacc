/*
 * Thresholds the image in 8 by 8 pixel blocks after sharpening every row in place in the array
 * returned by getMatrix. Each block gets a threshold from its own contrast, and that threshold is
 * averaged over the surrounding 5 by 5 blocks. Pixels below the averaged value become black. The
 * matrix is computed once and shared by getBlackRow and getBlackMatrix. Pixels past the last full
 * block in either direction stay white.
 */
package com.didichuxing.rainbow.qr.decode.binarizer;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public class BlockBinarizer extends Binarizer {

    private BitMatrix matrix;


    public BlockBinarizer(LuminanceSource source) {
        super(source);
    }


    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        computeBitMatrix();
        return matrix.getRow(y, row);
    }


    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        computeBitMatrix();
        return matrix;
    }


    @Override
    public Binarizer createBinarizer(LuminanceSource source) {
        return new BlockBinarizer(source);
    }


    /**
     * The 5 by 5 neighbourhood used in thresholdBlocks needs at least five blocks each way, so
     * this expects an image of at least 40 by 40 pixels.
     */
    private void computeBitMatrix() {
        if (matrix != null) {
            return;
        }

        LuminanceSource source = getLuminanceSource();
        byte[] scanline = source.getMatrix();
        int width = source.getWidth();
        int height = source.getHeight();

        smoothRows(scanline, width, height);

        int subWidth = width >> 3;
        int subHeight = height >> 3;
        int[][] blackPoints = computeBlockThresholds(scanline, subWidth, subHeight, width);

        matrix = new BitMatrix(width, height);

        thresholdBlocks(scanline, subWidth, subHeight, width, blackPoints, matrix);

    }


    private static void thresholdBlocks(byte[] scan, int subWidth, int subHeight, int width,
                                        int[][] blackPoints, BitMatrix matrix) {
        int xoffset;
        int yoffset;
        for (int y = 0; y < subHeight; ++y) {
            for (int x = 0; x < subWidth; ++x) {
                // Clamps the centre block to between 2 and subWidth - 3 (and the same for rows),
                // so edge blocks reuse the nearest full 5 by 5 neighbourhood instead of indexing
                // outside the grid.
                xoffset = x > 1 ? x : 2;
                xoffset = xoffset < subWidth - 2 ? xoffset : subWidth - 3;
                yoffset = y > 1 ? y : 2;
                yoffset = yoffset < subHeight - 2 ? yoffset : subHeight - 3;

                int avg = 0;
                for (int i = -2; i <= 2; ++i) {
                    int[] black2 = blackPoints[yoffset + i];
                    avg += black2[xoffset - 2] + black2[xoffset - 1] + black2[xoffset] +
                            black2[xoffset + 1] + black2[xoffset + 2];
                }
                // The mean of 25 block thresholds; it is applied to the block at (x, y) even when
                // the neighbourhood centre was shifted inward.
                int avg2 = avg / 25;
                fillBlock(scan, x << 3, y << 3, avg2, width, matrix);
            }
        }
    }


    private static int[][] computeBlockThresholds(byte[] luminances, int subWidth, int subHeight,
                                                  int stride) {
        int[][] result = new int[subHeight][subWidth];
        for (int y = 0; y < subHeight; ++y) {
            for (int x = 0; x < subWidth; ++x) {
                // find the min and max values of the block...
                int sum = 0;
                int max = 0;
                int min = 255;

                for (int i = 0, offset = (y << 3) * stride + (x << 3); i < 8; ++i, offset += stride) {
                    for (int j = 0; j < 8; ++j) {
                        int b = luminances[offset + j] & 0xFF;
                        sum += b;
                        if (b < min) {
                            min = b;
                        }
                        if (b > max) {
                            max = b;
                        }
                    }
                }

                // A block whose brightness range exceeds 24 uses its mean, since sum >> 6 divides
                // by 64 pixels. A flatter block uses half its minimum, which lies below every
                // pixel in that block. For example, min 100 and max 120 give 50 before
                // neighbourhood averaging.
                int average = max - min > 24 ? sum >> 6 : min >> 1;
                result[y][x] = average;
            }
        }
        return result;
    }


    /**
     * Sharpens each row with the kernel (-1, 4, -1) halved and clamped to 0..255. For example,
     * 100, 120, 100 gives (480 - 200) >> 1 = 140, while a flat run of 100 stays 100. The first and
     * last columns are left unchanged, and each row needs at least two pixels.
     */
    private static void smoothRows(byte[] scanline, int width, int height) {

        int a1;
        int a2;
        int a3;
        int x;
        int y;
        int yoffset;
        int offset;
        int middle;

        for (y = 0; y < height; ++y) {
            yoffset = y * width;
            a1 = scanline[yoffset] & 0xFF;
            a2 = scanline[yoffset + 1] & 0xFF;
            for (x = 1; x < width - 1; ++x) {
                offset = yoffset + x;
                a3 = scanline[offset + 1] & 0xFF;
                // Shift binds looser than subtraction, so the whole sum is halved. a1 holds the
                // left neighbour's original value, since that array slot was already overwritten
                // in the previous step.
                middle = (a2 << 2) - a1 - a3 >> 1;
                if (middle > 0xFF) {
                    middle = 0xFF;
                } else if (middle < 0) {
                    middle = 0;
                }
                scanline[offset] = (byte) middle;
                a1 = a2;
                a2 = a3;
            }
        }
    }


    /**
     * Marks every pixel in the 8 by 8 block at (xoffset, yoffset) whose luminance is below value;
     * the rest stay unset.
     */
    private static void fillBlock(byte[] scan, int xoffset, int yoffset, int value, int width,
                                  BitMatrix matrix) {
        int yWidth = yoffset * width + xoffset;
        for (int y = 0; y < 8; ++y, yWidth += width) {
            for (int x = 0; x < 8; ++x) {
                if ((scan[yWidth + x] & 0xFF) < value) {
                    matrix.set(xoffset + x, yoffset + y);
                }
            }
        }
    }
}
