/*
 * Callback that receives the LinkBrief array, which may be null, from a fishbone query.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.LinkBrief;

public interface IQueryFishboneListener {
    void querySuc(LinkBrief[] linkBriefs);
}
