package com.didi.sdk.messagecenter.model;

import java.io.Serializable;

/** A message that the message centre delivers to its subscribers. */
public abstract class PushMessage implements Serializable {
}
