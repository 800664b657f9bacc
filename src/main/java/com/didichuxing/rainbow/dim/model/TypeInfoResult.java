/*
 * Wraps a list of TypeInfo entries and a flag for new messages.
 */
package com.didichuxing.rainbow.dim.model;

import java.util.ArrayList;

public class TypeInfoResult {
    public ArrayList<TypeInfo> messageTypes;
    public boolean hasNewMessage;
}
