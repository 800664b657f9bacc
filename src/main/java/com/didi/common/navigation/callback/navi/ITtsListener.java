/*
 * Speech hook: initTts signals that the engine is ready, then textToSpeech speaks each TtsText.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.TtsText;

public interface ITtsListener {
    /**
     * tts语音初始化完成
     */
    public void initTts();

    /**
     * tts语音播报
     * @param text
     */
    public void textToSpeech(TtsText text);
}
