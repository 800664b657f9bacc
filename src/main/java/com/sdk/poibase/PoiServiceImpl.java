/*
 * Each public method builds a parameter map for one API name and hands it to get, which queues
 * fetch on a shared worker pool. fetch turns the map into a query string, checks the HTTP status,
 * parses the JSON into the requested type and checks errno. Every failure along that path surfaces
 * as an IOException, which get delivers to onFail, while a parsed result goes to onSuccess.
 */
package com.sdk.poibase;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the POI server over HTTP: a GET of {base}/poiservice/{api} with the parameters in the
 * query, answered by JSON that carries errno/errmsg. The call runs on a worker thread and its
 * answer comes to the callback on the main thread.
 */
class PoiServiceImpl implements PoiService {
    /**
     * Static, so every instance shares one pool; a call that finds no idle thread starts a new
     * one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Applied to both connecting and reading, so each phase fails on its own after 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private final String baseUrl;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    PoiServiceImpl(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the param's own map, without the context-based base map the AddressParam calls start
     * from.
     */
    @Override
    public void reverseGeo(ReverseGeoParam param, RpcCallback<ReverseGeoResult> callback) {
        get("reversegeo", param.getParamMap(), ReverseGeoResult.class, callback);
    }

    @Override
    public void queryRecSug(AddressParam param, RpcCallback<RpcRecSug> callback) {
        get("recsug", searchParams(param), RpcRecSug.class, callback);
    }

    /**
     * Same parameters as queryRecSug; only the API name differs.
     */
    @Override
    public void queryDestRecSug(AddressParam param, RpcCallback<RpcRecSug> callback) {
        get("sug", searchParams(param), RpcRecSug.class, callback);
    }

    @Override
    public void queryRecSugForPoi(AddressParam param, RpcPoi poi, RpcCallback<RpcRecSug> callback) {
        get("resolvepoi", poiParams(searchParams(param), poi), RpcRecSug.class, callback);
    }

    /**
     * Only the base map is sent here, with no address_type.
     */
    @Override
    public void queryCommonAddresses(AddressParam param, RpcCallback<RpcRecSug> callback) {
        get("commonaddress", AddressParam.getParamMap(context, param), RpcRecSug.class, callback);
    }

    @Override
    public void saveCommonPoi(AddressParam param, RpcPoi poi, RpcCallback<HttpResultBase> callback) {
        // The place's fields go in first and address_type after them, so the map ends up holding
        // both.
        Map<String, Object> params = poiParams(AddressParam.getParamMap(context, param), poi);
        params.put("address_type", param.addressType);
        get("savecommonaddress", params, HttpResultBase.class, callback);
    }

    @Override
    public void removeCommonAddress(AddressParam param, RpcCallback<HttpResultBase> callback) {
        Map<String, Object> params = AddressParam.getParamMap(context, param);
        params.put("address_type", param.addressType);
        get("removecommonaddress", params, HttpResultBase.class, callback);
    }

    /**
     * Order matters: the body map is put last, so any of its keys overrides the same key set
     * above. For example, a "query" entry in the body replaces param.query.
     */
    private Map<String, Object> searchParams(AddressParam param) {
        Map<String, Object> params = AddressParam.getParamMap(context, param);
        params.put("address_type", param.addressType);
        params.put("city_id", param.city_id);
        params.put("query", param.query);
        params.put("mansearch", param.mansearch);
        params.putAll(param.getBodyMap());
        return params;
    }

    /**
     * Leaves the map unchanged when poi or its base_info is null. The place's city goes under
     * poi_city_id so it doesn't overwrite city_id from the search params, and search_id is taken
     * from the poi, not from its base info.
     */
    private static Map<String, Object> poiParams(Map<String, Object> params, RpcPoi poi) {
        RpcPoiBaseInfo info = poi == null ? null : poi.base_info;
        if (info != null) {
            params.put("poi_id", info.poi_id);
            params.put("displayname", info.displayname);
            params.put("address", info.address);
            params.put("lat", info.lat);
            params.put("lng", info.lng);
            params.put("poi_city_id", info.city_id);
            params.put("search_id", poi.searchId);
        }
        return params;
    }

    <T extends HttpResultBase> void get(final String api, final Map<String, Object> params,
                                                final Class<T> type, final RpcCallback<T> callback) {
        // Returns at once; the request and parsing run on the pool thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = fetch(api, params, type);
                    // Delivered on the main thread; with a null callback the answer is dropped.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private <T extends HttpResultBase> T fetch(String api, Map<String, Object> params, Class<T> type) throws IOException {
        Uri.Builder uri = Uri.parse(baseUrl).buildUpon().appendPath("poiservice").appendPath(api);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are skipped, so the key is left out rather than sent as "null"; others
            // go through String.valueOf, e.g. a lat of 31.2 becomes "31.2".
            if (entry.getValue() != null) {
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // This call sends the request and waits for the status line.
            int code = connection.getResponseCode();
            // Any status other than 200, e.g. 404 or 204, fails here before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + api);
            }
            String body = read(connection.getInputStream());
            T result;
            try {
                // Gson returns null for an empty body, which the check below turns into a failure.
                result = gson.fromJson(body, type);
            } catch (JsonParseException e) {
                throw new IOException("bad answer from " + api, e);
            }
            if (result == null) {
                throw new IOException("empty answer from " + api);
            }
            // A 200 answer can still fail: any errno other than 0 becomes an IOException carrying
            // errno and errmsg.
            if (result.errno != 0) {
                throw new IOException("errno " + result.errno + ": " + result.errmsg);
            }
            return result;
        } finally {
            // Runs on every path, including each throw above.
            connection.disconnect();
        }
    }

    /**
     * Collects all bytes before decoding as UTF-8, so a multi-byte character split across two
     * 4096-byte reads still decodes correctly; the stream is closed even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
