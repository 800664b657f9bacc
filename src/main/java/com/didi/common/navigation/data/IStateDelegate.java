/*
 * Reports the remaining time and distance to the current target and whether it is reached;
 * destination index 0 means the end point.
 */
package com.didi.common.navigation.data;

public interface IStateDelegate {

    /**
     * 获取总的剩余时间
     */
    public int getTimeToTarget();

    /**
     * 获取总的剩余距离
     */
    public int getDistanceToTarget();

    /**
     * 获取目标的index 终点是0，途经点为index值。
     */
    public int getDestinationIndex();

    /**
     * 是否到达下一个目标点
     */
    public boolean isArrived();

}
