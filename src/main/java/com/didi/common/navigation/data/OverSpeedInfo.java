/*
 * Over-speed event data: type is one of the three sVoice constants, or -1 until set.
 */
package com.didi.common.navigation.data;

public class OverSpeedInfo {
    /**声音类型，电子眼*/
    public final static int sVoiceElectronic = 0;

    /**声音类型，车道线*/
    public final static int sVoiceRoute = 1;

    /**声音类型，超速*/
    public final static int sVoiceDengDeng = 2;

    /**声音类型*/
    public int type = -1;

    /**限速*/
    public int limitSpeed = 0;

    /**当前速度*/
    public int currentSpeed = 0;
}
