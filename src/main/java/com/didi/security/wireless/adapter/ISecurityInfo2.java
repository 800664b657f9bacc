/*
 * Adds no members of its own and only re-exposes the dispatcher interface in this package.
 */
package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispathcer2;

public interface ISecurityInfo2 extends ISecurityDispathcer2 {
}
