/*
 * Orders runs by ascending center so the binarizer can walk their edges from left to right. A
 * single shared instance is created in the static initializer.
 */
package com.didichuxing.rainbow.qr.binarizer;

import java.util.Comparator;

final class RunPositionComparator
    implements Comparator {

  @Override
    public int compare(final Object first, final Object second)
  {
    return comparePositions((Run)first, (Run)second);
  }

  static final RunPositionComparator INSTANCE;

  private RunPositionComparator()
  {
  }

  /**
   * Sorts by center ascending; centers are compared exactly.
   */
  public int comparePositions(final Run first, final Run second)
  {
    // Float.compare gives a total order, so runs with equal centers compare as 0.
    return Float.compare(first.center, second.center);
  }

  static 
  {
    INSTANCE = new RunPositionComparator();
  }
}
