/*
 * Describes a failed route search. domain names which kind of search failed, code gives the
 * failure, errorMessage holds the text and type records the network situation.
 */
package com.didi.common.navigation.data;

public class RouteSearchError {
	//错误类型，规划失败一般是网络问题造成的，算路失败是规划成功返回的PB为空
	public static final int ERROR_CODE_PB_EMPTY = 99998;//规划成功，PB为空
	public static final int ERROR_CODE_PB_FAIL = 99999;//规划失败
	
	public static final String ERROR_DOMAIN_CAR = "RouteSearchErrorDomainCar";//规划错误这里其实就是网络错误
	public static final String ERROR_DOMAIN_WALK = "RouteSearchErrorDomainWalk";//规划错误这里其实就是网络错误
	public static final String ERROR_DOMAIN_SCTX = "RouteSearchErrorDomainSCTX";// sctx 的规划错误
	public static final String ERROR_DOMAIN_YZX = "RouteSearchErrorDomainYZX";// YZX 的规划错误
	/**
	 * domain and errorMessage default to empty strings. code and type default to 0, which matches
	 * none of the declared code or type constants.
	 */
	public String domain = "";
	public int code;
	public String errorMessage = "";
	
	//返回类型，当网络对于路况区间分别是0-7&8-10，目前规划返回的网络类型有如下几种
	public static final int ERROR_TYPE_TENCENT = 1;//1腾讯，腾讯网络0-7路况信息查询
	public static final int ERROR_TYPE_DIDI = 2;//2didi，滴滴网络0-7路况信息
	public static final int ERROR_TYPE_NET_UNABLE = 3;//3网路不可用
	public static final int ERROR_TYPE_NET_FAIL = 4;//4有网络，但是规划结果错误

	public int type;

}
