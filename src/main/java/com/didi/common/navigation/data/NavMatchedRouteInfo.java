/*
 * Holds one link id string, empty until setLinkId is called.
 */
package com.didi.common.navigation.data;

public class NavMatchedRouteInfo {

    /**路段索引*/
    private String linkId = "";

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
