/*
 * Decodes binary push payloads into BinaryMsg with a shared Wire instance and hands them, on the
 * main thread, to onMessage, which subclasses override.
 */
package com.didichuxing.rainbow.utils;

import com.didi.sdk.dpush.AbsPushRcvDataListener;
import com.didi.sdk.dpush.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.squareup.wire.Wire;

public abstract class BinaryPushListener extends AbsPushRcvDataListener {

  protected static final Wire wire = new Wire();

  public BinaryPushListener(int type, int subType) {
    super(type, subType, ThreadMode.MAIN);
  }

  @Override
  public void onReceive(byte[] data) {
    BinaryMsg msg = null;
    try {
      msg = wire.parseFrom(data, BinaryMsg.class);
    } catch (Exception e) {
      // malformed payloads are ignored
    }
    // A payload that fails to parse leaves msg null, so onMessage is not called.
    if (msg == null) {
      return;
    }
    onMessage(msg);
  }

  public void onMessage(BinaryMsg result){

  }
}
