package com.sdk.poibase.model.dropoff;

import com.sdk.poibase.model.poi.AddressAttribute;
import java.io.Serializable;
import java.util.List;

/**
 * The reminder shown above a drop-off card: an icon and a text with coloured runs.
 */
public class DropOffUpSideDesc implements Serializable {
    public List<AddressAttribute> address_attribute;
    public String contentText;
    public String icon_url;
}
