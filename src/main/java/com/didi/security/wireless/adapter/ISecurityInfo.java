package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispatcher;

/** The host's answer to the security SDK's questions, handed in at {@link SecurityWrapper#doInit}. */
public interface ISecurityInfo extends ISecurityDispatcher {
}
