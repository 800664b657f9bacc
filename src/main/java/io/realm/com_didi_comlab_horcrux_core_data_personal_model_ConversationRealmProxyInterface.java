/*
 * Declares the realmGet$/realmSet$ accessor pair for each persisted field of the Conversation
 * model, through which Realm reads and writes that object's stored values. Besides String and
 * primitive fields, four pairs carry links to other models (Channel, User, Robot and Message),
 * which is why those four classes are imported. Changing a field means changing both methods of
 * its pair with the same type.
 */
package io.realm;

import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.data.personal.model.Robot;
import com.didi.comlab.horcrux.core.data.personal.model.User;

@SuppressWarnings("all")
public interface com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface {

    public String realmGet$vchannelId();

    public void realmSet$vchannelId(String value);

    /**
     * latestTs, vchannelSeq, readTs, oppositeReadTs and latestOperationTs hold 64-bit long values,
     * and narrowing any of them to int would lose anything above 2147483647.
     */
    public long realmGet$latestTs();

    public void realmSet$latestTs(long value);

    public boolean realmGet$toBeDelete();

    public void realmSet$toBeDelete(boolean value);

    public boolean realmGet$deleted();

    public void realmSet$deleted(boolean value);

    public long realmGet$vchannelSeq();

    public void realmSet$vchannelSeq(long value);

    public long realmGet$readTs();

    public void realmSet$readTs(long value);

    public long realmGet$oppositeReadTs();

    public void realmSet$oppositeReadTs(long value);

    public long realmGet$latestOperationTs();

    public void realmSet$latestOperationTs(long value);

    public int realmGet$mentionAllCount();

    public void realmSet$mentionAllCount(int value);

    public int realmGet$mentionMeCount();

    public void realmSet$mentionMeCount(int value);

    public boolean realmGet$inPrefetch();

    public void realmSet$inPrefetch(boolean value);

    public long realmGet$oldestUnreadMessageSeq();

    public void realmSet$oldestUnreadMessageSeq(long value);

    public String realmGet$oldestUnreadMessageKey();

    public void realmSet$oldestUnreadMessageKey(String value);

    public boolean realmGet$toBeKicked();

    public void realmSet$toBeKicked(boolean value);

    /**
     * realmGet$channel returns a linked Channel object rather than a key, so the conversation and
     * the channel are separate stored objects joined by this reference; user, robot and
     * latestMessage follow the same pattern.
     */
    public Channel realmGet$channel();

    public void realmSet$channel(Channel value);

    public String realmGet$name();

    public void realmSet$name(String value);

    public User realmGet$user();

    public void realmSet$user(User value);

    public Robot realmGet$robot();

    public void realmSet$robot(Robot value);

    public String realmGet$avatarUrl();

    public void realmSet$avatarUrl(String value);

    /**
     * draftMentions, draftText and draftReply are three separate String pairs, so each part of a
     * draft is read and written on its own rather than as one combined value.
     */
    public String realmGet$draftMentions();

    public void realmSet$draftMentions(String value);

    public String realmGet$draftText();

    public void realmSet$draftText(String value);

    public String realmGet$draftReply();

    public void realmSet$draftReply(String value);

    public Message realmGet$latestMessage();

    public void realmSet$latestMessage(Message value);

    public long realmGet$hideTs();

    public void realmSet$hideTs(long value);

    public String realmGet$type();

    public void realmSet$type(String value);

    public String realmGet$preference();

    public void realmSet$preference(String value);

    public boolean realmGet$isContinuous();

    public void realmSet$isContinuous(boolean value);

    public String realmGet$blockStatus();

    public void realmSet$blockStatus(String value);

    public String realmGet$nameEn();

    public void realmSet$nameEn(String value);

    public String realmGet$category();

    public void realmSet$category(String value);

    public boolean realmGet$isLocal();

    public void realmSet$isLocal(boolean value);

    public boolean realmGet$existInCategory();

    public void realmSet$existInCategory(boolean value);

    public boolean realmGet$missedVoipCall();

    public void realmSet$missedVoipCall(boolean value);

    public boolean realmGet$readLater();

    public void realmSet$readLater(boolean value);

    /**
     * unreadCount is an int, unlike the long seq and ts fields above, so it only shares their
     * value range up to 2147483647.
     */
    public int realmGet$unreadCount();

    public void realmSet$unreadCount(int value);

    public boolean realmGet$pinned();

    public void realmSet$pinned(boolean value);

    public String realmGet$announcement();

    public void realmSet$announcement(String value);
}
