/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.didi.comlab.quietus.java.signalling.message;

public class NotifierMessage {
}
