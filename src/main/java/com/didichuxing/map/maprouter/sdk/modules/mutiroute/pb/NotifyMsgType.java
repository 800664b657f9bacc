/*
 * Lists the notify message kinds with their protobuf wire numbers, 1 for PullNavi and 2 for
 * PushTraffic, which getValue returns.
 */
package com.didichuxing.map.maprouter.sdk.modules.mutiroute.pb;

import com.squareup.wire.ProtoEnum;

public enum NotifyMsgType implements ProtoEnum {

  PullNavi(1),

  PushTraffic(2);

  private final int value;

  private NotifyMsgType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
