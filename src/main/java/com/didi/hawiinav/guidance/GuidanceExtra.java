package com.didi.hawiinav.guidance;

/**
 * Extra information of Guidance snapshot.
 */
public class GuidanceExtra {
}
