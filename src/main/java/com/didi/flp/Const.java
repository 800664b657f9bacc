/*
 * Shared constants for the fusion location code: string keys and values used to look up switches
 * and tuning settings, short field names and JSON punctuation for building records as text,
 * quality window sizes, model file names, and network location request intervals. Most members are
 * public static final. Only the four interval fields at the end are mutable package-private
 * statics, so other classes in this package can overwrite them at run time.
 */
package com.didi.flp;

public class Const {
    /**
     * Being a final false constant, any branch guarded by it never runs.
     */
    public static final boolean DEBUG = false;

    public static final String OG_USE_FUSION_LOC = "flpsdk_use_fusion_loc";
    public static final String OG_VDR_LOC_INVALID = "vdr_loc_invalid";
    public static final String OG_VDR_LOC_ERROR = "vdr_loc_error";
    public static final String OG_FLP_UPDATE_GPS_ERROR = "flp_update_gps_error";
    public static final String OG_NO_FUSION_BY_VDR_ANGLE = "no_fusion_by_vdr_angle";
    public static final String OG_NO_FUSION_BY_GPS_BEARING = "no_fusion_by_gps_bearing";
    public static final String OG_NO_FUSION_BY_LINK_DIRECTION = "no_fusion_by_link_direction";
    public static final String OG_REQUEST_APOLLO = "flpsdk_request_apollo_ab";

    public static final String AB_FLP_VDR = "flpsdk_vdr_strategy";
    public static final String AB_FLP_FUSION = "flpsdk_fusion_strategy";
    public static final String AB_FLP_APPLY_VDR = "apply_vdr";
    public static final String AB_FLP_APPLY_FUSION = "apply_fusion";

    public static final String AB_FLP_VDR_PHONE_TYPE = "phone_type";

    public static final String AB_VDR_ELEVATED_ROAD = "vdrsdk_elevated_road_detaction"; //连续高架算法开关
    public static final String AB_SENSOR_TRACE = "VDR_SENSOR_SAMPLE"; //传感器日志采样管控
    public static final String AB_SENSOR_TRACE_SAMPLE_TIME = "sample_time"; //日志采样时间
    public static final String AB_READ_FISHBONE = "flpsdk_read_fishbone";

    /**
     * Evaluates to 7200, so the two hours are counted in seconds, not milliseconds.
     */
    public static final long DEFAULT_SENSOR_SAMPLE_TIME = 2 * 60 * 60L; //2个小时

    /**
     * Punctuation pieces for writing JSON by hand: a comma, brackets, braces and a colon.
     */
    public static final String jsSepr = ",";
    public static final String jaLeft = "[";
    public static final String jaRight = "]";
    public static final String joLeft = "{";
    public static final String joRight = "}";
    public static final String jsAssi = ":";

    /**
     * Short key names for the fields of one strategy record: strategy, quality, fused flag, GPS
     * values and VDR bearing values.
     */
    public static final String js_stg_flp_strategy = "stg";
    public static final String js_stg_flp_quality = "quality";
    public static final String js_stg_flp_fused = "fused";
    public static final String js_stg_gps = "gps";
    public static final String js_stg_vdr_bearing = "vdr_b";
    public static final String js_stg_vdr_bearing_conf = "vdr_b_conf";
    public static final String js_stg_vdr_static = "vdr_static";
    public static final String js_stg_gps_speed = "spd";
    public static final String js_stg_gps_direction = "dir";
    public static final String js_stg_gps_accuracy = "acy";
    public static final String js_stg_gps_ts = "ts";
    public static final String js_stg_gps_lon = "lon";
    public static final String js_stg_gps_lat = "lat";

    public static final int defaultFloatDot = 2;
    public static final int defaultDoubleDot = 5;


    public static final long QUALITY_JUDGE_INTERVAL = 10000;//每10s判断一次
    /**
     * Same millisecond scale as the judge interval above, so this window is 90 s.
     */
    public static final long QUALITY_DEFAULT_WIN_SIZE = 90000;//当前loc的确认时间范围
    /**
     * 10000 dm is 1000 m, a one kilometre trace.
     */
    public static final long QUALITY_GPS_TRACE_SIZE = 10000;//轨迹长度 单位dm
    /**
     * Cache sizes; the comments on the others read them as seconds or metres, such as 10 for 10 s
     * or 10 m.
     */
    public static final long QUALITY_ML_CACHE_120_SIZE = 120;
    public static final long QUALITY_ML_CACHE_10_SIZE = 10;//10s,10m
    public static final long QUALITY_ML_CACHE_15_SIZE = 15;//15s
    public static final long QUALITY_ML_CACHE_20_SIZE = 20;//20s,20m
    public static final long QUALITY_ML_CACHE_60_SIZE = 60;//60s
    public static final long QUALITY_ML_CACHE_150_SIZE = 150;//150s

    /**
     * File names of the two model files.
     */
    public static final String qualityModelName = "gps_quality_flp4.model";
    public static final String obsModelName = "obs_flp4.model";

    public static final String AB_NLP_REQ_CONFIG = "flpsdk_nlp_request_configure";
    public static final String AB_NLP_REQ_CONFIG_FUS_MAX_INTERVAL = "fusion_max_interval";
    public static final String AB_NLP_REQ_CONFIG_FUS_MIN_INTERVAL = "fusion_min_interval";
    public static final String AB_NLP_REQ_CONFIG_NOR_MAX_INTERVAL = "normal_max_interval";
    public static final String AB_NLP_REQ_CONFIG_NOR_MIN_INTERVAL = "normal_min_interval";

    /**
     * Default request intervals in seconds; the fields below convert them to milliseconds.
     */
    public static final long NLPReqFusionMaxInterval = 30L;
    public static final long NLPReqFusionMinInterval = 10L;
    public static final long NLPReqNormalMaxInterval = 60L;
    public static final long NLPReqNormalMinInterval = 20L;
    /**
     * Starts at 30 * 1000 = 30000 ms; unlike the constants above, these can be changed later.
     */
    static long mFusionMaxInterval = NLPReqFusionMaxInterval * 1000L;
    static long mFusionMinInterval = NLPReqFusionMinInterval * 1000L;
    static long mNormalMaxInterval = NLPReqNormalMaxInterval * 1000L;
    static long mNormalMinInterval = NLPReqNormalMinInterval * 1000L;
}
