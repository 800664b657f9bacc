/*
 * Request body for a search query. Gson SerializedName annotations give the JSON keys vchannel_id,
 * vchannel_ids, message_type, senders, pre_tag, post_tag, use_cursor, time_cursor, start_time and
 * end_time, while term, types, limit, offset and cursor use their own names. It carries the term,
 * a channel scope, paging through limit and offset or through a cursor, sender and message-type
 * filters, and optional highlight tags and a time range. startTime and endTime have setters but no
 * getters, so code here only writes them into the request.
 */
package com.didichuxing.rainbow.dim.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchBody {
    private String term;

    @SerializedName("vchannel_id")
    private String vchannelId;

    private String types;
    /**
     * Both start at 0 from the constructor until a caller sets them.
     */
    private int limit;
    private int offset;

    /**
     * filterChannels goes out under vchannel_ids, separate from the single vchannelId sent as
     * vchannel_id; both are plain strings.
     */
    @SerializedName("vchannel_ids")
    private String filterChannels;

    @SerializedName("message_type")
    private String filterMessageType;

    /**
     * Sent under the key senders; it starts as an empty list, and setSearchSenders replaces the
     * whole list with whatever it is given, null included.
     */
    @SerializedName("senders")
    private List<SearchSender> searchSenders;

    /**
     * The key here is camel case, unlike the snake case keys around it.
     */
    @SerializedName("ignoreChannelIds")
    private String ignoreChannelIds;

    @SerializedName("pre_tag")
    private String preTag;

    @SerializedName("post_tag")
    private String postTag;

    /**
     * A primitive, so it is false until set and never null, unlike the cursor and timeCursor
     * strings.
     */
    @SerializedName("use_cursor")
    private boolean useCursor;

    private String cursor;

    @SerializedName("time_cursor")
    private String timeCursor;

    /**
     * The filter's time range; left null, and so not sent, without a time filter.
     */
    @SerializedName("start_time")
    private Long startTime;

    @SerializedName("end_time")
    private Long endTime;


    /**
     * Strings and the sender list start empty rather than null so they serialize as empty values;
     * ignoreChannelIds, preTag, postTag, cursor, timeCursor, startTime and endTime are not set here
     * and stay null.
     */
    public SearchBody() {
        term = "";
        vchannelId = "";
        types = "";
        limit = 0;
        offset = 0;
        filterChannels = "";
        filterMessageType = "";
        searchSenders = new ArrayList<>();
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getVchannelId() {
        return vchannelId;
    }

    public void setVchannelId(String vchannelId) {
        this.vchannelId = vchannelId;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getFilterChannels() {
        return filterChannels;
    }

    public void setFilterChannels(String filterChannels) {
        this.filterChannels = filterChannels;
    }

    public String getFilterMessageType() {
        return filterMessageType;
    }

    public void setFilterMessageType(String filterMessageType) {
        this.filterMessageType = filterMessageType;
    }

    public List<SearchSender> getSearchSenders() {
        return searchSenders;
    }

    /**
     * Replaces the list reference; the previous list is not merged into the new one.
     */
    public void setSearchSenders(List<SearchSender> searchSenders) {
        this.searchSenders = searchSenders;
    }

    public String getIgnoreChannelIds() {
        return ignoreChannelIds;
    }

    public void setIgnoreChannelIds(String ignoreChannelIds) {
        this.ignoreChannelIds = ignoreChannelIds;
    }


    public String getPreTag() {
        return preTag;
    }

    public void setPreTag(String preTag) {
        this.preTag = preTag;
    }

    public String getPostTag() {
        return postTag;
    }

    public void setPostTag(String postTag) {
        this.postTag = postTag;
    }

    public boolean isUseCursor() {
        return useCursor;
    }

    public void setUseCursor(boolean useCursor) {
        this.useCursor = useCursor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getTimeCursor() {
        return timeCursor;
    }

    public void setTimeCursor(String timeCursor) {
        this.timeCursor = timeCursor;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
