/*
 * Declares what a viewfinder provides: its size, its framing rectangle and a setup step.
 */
package com.didichuxing.rainbow.qr.zxing.view;

import android.graphics.Rect;

public interface ViewfinderProvider {
  int getWidth();
  int getHeight();
  Rect getFramingRect();
  void setupViewFinder();
}
