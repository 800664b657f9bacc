/*
 * Parses server JSON responses with top-level err_no, err_msg and data fields into CubeResponse or
 * UpdateInfo through their builders. Malformed JSON makes either method return null after printing
 * the stack trace.
 */
package com.didichuxing.upgrade.util;

import com.didichuxing.upgrade.model.CubeResponse;
import com.didichuxing.upgrade.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

    public static CubeResponse parseCubeResponse(String response){

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when err_no is missing, so an absent code counts as success.
            int errno = jsonObject.optInt("err_no");
            String errmsg = jsonObject.optString("err_msg");
            // optString gives "" for a missing key. An object value is serialized here and
            // re-parsed below.
            String data = jsonObject.optString("data");
            // An error reply with null or missing data gets an empty object, so update becomes
            // false and interval 0. A success reply without data makes new JSONObject("") throw,
            // and the method returns null.
            JSONObject dataJson = (errno != 0 && jsonObject.isNull("data")) ? new JSONObject() : new JSONObject(data);
            boolean mabNeedUpdate = dataJson.optBoolean("update");
            int interval = dataJson.optInt("interval");

            CubeResponse cubeResponse = new CubeResponse
                    .CubeResponseBuilder()
                    .errNo(errno)
                    .errMsg(errmsg)
                    .update(mabNeedUpdate)
                    .interval(interval)
                    .build();
            Logger2.debug("UpgradeSDK_ResponseUtils","cube response = " + cubeResponse.toString());
            return cubeResponse;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;

        }
    }



    public static UpdateInfo parseUpdateInfo(String response){
        try {

            JSONObject jsonObject = new JSONObject(response);

            int errno = jsonObject.optInt("err_no");
            String errmsg = jsonObject.optString("err_msg");
            // An error reply short-circuits into an UpdateInfo that carries only the code and
            // message.
            if (errno != 0){
                return new UpdateInfo(errno,errmsg);
            }

            String data = jsonObject.optString("data");
            // Missing or non-object data throws JSONException here, which leads to a null result.
            JSONObject dataJson = new JSONObject(data);

            String abnContent = dataJson.optString("abn_content");
            String abnIgnore = dataJson.optString("abn_ignore");
            String abnTitle = dataJson.optString("abn_title");
            String abnUpdate = dataJson.optString("abn_update");
            // Each opt call falls back to a default when its key is absent: "" for strings, false
            // for booleans, 0 for numbers.
            boolean isForce = dataJson.optBoolean("is_force");
            boolean needUpdate = dataJson.optBoolean("need_update");
            String packageMd5 = dataJson.optString("package_md5");
            long packageSize = dataJson.optLong("package_size");
            String patchMd5 = dataJson.optString("patch_md5");
            long patchSize = dataJson.optLong("patch_size");
            String patchUrl = dataJson.optString("patch_url");
            int taskId = dataJson.optInt("task_id");
            int updateType = dataJson.optInt("update_type");
            String updateUrl = dataJson.optString("update_url");
            String version = dataJson.optString("version");
            int versionCode = dataJson.optInt("version_code");
            int versionId = dataJson.optInt("version_id");



            UpdateInfo.UpdateInfoBuilder builder = new UpdateInfo.UpdateInfoBuilder();
            builder.errNo(errno)
                    .errMsg(errmsg)
                    .abnContent(abnContent)
                    .abnIgnore(abnIgnore)
                    .abnTitle(abnTitle)
                    .force(isForce)
                    .abnUpdate(abnUpdate)
                    .needUpdate(needUpdate)
                    .packageMd5(packageMd5)
                    .packageSize(packageSize)
                    .patchMd5(patchMd5)
                    .patchSize(patchSize)
                    .patchUrl(patchUrl)
                    .taskId(taskId)
                    .updateType(updateType)
                    .updateUrl(updateUrl)
                    .version(version)
                    .versionCode(versionCode)
                    .versionId(versionId);
            // An UpdateInfo is returned only when err_no is 0 and data parsed as an object.
            return builder.build();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
