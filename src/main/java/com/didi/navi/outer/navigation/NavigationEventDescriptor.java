/*
 * Public-field record of one guidance event: its type, its position on the route, its action
 * length and an intersection value.
 */
package com.didi.navi.outer.navigation;

public class NavigationEventDescriptor {
    public int type;
    public int segmentIndex; //触发事件前一个投影点的SegId
    public int pointIndex;
    public int actionLength;
    public int intersection;
}
