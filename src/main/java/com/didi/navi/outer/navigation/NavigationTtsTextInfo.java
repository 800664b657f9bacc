/*
 * Plain carrier of one voice prompt: its text, asset path, event ids and integer type, priority
 * and voice codes.
 */
package com.didi.navi.outer.navigation;

/**
 * tts text msg
 *
 */
public class NavigationTtsTextInfo {
    public String assetPath;
    public String eventId;
    public String text;
    public int subType;
    public int type;
    public int priority;
    public int beepType;
    public int voiceType;
    public int distanceKind;
    public int eventIdRaw;
}
