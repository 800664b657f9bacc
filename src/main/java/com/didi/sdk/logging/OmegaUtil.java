/*
 * Reports the results of catch-data tasks to OmegaSDK, one event per stage: task query, slice
 * upload, file-tree upload and total upload. Each method builds a fresh map with the result as 1
 * or 0 and the network type, adds its own fields, and tracks it under one fixed event name. Three
 * methods read the status code and message from a BamaiResponse, so they need a non-null response.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.file.catchlog.BamaiHttp.BamaiResponse;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {
    /**
     * Event names; each reporting method sends exactly one of these.
     */
    private static final String CATCHTASK_QUERY_RESULT = "tone_p_x_catchdata_query_result";
    private static final String CATCHTASK_UPLOAD_SLICE_RESULT = "tone_p_x_catchdata_upload_slice_result";
    private static final String CATCHTASK_UPLOAD_TOTAL_RESULT = "tone_p_x_catchdata_upload_total_result";
    private static final String CATCHTASK_FILETREE_RESULT = "tone_p_x_upload_filetree_result";

    /**
     * Parameter keys shared by the methods; the sliceLength key is written inline in
     * uploadSliceOmega.
     */
    private static final String PARAM_result = "result";
    private static final String PARAM_NETWORKTYPE = "networkType";
    private static final String PARAM_STATUSCODE = "statusCode";
    private static final String PARAM_ERROR_MSG = "errorMsg";
    private static final String PARAM_SLICE_ID = "sliceid";
    private static final String PARAM_TASK_ID = "taskid";
    private static final String PARAM_CATCHTYPE = "catchType";

    /**
     * The response is dereferenced for its status code and message, so it must not be null.
     */
    public static void queryCatchTaskOmega(boolean result, String networkType, BamaiResponse response) {
        Map<String, Object> params = new HashMap<>();
        // The boolean result is sent as 1 for true and 0 for false.
        params.put(PARAM_result, result ? 1 : 0);
        params.put(PARAM_NETWORKTYPE, networkType);
        params.put(PARAM_STATUSCODE, response.getStatusCode());
        params.put(PARAM_ERROR_MSG, response.getMessage());
        OmegaSDK.trackEvent(CATCHTASK_QUERY_RESULT, params);
    }

    /**
     * Per-slice report; adds catch type, slice id, task id and slice length to the common fields.
     */
    public static void uploadSliceOmega(boolean result, String networkType, int catchType, int sliceId, long sliceLength, String taskId, BamaiResponse response) {
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_result, result ? 1 : 0);
        params.put(PARAM_NETWORKTYPE, networkType);
        params.put(PARAM_CATCHTYPE, catchType);
        params.put(PARAM_STATUSCODE, response.getStatusCode());
        params.put(PARAM_SLICE_ID, sliceId);
        params.put(PARAM_ERROR_MSG, response.getMessage());
        params.put(PARAM_TASK_ID, taskId);
        params.put("sliceLength", sliceLength);
        OmegaSDK.trackEvent(CATCHTASK_UPLOAD_SLICE_RESULT, params);
    }

    /**
     * The file-tree report sends the same fields as the query report plus the task id.
     */
    public static void uploadFileTreeOmega(boolean result, String networkType, String taskId, BamaiResponse response) {
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_result, result ? 1 : 0);
        params.put(PARAM_NETWORKTYPE, networkType);
        params.put(PARAM_STATUSCODE, response.getStatusCode());
        params.put(PARAM_ERROR_MSG, response.getMessage());
        params.put(PARAM_TASK_ID, taskId);
        OmegaSDK.trackEvent(CATCHTASK_FILETREE_RESULT, params);

    }

    /**
     * Takes no response; the given reason is sent under the errorMsg key and no status code is
     * reported.
     */
    public static void uploadTotalOmega(boolean result, String networkType, String taskId, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_result, result ? 1 : 0);
        params.put(PARAM_NETWORKTYPE, networkType);
        params.put(PARAM_TASK_ID, taskId);
        params.put(PARAM_ERROR_MSG, reason);
        OmegaSDK.trackEvent(CATCHTASK_UPLOAD_TOTAL_RESULT, params);
    }
}
