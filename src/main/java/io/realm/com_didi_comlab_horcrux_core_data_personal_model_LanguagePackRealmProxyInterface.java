/*
 * Declares the realmGet$/realmSet$ accessor pairs through which Realm reads and writes a stored
 * LanguagePack's four fields; updateAt is a long.
 */
package io.realm;

@SuppressWarnings("all")
public interface com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxyInterface {

    public String realmGet$languageKey();

    public void realmSet$languageKey(String value);

    public long realmGet$updateAt();

    public void realmSet$updateAt(long value);

    public String realmGet$template();

    public void realmSet$template(String value);

    public String realmGet$id();

    public void realmSet$id(String value);
}
