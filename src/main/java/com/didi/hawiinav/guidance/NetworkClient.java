/*
 * Synchronous HTTP transport: each call returns the response body as bytes or throws.
 */
package com.didi.hawiinav.guidance;

public interface NetworkClient {
    byte[] doPost(String url, byte[] body) throws Exception;
    byte[] doGet(String url) throws Exception;
}
