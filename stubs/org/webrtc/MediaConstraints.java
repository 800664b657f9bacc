package org.webrtc;

/** Stand-in for the WebRTC media engine (org.webrtc), a device that is not part of this program: members that the code calls only, no media. What an offer or answer is made with; the engine here takes none. */
public class MediaConstraints {
}
