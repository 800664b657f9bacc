package com.sdk.poibase.model;

import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import java.io.Serializable;

/**
 * What a place carries beyond its base info: the drop-off card and its reminder, and whether the
 * place was picked before the poi-confirm page opened (isPreSelected 1).
 */
public class RpcPoiExtendInfo implements Serializable {
    public StartBottomCardInfo dropOffCardInfo;
    public DropOffUpSideDesc dropOffUpSideDesc;
    public int isPreSelected;
}
