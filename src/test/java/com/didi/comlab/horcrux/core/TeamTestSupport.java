package com.didi.comlab.horcrux.core;

import android.app.Application;

import com.didi.comlab.horcrux.core.data.global.model.Account;
import com.didi.comlab.horcrux.core.data.global.model.OAuth;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;

import io.realm.Realm;

/**
 * Starts the core as the program does and signs a test account in: a TeamContext made current for
 * a session as login stores it.
 */
public final class TeamTestSupport {

    public static final String SELF = "u-self";

    private TeamTestSupport() {
    }

    public static TeamContext signIn(Application app, String serverUrl) {
        // The program's own start: preferences, network, Realm, connection service.
        DIMCore.INSTANCE.initialize(app, "rainbow", serverUrl);
        Account account = new Account();
        account.setId(SELF);
        account.setName("self");
        Session session = new Session();
        session.setSubdomain("team");
        session.setAccount(account);
        OAuth oauth = new OAuth();
        oauth.setAccessToken("token-1");
        session.setOauth(oauth);
        TeamContext team = TeamContext.Companion.create(app, "team", session, null, 4);
        // The in-memory store outlives a test; each test starts from an empty one.
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(Realm::deleteAll);
        }
        return team;
    }

    /** A conversation already known from the server, so new messages need no fetch. */
    public static void storeConversation(TeamContext team, String vchannelId, long readTs) {
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(r -> {
                Conversation c = new Conversation();
                c.setVchannelId(vchannelId);
                c.setType("channel");
                c.setLocal(false);
                c.setPreference("{}");
                c.setReadTs(readTs);
                r.copyToRealmOrUpdate(c);
            });
        }
    }
}
