package com.sdk.poibase.model;

import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a place carries beyond its base info: the drop-off (and destination) card, the bubble over its pin and its reminder, and whether the
 * place was picked before the poi-confirm page opened (isPreSelected 1); in the address list its
 * logo, business district, distance, coloured address spans and the drop-off entrance (shown when
 * enableEnterConfirmDropOffPage is 1).
 */
public class RpcPoiExtendInfo implements Serializable {
    public StartBottomCardInfo dropOffCardInfo;
    public StartBottomCardInfo endBottomCardInfo;
    public StartBubbleInfo dropOffBubbleInfo;
    public DropOffUpSideDesc dropOffUpSideDesc;
    public int isPreSelected;
    public String pre_logo_url;
    public String business_district;
    public String distance;
    public ArrayList<AddressAttribute> address_attribute;
    public int enableEnterConfirmDropOffPage;
    public String drop_Off_right_side_desc;
}
