package com.didi.comlab.dim.common.contact;

/**
 * Property ids for data binding of the contact module, the same numbers as the framework BR.
 */
public class BR {
  public static final int _all = 0;

  public static final int emptyVisibility = 32;

  public static final int loadingVisibility = 17;

  public static final int vm = 1;
}
