/*
 * Local-mean thresholding: a pixel is black when its luminance plus 3 is below the mean of a
 * window of roughly one eighth of the image in each direction. computeThresholds keeps per-column
 * sums over a sliding vertical window and a running horizontal sum over them, so each pixel costs
 * constant work; edge rows and columns are repeated by clamping. getBlackMatrix turns the 255
 * entries into set bits and caches the matrix; row access is inherited from
 * GlobalHistogramBinarizer.
 */
package com.didichuxing.rainbow.qr.decode.binarizer;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

/**
 * 自适应二值化
 */
public class AdaptiveBinarizer extends GlobalHistogramBinarizer {

    private BitMatrix matrix;


    public AdaptiveBinarizer(LuminanceSource source) {
        super(source);
    }


    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        if (matrix != null) {
            return matrix;
        }
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();

        byte[] matrix1 = source.getMatrix();

        int[] binarMatrix = computeThresholds(matrix1, width, height);

        BitMatrix blackMatrix = new BitMatrix(width, height);

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 255表示该点比周围暗，记为黑色
                if (binarMatrix[i * width + j] == 255) {
                    blackMatrix.set(j, i);
                }
            }
        }

        matrix = blackMatrix;

        return matrix;
    }


    /**
     * Returns null for an empty image. Otherwise returns 255 for each pixel darker than its local
     * mean and 0 for the rest, in row-major order.
     */
    int[] computeThresholds(byte[] luminances, int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }

        // 每一列在窗口内的纵向累加值
        int[] val = new int[w];
        int[] threshols = new int[w * h];

        // shift取4到7，使块宽大于等于1/8行宽
        int shift = 0;
        // Picks the smallest shift from 4 with 1 << shift at least ceil(w / 8). For w = 640 that
        // limit is 80, so shift is 7 and the window is 128 columns; if 128 is still too small, the
        // loop ends with shift at 8.
        for (shift = 4; shift < 8; shift++) {
            if (1 << shift >= (w + 7) >> 3) {
                break;
            }
        }

        // hShift取4到7，使块高大于等于1/8行高
        int hShift = 0;
        for (hShift = 4; hShift < 8; hShift++) {
            if (1 << hShift >= (h + 7) >> 3) {
                break;
            }
        }

        int wSize = 1 << shift; // 块宽
        int hSize = 1 << hShift; // 块高

        // 第一行按上边界延伸的次数累加
        for (int x = 0; x < w; x++) {
            int luminance = luminances[x] & 0xFF;
            // Counts the first row once for itself and h2 more times for the rows above the image,
            // so with rows 1 to h2 - 1 added next, each column sum covers exactly hSize rows.
            val[x] = luminance + (luminance << (hShift - 1));
        }

        // 累加第二行到半个块高的行
        for (int y = 1; y < (hSize >> 1); y++) {
            int yw = min(y, h - 1) * w; // 行偏移量
            for (int x = 0; x < w; x++) {
                val[x] += luminances[yw + x] & 0xFF;
            }
        }

        // 半个块宽、半个块高
        int w2 = wSize >> 1;
        int h2 = hSize >> 1;
        for (int y = 0; y < h; y++) {
            // The same edge padding horizontally: column 0 counted w2 + 1 times plus columns 1 to
            // w2 - 1, giving a window of wSize columns.
            int sum = (val[0] << (shift - 1)) + val[0];
            for (int x = 1; x < w2; x++) {
                sum += val[min(x, w - 1)];
            }
            for (int x = 0; x < w; x++) {
                // 像素值加3后与窗口均值比较
                int pixel = luminances[y * w + x] & 0xFF;
                int value = pixel + 3;
                // Compares (pixel + 3) * wSize * hSize against the window sum, which is the same
                // as comparing pixel + 3 with the window mean without a division. For example,
                // pixel 100 with mean 110 gives 103 < 110, so the pixel is black. Even at the
                // largest window of 256 by 256 the products stay well within int range.
                threshols[y * w + x] = 0xFF * ((value << (shift + hShift)) < sum ? 1 : 0);

                // 窗口右移一列
                if (x + 1 < w) {
                    sum += val[min(x + w2, w - 1)] - val[max(0, x - w2)];
                }
            }

            // 窗口下移一行
            if (y + 1 < h) {
                int offset1 = max(0, y - h2) * w;
                int offset2 = min(y + h2, h - 1) * w;
                for (int x = 0; x < w; x++) {
                    val[x] -= luminances[offset1 + x] & 0xFF;
                    val[x] += luminances[offset2 + x] & 0xFF;
                }
            }

        }
        return threshols;
    }

    /**
     * Branchless max: when b > a the mask is all ones and the result is a - (a - b) = b; otherwise
     * the mask is 0 and a is returned.
     */
    private int max(int a, int b) {
        return a - ((a - b) & -((b > a) ? 1 : 0));
    }

    private int min(int a, int b) {
        return a + ((b - a) & -((b < a) ? 1 : 0));
    }
}
