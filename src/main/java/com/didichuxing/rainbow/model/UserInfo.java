/*
 * Gson-mapped profile of the signed-in user: identity, role, links, nested appeal, feedback, city
 * and auto-reply blocks, and interview keys. Fields are private and read through getters. equals
 * and hashCode use the same eight string fields, so role, the nested blocks and the interview data
 * do not affect equality. NONE is a shared empty instance.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * Every field is null, 0 or false, so it is equal to any UserInfo parsed with none of the
     * eight compared keys, and its hashCode is 0.
     */
    public static final UserInfo NONE = new UserInfo();
    /**
     * Role ids; roleId is compared to these, and 5 and 6 are declared further down.
     */
    public static final int ROLE_MGR = 1;
    public static final int ROLE_CAP = 2;
    public static final int ROLE_DRV = 3;  // 司机
    public static final int ROLE_PARTNER = 4;// 分包合作伙伴

    @SerializedName("dichat_uid")
    private String dichatUid;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("head_img")
    private String headImgUrl;
    @SerializedName("law_url")
    private String lawUrl;
    /**
     * The JSON key is spelled "preson_url"; renaming it here would stop privacyUrl from being
     * filled.
     */
    @SerializedName("preson_url")
    private String privacyUrl;
    @SerializedName("car_card")
    private String carCard;
    @SerializedName("organised_uid")
    private String organisedUid;
    @SerializedName("position_id")
    private String positionId;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_icon")
    private String roleIconUrl;
    /**
     * Field and getter are named headUrl, but the key is "home_page_url".
     */
    @SerializedName("home_page_url")
    private String headUrl;//信息页刷新接口
    @SerializedName("conf_page_url")
    private String contactUrl;//配置页刷新接口
    @SerializedName("appeal")
    private AppealInfo appealInfo;//申诉信息
    @SerializedName("feedback")
    private FeedbackInfo feedbackInfo;
    @SerializedName("city_info")
    private CityInfo cityInfo;//城市信息
    @SerializedName("auto_reply")
    private AutoReplyInfo replyInfo;//设置自动回复的信息
    @SerializedName("device_id")
    private String deviceId;//设备ID
    @SerializedName("secret_key")
    private String secretKey;//送到服务器端的加密key
    @SerializedName("has_interview")
    private boolean hasInterView;//是否成功发起过面试

    /**
     * Returns the "device_id" value; the getter name differs from the field.
     */
    public String getInterviewDeviceId() {
        return deviceId;
    }

    public String getInterviewKey() {
        return secretKey;
    }

    /**
     * Autoboxes the primitive, so it is never null and is false when the key was absent.
     */
    public Boolean hasInterView() {
        return hasInterView;
    }

    /**
     * Declared apart from the role ids above; they form one set of values for roleId.
     */
    public static final int ROLE_TEMP = 5; //招募人员
    public static final int ROLE_MENTOR = 6; //乘客导师

    public String getDichatUid() {
        return dichatUid;
    }

    public String getUserName() {
        return userName;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleIconUrl() {
        return roleIconUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLawUrl() {
        return lawUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getCarCard() {
        return carCard;
    }

    public String getOrganisedUid() {
        return organisedUid;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public AppealInfo getAppealInfo() {
        return appealInfo;
    }

    public AutoReplyInfo getReplyInfo() {
        return replyInfo;
    }

    /**
     * Compares dichatUid, userName, headImgUrl, lawUrl, privacyUrl, organisedUid, positionId and
     * carCard, treating two nulls as equal. Two users that differ only in roleId or cityInfo count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        if (dichatUid != null ? !dichatUid.equals(userInfo.dichatUid) : userInfo.dichatUid != null)
            return false;
        if (userName != null ? !userName.equals(userInfo.userName) : userInfo.userName != null)
            return false;
        if (headImgUrl != null ? !headImgUrl.equals(userInfo.headImgUrl) : userInfo.headImgUrl != null)
            return false;
        if (lawUrl != null ? !lawUrl.equals(userInfo.lawUrl) : userInfo.lawUrl != null)
            return false;
        if (privacyUrl != null ? !privacyUrl.equals(userInfo.privacyUrl) : userInfo.privacyUrl != null)
            return false;
        if (organisedUid != null ? !organisedUid.equals(userInfo.organisedUid) : userInfo.organisedUid != null)
            return false;
        if (positionId != null ? !positionId.equals(userInfo.positionId) : userInfo.positionId != null)
            return false;
        return carCard != null ? carCard.equals(userInfo.carCard) : userInfo.carCard == null;

    }

    /**
     * Folds the same eight fields with 31 as multiplier, null adding 0, which keeps it in step
     * with equals. With only userName set to "a", the result is 97 times 31 to the sixth power,
     * wrapping as int.
     */
    @Override
    public int hashCode() {
        int result = dichatUid != null ? dichatUid.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (headImgUrl != null ? headImgUrl.hashCode() : 0);
        result = 31 * result + (lawUrl != null ? lawUrl.hashCode() : 0);
        result = 31 * result + (privacyUrl != null ? privacyUrl.hashCode() : 0);
        result = 31 * result + (carCard != null ? carCard.hashCode() : 0);
        result = 31 * result + (organisedUid != null ? organisedUid.hashCode() : 0);
        result = 31 * result + (positionId != null ? positionId.hashCode() : 0);
        return result;
    }

    /**
     * Prints only the eight fields that equals compares.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "dichatUid='" + dichatUid + '\'' +
                ", userName='" + userName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", lawUrl='" + lawUrl + '\'' +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", carCard='" + carCard + '\'' +
                ", organisedUid='" + organisedUid + '\'' +
                ", positionId='" + positionId + '\'' +
                '}';
    }
}
