/*
 * Mutable holder for one navigation announcement, with public fields and no behaviour: ids, type,
 * display text, voice type and priority.
 */
package com.didi.navi.core.model;

/**
 * 导航播报文字
 */
public class NavVoiceText {

    /**
     * 播报的事件id，用来唯一标识一个事件
     */
    public String eventId;

    /**
     * 原始事件ID
     */
    public int eventIdRaw;

    /**
     * 播报类型
     */
    public int type;

    /**
     * 播报子类型
     */
    public int subType;

    /**
     * 要显示的文字内容
     */
    public String text;

    /**
     * 语音类型
     */
    public int voiceType;

    /**
     * 优先级
     */
    public int priority;

    public int distanceKind;

    public int messageBeep;
}
