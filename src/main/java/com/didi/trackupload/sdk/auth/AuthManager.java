/*
 * Declares an empty package-private class with no members.
 */
package com.didi.trackupload.sdk.auth;

class AuthManager {

}
