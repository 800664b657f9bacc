/*
 * Holds one picture-switch report that ReportHelper.buildSwitchJson fills with the current path id
 * and route id plus the two picture URLs, and that Gson writes as JSON under the annotated
 * snake_case keys for a type 3 line.
 */
package com.didichuxing.map.maprouter.sdk.uploader.b;

import com.google.gson.annotations.SerializedName;

public class PicUploadInfo {
    @SerializedName("path_id")
    private String pathId;
    @SerializedName("route_id")
    private String routeId;
    @SerializedName("front_pic_url")
    private String frontPicUrl;
    @SerializedName("back_pic_url")
    private String backPicUrl;
    /**
     * An int because buildSwitchJson turns the boolean into 1 or 0.
     */
    @SerializedName("is_enlarge_image_shown")
    private int isEnlargeImageShown;

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setEnlargeImageShown(int enlargeImageShown) {
        isEnlargeImageShown = enlargeImageShown;
    }

    public void setFrontPicUrl(final String frontPicUrl) {
        this.frontPicUrl = frontPicUrl;
    }

    public void setBackPicUrl(final String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }
}
