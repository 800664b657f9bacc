package com.didichuxing.rainbow.qr.binarizer;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

/**
 * Run Length Binarizer
 */
public final class RunLengthBinarizer extends Binarizer
{

    /**
     * Creates a new run length binarizer.
     * 
     * @param source
     *            The {@link LuminanceSource} implementation.
     */
    public RunLengthBinarizer(final LuminanceSource source)
    {
        super(source);
        final int maxSize = source.getWidth();
        luminanceRow = new byte[maxSize];
        differences = new int[maxSize];
        // With a block size of 1, row y reads source row y and every pixel of the row is used.
        blockSize = 1;
        // At most 300 runs are kept per row; further edges in the row are dropped.
        runs = new Run[300];
    }

    
    public int getBlockSize()
    {
        return blockSize;
    }

    /**
     * Converts one row of luminance data to 1-bit data.
     * 
     * @param y
     *            The row to fetch, which must be in [0, bitmap height)
     * @param row
     *            An optional preallocated array. If null or too small, it will be ignored. If used, the Binarizer will
     *            call BitArray.clear(). Always use the returned object.
     * @return The array of bits for this row (true means black).
     */
    @Override
    public BitArray getBlackRow(final int y, BitArray row)
    {
        final int width = getWidth();
        // A caller's row is reused only if it is wide enough, and it is cleared first because only
        // black bits are set below.
        if (row == null || row.getSize() < width)
        {
            row = new BitArray(width);
        }
        else
        {
            row.clear();
        }

        // A row outside the image comes back all white instead of throwing.
        if (y < 0 || y >= getHeight())
        {
            return row;
        }

        final byte[] luminanceRow = this.luminanceRow;
        final int blockSize = this.blockSize;
        getLuminanceSource().getRow(y / blockSize, luminanceRow);

        final int luminanceLength = width / blockSize;

        final int[] differences;
        {
            // Luminance differences between neighbouring pixels
            differences = this.differences;
            // differences[0] is never written, so it stays 0 from allocation and the first run
            // always starts as black.
            for (int x = 1; x < luminanceLength; x++)
            {
                differences[x] = (luminanceRow[x] & 0xff) - (luminanceRow[x - 1] & 0xff);
            }
            // first pixel will not contribute
        }

        // Run-Length Encoding
        final Run[] runs = this.runs;
        int position = 0;
        int runIndex = 0;
        while (position < luminanceLength)
        {
            // Step over a group of continguous, equally Labeled pixels, summing weighted position
            final int currentDifference = differences[position];
            // A zero difference starts a black run, and zeros inside a run join it whatever its
            // sign.
            final boolean runBlack = currentDifference >= 0;
            // The center is the change-weighted mean position. For example, differences 10 at x=3
            // and 30 at x=4 give 150 / 40 = 3.75.
            float weightedPosition = position * currentDifference;
            ++position;
            int runSize = currentDifference;
            for (; position < luminanceLength; position++)
            {
                final int difference = differences[position];
                if (difference != 0 && runBlack != (difference > 0))
                {
                    break;
                }
                weightedPosition += position * difference;
                runSize += difference;
            }

            final int runLength;
            final boolean black;
            if (runSize < 0)
            {
                runLength = -runSize;
                black = false;
            }
            else {
				runLength = runSize;
				black = true;
            }
            // ignore runs whose accumulated luminance change is below 4
            if (runLength >= 4 && runIndex < 300)
            {
                Run run = runs[runIndex];
                if (run == null)
                {
                    runs[runIndex] = run = new Run();
                }
                // Dividing by the signed sum cancels the sign of a falling run. runSize is never 0
                // here, because runLength is at least 4.
                run.center = (float) weightedPosition / runSize;
                run.size = runLength;
                run.black = black;
                runIndex++;
            }
        }

        // A row with no strong edge stays all white.
        if (runIndex == 0)
        {
            return row;
        }

        // Choose run with maximum relative size change as threshold
        Arrays.sort(runs, 0, runIndex, RunSizeComparator.INSTANCE);

        // With 40 runs or fewer, every run is used. Otherwise the cut falls at the largest size
        // drop after index 39, and runs from the cut on are dropped. For example, sizes 60, 55, 9
        // at 39..41 give drops of 5 and 46, so runs 0..40 are kept.
        int cutIndex = runIndex;
        // all runs prior to run shall not participate to the threshold calculation
        final int HEAD_RUN_IGNORENCE = 40;
        if (HEAD_RUN_IGNORENCE < runIndex)
        {
            int maxDiff = 0;
            int formerSize = runs[HEAD_RUN_IGNORENCE - 1].size;
            cutIndex = HEAD_RUN_IGNORENCE;
            for (int pos = HEAD_RUN_IGNORENCE; pos < runIndex; pos++)
            {
                final int latterSize = runs[pos].size;
                final int diff = Math.abs(latterSize - formerSize);
                if (diff > maxDiff)
                {
                    maxDiff = diff;
                    cutIndex = pos;
                }
                formerSize = latterSize;
            }

            if (cutIndex >= runIndex)
            {
                cutIndex = runIndex;
            }
        }

        if (cutIndex == 0)
        {
            return row;
        }

        // Rearrange runs by position
        Arrays.sort(runs, 0, cutIndex, RunPositionComparator.INSTANCE);

        // Handle runs in order of their position
        boolean isDark = runs[0].black;
        // The first edge decides the starting color: pixels before a rising edge are dark.
        int leftPosition = 0;
        for (int i = 0; i < cutIndex; i++)
        {
            final Run run = runs[i];
            // Set the pixels that this run represents to black
            final int rightPosition = (int) (blockSize * run.center + .5f);
            if (isDark)
            {
                row.setRange(leftPosition, rightPosition);
            }
            leftPosition = rightPosition;
            // The pixels after this edge take the opposite color
            isDark = !run.black;
        }

        // This fills from the last edge to the end of the row.
        if (isDark)
        {
            row.setRange(leftPosition, width);
        }

        return row;
    }

    /**
     * Builds the full black/white matrix row by row.
     * 
     * @return The 2D bit matrix.
     */
    @Override
    public BitMatrix getBlackMatrix()
    {
        final int width = getWidth();
        final int height = getHeight();
        final BitMatrix matrix = new BitMatrix(width, height);
        // One BitArray serves every row. getBlackRow clears it each time, and setRow copies its
        // bits into the matrix.
        final BitArray row = new BitArray(width);
        for (int y = 0; y < height; y++)
        {
            matrix.setRow(y, getBlackRow(y, row));
        }

        return matrix;
    }

    @Override
    public Binarizer createBinarizer(final LuminanceSource source)
    {
        return new RunLengthBinarizer(source);
    }

    private final byte[] luminanceRow;
    private final int[] differences;
    private final Run[] runs;
    private int blockSize;
}
