/*
 * Declares one getter and one setter for each persisted field of the Channel model, named
 * realmGet$ and realmSet$ followed by the field name. Realm's proxy for that model routes every
 * field read and write through these methods to the stored object. Each setter takes the same type
 * its getter returns, so changing a field's type means changing both methods of its pair together.
 */
package io.realm;

@SuppressWarnings("all")
public interface com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxyInterface {

    public String realmGet$admin();

    public void realmSet$admin(String value);

    public String realmGet$announcement();

    public void realmSet$announcement(String value);

    public String realmGet$avatarUrl();

    public void realmSet$avatarUrl(String value);

    public String realmGet$mode();

    public void realmSet$mode(String value);

    public String realmGet$name();

    public void realmSet$name(String value);

    public String realmGet$token();

    public void realmSet$token(String value);

    public String realmGet$url();

    public void realmSet$url(String value);

    public String realmGet$vchannelId();

    public void realmSet$vchannelId(String value);

    public String realmGet$permission();

    public void realmSet$permission(String value);

    public String realmGet$channelAdmins();

    public void realmSet$channelAdmins(String value);

    /**
     * memberIn, channelPrivate, ownerManageOnly and needUpdate are primitive booleans, so a stored
     * value always reads back as true or false and never as null.
     */
    public boolean realmGet$memberIn();

    public void realmSet$memberIn(boolean value);

    public String realmGet$displayName();

    public void realmSet$displayName(String value);

    public long realmGet$latestMessageTs();

    public void realmSet$latestMessageTs(long value);

    public boolean realmGet$channelPrivate();

    public void realmSet$channelPrivate(boolean value);

    public boolean realmGet$ownerManageOnly();

    public void realmSet$ownerManageOnly(boolean value);

    public boolean realmGet$needUpdate();

    public void realmSet$needUpdate(boolean value);

    /**
     * memberCount, robotCount and appsCount are int rather than long, so values above 2147483647
     * cannot pass through these accessors.
     */
    public int realmGet$memberCount();

    public void realmSet$memberCount(int value);

    public int realmGet$robotCount();

    public void realmSet$robotCount(int value);

    public int realmGet$appsCount();

    public void realmSet$appsCount(int value);

    public String realmGet$attributes();

    public void realmSet$attributes(String value);

    public String realmGet$id();

    public void realmSet$id(String value);
}
