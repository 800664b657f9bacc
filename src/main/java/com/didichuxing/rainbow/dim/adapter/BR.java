package com.didichuxing.rainbow.dim.adapter;

/**
 * Property ids for data binding of the adapter module. viewModel is used by no other module, so it
 * takes an id (73) that no other BR gives out.
 */
public class BR {
  public static final int viewModel = 73;
}
