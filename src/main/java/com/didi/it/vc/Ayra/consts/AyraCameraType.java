/*
 * The two camera choices passed to InCallingService.swapCamera.
 */
package com.didi.it.vc.Ayra.consts;

public enum AyraCameraType {
    FrontFace,
    BackFacing
}
