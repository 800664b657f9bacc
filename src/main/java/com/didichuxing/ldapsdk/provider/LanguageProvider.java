/*
 * Supplies a language value that is appended to the login URL on every load.
 */
package com.didichuxing.ldapsdk.provider;

public interface LanguageProvider {

    String getLanguage();
}
