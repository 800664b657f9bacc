/*
 * Empty marker type for the objects that ListenerList holds.
 */
package com.didi.it.vc.Ayra.utils;

public interface IListener {

}
