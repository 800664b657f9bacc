package com.didi.common.navigation.data;

public class TtsText {
    //tts 播报类型。 0：高德 1：mapbar  2：图森  3:mv
    public int type;

    //图森引擎用的文件路径
    public String path;

    //文本内容
    public String text;

    //文件已经都播报完了，可以清除该文件了
    public int played = 1;

	//tts语音播放的eventid，唯一标识符合
	public String eventId;
   
	//是否播放阿拉丁语音，true:播放 false:不播放
	public int event_index;

	/**
	 * This field has no comment of its own; tagetKind below uses values that differ from the road
	 * sign values.
	 */
	public int subTargetKind;

    //路牌TTS距离信息
    public int distanceKind;

    //动画路牌target tts类型 注意该值跟路牌值不同
    public int tagetKind;
}
