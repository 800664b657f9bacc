package com.didi.common.navigation.data;

/**
 * 基本信息定义
 */
public class GpsLocation {
    /**　纬度坐标 */
    public double latitude = 0.0;

    /**　经度坐标 */
    public double longitude = 0.0;

    /**　高度 */
    public double altitude = 0.0;

    /**　经度精确度, 用于表示数据的偏差程度 */
    public int accuracy = 0;

    /**　车头朝向 */
    public float direction = -1;

    /**　速度 */
    public float velocity = 0.0f;

    /**　GPS时间戳 */
    public long time = 0;

    /**　provider */
    public String provider = "";

    /**
     * Separate from time so a device clock reading can sit beside the GPS timestamp.
     */
    public long localTime = 0;
}
