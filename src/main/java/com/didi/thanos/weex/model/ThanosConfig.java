/*
 * Turns a configuration JSON response, shaped like the sample in the class comment, into a
 * ThanosConfig. parseFromJsonStr reads the top-level code, errmsg, repeat_key and
 * repeat_key_update, then builds one DataBean per usable element of "data". Each DataBean gets an
 * optional list of DiffBean entries from "diff". Missing top-level fields take the org.json opt
 * defaults: 0, "" and false. DataBean also has a retry counter that is never parsed and changes
 * only through retry().
 */
package com.didi.thanos.weex.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {
 * "data": [
 * {
 * "bundle_version": "1.3.3",
 * "url": "http://cdn.example/weex/TEA/TEA_1.3.3.zip",
 * "module_code": "TEA",
 * "diff": [
 * {
 * "url": "http://cdn.example/weex/TEA/TEA_1.3.1to1.3.3.zip",
 * "bundle_version": "1.3.1"
 * },
 * {
 * "url": "http://cdn.example/weex/TEA/TEA_1.3.2to1.3.3.zip",
 * "bundle_version": "1.3.2"
 * }
 * ]
 * }
 * ],
 * "code": 0,
 * "errmsg": "",
 * "repeat_key": "REPEAT_KEY_PLACEHOLDER"
 * }
 */
public class ThanosConfig {


    private int mCode;
    private String mErrMsg;
    /**
     * Starts empty, and the 10 is only an initial capacity. It is filled in response order by
     * addData.
     */
    private List<DataBean> mData = new ArrayList<>(10);
    private String mRepeatKey;
    private boolean mRepeatKeyUpdate;


    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getErrmsg() {
        return mErrMsg;
    }

    public void setErrmsg(String errmsg) {
        this.mErrMsg = errmsg;
    }

    public String getRepeatKey() {
        return mRepeatKey;
    }

    public void setRepeatKey(String repeatKey) {
        this.mRepeatKey = repeatKey;
    }

    public boolean isRepeatKeyUpdate() {
        return mRepeatKeyUpdate;
    }

    public void setRepeatKeyUpdate(boolean repeatKeyUpdate) {
        this.mRepeatKeyUpdate = repeatKeyUpdate;
    }


    /**
     * Throws when jsonStr is not a valid JSON object. It also throws when any "diff" element is
     * not an object, which aborts the whole parse.
     */
    public static ThanosConfig parseFromJsonStr(String jsonStr) throws Exception {
        JSONObject rootJson = new JSONObject(jsonStr);

        ThanosConfig thanosConfig = new ThanosConfig();
        // optInt gives 0 for a missing code, so 0 cannot be told apart from an absent field.
        thanosConfig.setCode(rootJson.optInt("code"));
        thanosConfig.setErrmsg(rootJson.optString("errmsg"));
        thanosConfig.setRepeatKey(rootJson.optString("repeat_key"));
        thanosConfig.setRepeatKeyUpdate(rootJson.optBoolean("repeat_key_update"));

        // A missing or non-array "data" yields a config whose list is empty.
        JSONArray jsonArray = rootJson.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that are not objects are skipped silently.
                JSONObject dataObj = jsonArray.optJSONObject(i);
                if (dataObj != null) {
                    String bundleVersion = dataObj.optString("bundle_version");

                    String moduleCode = dataObj.optString("module_code");

                    String url = dataObj.optString("url");

                    // An element such as {"module_code":"TEA","bundle_version":""} is dropped. An
                    // empty url does not drop an entry.
                    if (!TextUtils.isEmpty(moduleCode) && !TextUtils.isEmpty(bundleVersion)) {
                        DataBean dataBean = new DataBean();
                        dataBean.setModuleCode(moduleCode);
                        dataBean.setBundleVersion(bundleVersion);
                        dataBean.setUrl(url);

                        JSONArray diffArray = dataObj.optJSONArray("diff");
                        // A missing or empty "diff" leaves the DataBean's diff list null, not an
                        // empty list.
                        if (diffArray != null && diffArray.length() > 0) {

                            List<DiffBean> diffList = new ArrayList<>();
                            for (int j = 0; j < diffArray.length(); j++) {

                                DiffBean bean = new DiffBean();
                                // getJSONObject throws here, unlike optJSONObject above, so one
                                // malformed diff element makes parseFromJsonStr throw.
                                JSONObject diffObj = diffArray.getJSONObject(j);
                                // Following the sample, each diff carries the version it upgrades
                                // from. The entry with bundle_version "1.3.1" points at the
                                // 1.3.1to1.3.3 archive.
                                bean.setVersion(diffObj.optString("bundle_version"));
                                bean.setUrl(diffObj.optString("url"));

                                diffList.add(bean);
                            }

                            dataBean.setDiffList(diffList);
                        }

                        thanosConfig.addData(dataBean);
                    }

                }

            }
        }

        return thanosConfig;
    }

    public List<DataBean> getData() {
        return mData;
    }

    /**
     * No null or duplicate check. The same module can appear more than once.
     */
    public void addData(DataBean data) {
        this.mData.add(data);
    }

    @Override
    public String toString() {
        // Includes each DataBean through its own toString.
        return "ThanosConfig{" +
                "mCode=" + mCode +
                ", mErrMsg='" + mErrMsg + '\'' +
                ", mRepeatKey='" + mRepeatKey + '\'' +
                ", mRepeatKeyUpdate=" + mRepeatKeyUpdate +
                ", mData=" + mData +
                '}';
    }

    /**
     * One module entry from "data". Module code and bundle version are non-empty when it comes
     * from parseFromJsonStr.
     */
    public static class DataBean {
        private String mModuleCode;
        private String mBundleVersion;
        private String mUrl;
        /**
         * Starts at 0. It is not read from JSON and changes only through retry().
         */
        private int mRetryCount;
        private List<DiffBean> mDiffList;

        @Override
        public String toString() {
            // Leaves out the diff list.
            return "DataBean{" +
                    "mModuleCode='" + mModuleCode + '\'' +
                    ", mBundleVersion='" + mBundleVersion + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mRetryCount=" + mRetryCount +
                    '}';
        }

        public String getModuleCode() {
            return mModuleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.mModuleCode = moduleCode;
        }

        public String getBundleVersion() {
            return mBundleVersion;
        }

        public void setBundleVersion(String bundleVersion) {
            this.mBundleVersion = bundleVersion;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public int getRetryCount() {
            return mRetryCount;
        }

        /**
         * Adds one with no upper bound here. Any limit has to be checked by the caller through
         * getRetryCount.
         */
        public void retry(){
            mRetryCount++;
        }

        /**
         * Null when the response had no diffs for this module.
         */
        public List<DiffBean> getDiffList() {
            return mDiffList;
        }

        public void setDiffList(List<DiffBean> diffList) {
            this.mDiffList = diffList;
        }

    }

    /**
     * One diff archive: the version it applies to and where to download it.
     */
    public static class DiffBean {

        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
