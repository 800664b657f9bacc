/*
 * Pairs a URI with its tag, giving one side of a call to the request builders in MessageFactory.
 */
package com.didi.comlab.quietus.java.signalling.message;

public class AddressComponent {
    public String uri;
    public String tag;

    public AddressComponent(String uri, String tag) {
        this.uri = uri;
        this.tag = tag;
    }
}
