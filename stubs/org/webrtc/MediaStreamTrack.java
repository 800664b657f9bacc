package org.webrtc;

/** Stand-in for the WebRTC media engine (org.webrtc), a device that is not part of this program: members that the code calls only, no media. A track of the remote side's media. */
public class MediaStreamTrack {
}
