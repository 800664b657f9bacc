/*
 * Adds nothing to NaviBaseListener and only names that contract as a type.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

public interface NaviListener extends NaviBaseListener {
}
