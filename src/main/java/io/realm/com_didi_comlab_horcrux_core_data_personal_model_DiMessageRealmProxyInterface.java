/*
 * Declares the realmGet$/realmSet$ accessor pairs for the DiMessage model's persisted fields,
 * through which Realm reads and writes the stored object. message links to a stored Message
 * object, while messageKey is a separate String pair.
 */
package io.realm;

import com.didi.comlab.horcrux.core.data.personal.model.Message;

@SuppressWarnings("all")
public interface com_didi_comlab_horcrux_core_data_personal_model_DiMessageRealmProxyInterface {

    public String realmGet$uid();

    public void realmSet$uid(String value);

    public String realmGet$id();

    public void realmSet$id(String value);

    public Message realmGet$message();

    public void realmSet$message(Message value);

    public String realmGet$messageKey();

    public void realmSet$messageKey(String value);

    public String realmGet$author();

    public void realmSet$author(String value);

    public String realmGet$text();

    public void realmSet$text(String value);

    public long realmGet$createTs();

    public void realmSet$createTs(long value);

    public boolean realmGet$isReplied();

    public void realmSet$isReplied(boolean value);
}
