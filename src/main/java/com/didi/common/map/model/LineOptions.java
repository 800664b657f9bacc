package com.didi.common.map.model;

/**
 * How a line on the map is drawn.
 */
public class LineOptions {

    /**
     * One colour run of a route line: from the point at pointIndex on, the line takes the colour
     * numbered colorIndex.
     */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;
    }
}
