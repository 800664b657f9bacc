/*
 * Holds integer state, time and length values, all zero, and prints them with Chinese labels.
 */
package com.autonavi.amap.mapcore;

public class NavigationState {

    private int state = 0;

    private int time = 0;

    private int length = 0;

    @Override
    public String toString() {
        return "状态：" + this.state + "|" + "时间：" + this.time + "|" + "长度：" + this.length;
    }
}
