/*
 * A Poi plus two route indices; pointIndex is the key Route uses for this point's progress status,
 * and coorIndex starts at -1.
 */
package com.didi.hawiinav.route.data;

public class PassPoint extends Poi {
    public int coorIndex = -1;
    public int pointIndex;
    
    public PassPoint() {
    }
    
    public PassPoint(PassPoint p)
    {
        super(p);
        pointIndex = p.pointIndex;
        coorIndex = p.coorIndex;
    }
}
