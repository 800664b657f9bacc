/*
 * Mutable record of one participant's audio level keyed by uri, with isRemote marking remote
 * versus local; toString prints all three fields.
 */
package com.didi.comlab.quietus.java.media;

public class Speaker {

    public String uri;
    public int volume;
    public boolean isRemote;

    @Override
    public String toString() {
        return "Speaker{" +
                "uri='" + uri + '\'' +
                ", volume=" + volume +
                ", isRemote=" + isRemote +
                '}';
    }
}
