/*
 * A single no-argument notification, onChanged, for listeners of plan changes.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface PlanCallback {

  void onChanged();
}
