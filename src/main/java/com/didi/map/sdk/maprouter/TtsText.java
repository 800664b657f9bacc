/*
 * Holds one voice prompt; the constructor takes path before eventId, unlike the field order.
 */
package com.didi.map.sdk.maprouter;

public class TtsText {
    public int type; // 1 搜星 2 已到机场 3 自己的提示音
    public String text; // 播报的tts text
    public String eventId;
    public String path; // 取音频文件

    public TtsText(int type, String text, String path, String eventId) {
        this.type = type;
        this.text = text;
        this.eventId = eventId;
        this.path = path;
    }
}
