/*
 * Wire protobuf envelope for system notifications: a required NotifyMsgType at tag 1 and an opaque
 * byte payload at tag 2. Callers fill both through the Builder, and build refuses to produce a
 * message without a type.
 */
package com.didichuxing.map.maprouter.sdk.modules.mutiroute.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class NotifyMsg extends Message {

  /**
   * These constants describe absent values, PullNavi for type and an empty ByteString for msg; the
   * fields themselves remain null when unset.
   */
  public static final NotifyMsgType DEFAULT_TYPE = NotifyMsgType.PullNavi;
  public static final ByteString DEFAULT_MSG = ByteString.EMPTY;

  /**
   * sysNotify消息类型
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.ENUM)
  public final NotifyMsgType type;

  /**
   * 具体类型对应的消息, 查看messagetype定义.
   */
  @ProtoField(tag = 2, type = Message.Datatype.BYTES)
  public final ByteString msg;

  public NotifyMsg(NotifyMsgType type, ByteString msg) {
    this.type = type;
    this.msg = msg;
  }

  private NotifyMsg(Builder builder) {
    this(builder.type, builder.msg);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NotifyMsg)) return false;
    NotifyMsg other = (NotifyMsg) o;
    return equals(type, other.type)
        && equals(msg, other.msg);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and cached, with 0 marking it as not yet computed: the type hash
    // is multiplied by 37 and the payload hash is added.
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NotifyMsg> {

    public NotifyMsgType type;
    public ByteString msg;

    public Builder() {
    }

    public Builder(NotifyMsg message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.msg = message.msg;
    }

    /**
     * sysNotify消息类型
     */
    public Builder type(NotifyMsgType type) {
      this.type = type;
      return this;
    }

    /**
     * 具体类型对应的消息, 查看messagetype定义.
     */
    public Builder msg(ByteString msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public NotifyMsg build() {
      // Throws when no type was set, so every built NotifyMsg carries a type, while msg may still
      // be null.
      checkRequiredFields();
      return new NotifyMsg(this);
    }
  }

}
