package com.didichuxing.rainbow.qr.binarizer;

import java.util.Comparator;

final class RunPositionComparator
    implements Comparator {

  @Override
    public int compare(final Object obj, final Object obj1)
  {
    return comparePositions((Run)obj, (Run)obj1);
  }

  static final RunPositionComparator INSTANCE;

  private RunPositionComparator()
  {
  }

  /**
   * Sorts by center ascending; the float difference is cut to int, so centers less than one pixel
   * apart compare equal.
   */
  public int comparePositions(final Run first, final Run second)
  {
    return (int)(first.center - second.center);
  }

  static 
  {
    INSTANCE = new RunPositionComparator();
  }
}
