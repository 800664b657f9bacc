/*
 * Builds a bubble subclass through reflection, using its public constructor that takes a
 * ViewGroup. Returns null for a null class or parent and for any reflection failure, printing that
 * failure's stack trace.
 */
package com.didi.map.poiconfirm.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * 选点气泡样式生成的工具
 */
public class PoiConfirmBubbleFactory {
    /**
     * 生成对应Bubble封装的class对象
     * @param bubbleClass 指定的Bubble封装类型
     * @param parent bubble展示父view
     */
    public static <T extends PoiConfirmBubble> T createPinBubble(Class<T> bubbleClass, ViewGroup parent) {
        if (null == bubbleClass || null == parent) {
            return null;
        }

        try {
            Constructor constructor = bubbleClass.getConstructor(ViewGroup.class);
            return (T) constructor.newInstance(parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
