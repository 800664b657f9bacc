/*
 * Orders runs by size, largest first, so the binarizer can keep its biggest runs. One shared
 * instance is built statically.
 */
package com.didichuxing.rainbow.qr.binarizer;

import java.util.Comparator;

final class RunSizeComparator
    implements Comparator {

  @Override
    public int compare(final Object first, final Object second)
  {
    return compareSizes((Run)first, (Run)second);
  }

  static final RunSizeComparator INSTANCE;

  private RunSizeComparator()
  {
  }

  public int compareSizes(final Run first, final Run second)
  {
    // Reversed operands give descending order; sizes 9 and 5 yield 5 - 9 = -4, which puts 9 first.
    return second.size - first.size;
  }

  static 
  {
    INSTANCE = new RunSizeComparator();
  }
}
