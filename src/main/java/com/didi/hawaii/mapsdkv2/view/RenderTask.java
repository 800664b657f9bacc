/*
 * Runnable render job whose next field links tasks into a chain.
 */
package com.didi.hawaii.mapsdkv2.view;

public abstract class RenderTask implements Runnable{
    RenderTask next;
}
