/*
 * Describes one traffic camera shown during guidance: display style, bubble direction, speed
 * limit, weight, position, text, group and resource file. Only equals adds behaviour.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

public class NavigationCameraDescriptor {
    // 电子眼类型：0：气泡， 1：显示图片
    public int eyeType;

    public static final int DIRECTION_CENTER = 0; //气泡朝向：中间
    public static final int DIRECTION_LEFT   = 1; //气泡朝向：左
    public static final int DIRECTION_RIGHT  = 2; //气泡朝向：右

    public static final int EYE_TYPE_BUBBLE  = 0; //电子眼类型：气泡
    public static final int EYE_TYPE_ICON    = 1; //电子眼类型：图标

    // 气泡朝向标示
    public int direction = DIRECTION_CENTER;

    public int curDirection; //当前气泡朝向

    // 气泡类型
    public int bubbleType;

    // 限速值
    public int speed;

    //在电子眼集合中的排序
    public int weight;

    public LatLng mapPoint;
    public String describe;

    // 是否气泡居中
    public boolean anchorCenter;

    //组id
    public int groupId;
    //资源文件名
    public String fileName = "";

    /**
     * Two descriptors are equal when they are the same object, or when both have a non-null
     * mapPoint and match on eyeType, speed, weight and mapPoint. A null argument fails instanceof
     * and gives false, and if either mapPoint is null the result is false, so a descriptor with no
     * point equals only itself. direction, bubbleType, describe, groupId and fileName are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean res = false;

        if(this == o) {
            res = true;
        } else if(!(o instanceof NavigationCameraDescriptor)) {
            res = false;
        } else {
            NavigationCameraDescriptor camera = (NavigationCameraDescriptor)o;
            if(camera == null) {
                res = false;
            } else {
                if(this.mapPoint != null && camera.mapPoint != null) {
                    res = this.eyeType == camera.eyeType &&
                            this.speed == camera.speed &&
                            this.weight == camera.weight &&
                            this.mapPoint.equals(camera.mapPoint);
                } else {
                    res = false;
                }
            }
        }
        return res;

    }

}
