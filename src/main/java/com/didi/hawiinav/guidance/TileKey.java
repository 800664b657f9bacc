/*
 * Identifies one enlargement picture: key is the id used for downloading and cache lookup, and the
 * three id lists supply the in, out and pass links of a vector picture request.
 */
package com.didi.hawiinav.guidance;

import java.util.ArrayList;

public class TileKey {
    public String key;

    public ArrayList<Long> primaryIds = new ArrayList<Long>();

    public ArrayList<Long> secondaryIds = new ArrayList<Long>();

    public ArrayList<Long> tertiaryIds = new ArrayList<Long>();

    /**
     * Ids are appended as decimal digits with no separator, primary first, then secondary, then
     * tertiary: primary [12], secondary [3, 45] and empty tertiary give 12345.
     */
    public String toKeyString() {
        String keyStr = "";

        int size = primaryIds.size();

        if (size > 0) {
            for (Long link : primaryIds) {
                keyStr += link.longValue();
            }
        }

        size = secondaryIds.size();
        if (size > 0) {
            for (Long link : secondaryIds) {
                keyStr += link.longValue();
            }
        }

        size = tertiaryIds.size();
        if (size > 0) {
            for (Long link : tertiaryIds) {
                keyStr += link.longValue();
            }
        }

        return keyStr;
    }
}
