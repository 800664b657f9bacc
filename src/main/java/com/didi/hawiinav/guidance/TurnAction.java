/*
 * Holds one turn's route point and segment indexes, its intersection, type and action length.
 */
package com.didi.hawiinav.guidance;

public class TurnAction {
    public int pointIndex;
    public int segmentIndex;
    public int intersection;
    public int type;
    public int actionLength;

    @Override
    public String toString() {
        return "[pointIndex:" + pointIndex + ",actionLength:" + actionLength + "]";
    }
}
