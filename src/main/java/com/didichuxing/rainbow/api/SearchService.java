/*
 * Declares Retrofit POST endpoints for search. Each returns an RxJava Observable that wraps the
 * response body in HttpResult. Methods marked @FormUrlEncoded send their arguments as form fields,
 * and getSearchRecommend sends no parameters.
 */
package com.didichuxing.rainbow.api;

import com.didichuxing.rainbow.model.AssociationWord;
import com.didichuxing.rainbow.model.HttpResult;
import com.didichuxing.rainbow.model.SearchHot;
import com.didichuxing.rainbow.model.SearchResult;
import com.didichuxing.rainbow.model.SearchSuggest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchService {
    /**
     * Each entry of the map becomes one form field in the request body.
     */
    @POST("oneapi/search/v2/result")
    @FormUrlEncoded
    Observable<HttpResult<List<SearchResult>>> getSearchResult(@FieldMap Map<String, String> test);

    /**
     * This path starts with a slash, unlike the others, so Retrofit resolves it from the host root
     * instead of appending it to the base URL's path.
     */
    @POST("/oneapi/router/discover/server/common/suggest")
    @FormUrlEncoded
    Observable<HttpResult<List<AssociationWord>>> getSuggestSearchKey(@Field("query") String str);

    @POST("oneapi/search/v2/recommend")
    Observable<HttpResult<SearchHot>> getSearchRecommend();

    @POST("oneapi/search/suggest")
    @FormUrlEncoded
    Observable<HttpResult<SearchSuggest>> getSearchSuggest(@Field("input") String key);

    /**
     * page and sourceType are sent as decimal text form values next to input.
     */
    @POST("oneapi/search/v2/typeDetail")
    @FormUrlEncoded
    Observable<HttpResult<List<SearchResult.SearchItem>>> getSearchMoreResult(@Field("input") String key, @Field("page") int page, @Field("sourceType") int sourceType);
}
