/*
 * Checked exception that camera controller operations such as open and preview setup declare.
 */
package com.didichuxing.rainbow.qr.camera3.cameracontroller;

public class CameraControllerException extends Exception
{
    private static final long serialVersionUID = 7904697847749213106L;
}
