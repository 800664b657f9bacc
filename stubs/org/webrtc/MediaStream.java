package org.webrtc;

/** Stand-in for the WebRTC media engine (org.webrtc), a device that is not part of this program: members that the code calls only, no media. A stream that remote tracks belong to; the engine here names none. */
public class MediaStream {
}
