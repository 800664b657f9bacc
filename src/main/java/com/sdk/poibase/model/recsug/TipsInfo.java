package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * A tip shown above the search results, with its colours (#RRGGBB).
 */
public class TipsInfo implements Serializable {
    public String content;
    public String content_color;
    public String background_color;
}
