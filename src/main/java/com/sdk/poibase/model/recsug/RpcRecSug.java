package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Places recommended or found for a search: the results, the recommendations, home and company.
 */
public class RpcRecSug extends HttpResultBase {
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> rec_poi_list;
    public RpcPoi home_poi;
    public RpcPoi company_poi;
    public String search_id;
    public String search_name;
    public String data_provider_logo;
    public TipsInfo tips_info;

    /**
     * What the result list reports when a place of it is picked.
     */
    public TrackParameterForChild getTrackParameter() {
        TrackParameterForChild parameter = new TrackParameterForChild();
        parameter.searchId = search_id;
        parameter.searchName = search_name;
        return parameter;
    }

    public static class TrackParameterForChild implements Serializable {
        public String searchId;
        public String searchName;
        /** The picked place is taken as it is, without asking the server about it first. */
        public boolean selectDirectly;
    }
}
