/*
 * Stand-in for the passport sign-in server, which can't be had here. It signs in a member of the
 * IM server's data file (the JSON file that the system property "rainbow.imserver.data" names:
 * {"members": [{"id": <uid>, "phone": "<phone>"}, ...]}): the member whose phone is asked for,
 * or the file's first member when no phone is given. The account's ticket is the member's "ticket"
 * of the file (the one that the IM server's sign-in takes), or one made up for a member without
 * one; a ticket that it handed out can be traded again (a made-up one for a new one). No file, no
 * such member or an unknown ticket is refused (errno != 0).
 */
package com.didi.unifylogin.base.net;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginNet implements ILoginNet {
    static final String DATA_PROPERTY = "rainbow.imserver.data";
    static final int ERRNO_NO_ACCOUNT = 40001;
    static final int ERRNO_BAD_TICKET = 40002;

    /** ticket -> the account it was issued for */
    private final Map<String, SignInByCodeResponse> tickets = new ConcurrentHashMap<>();
    /** ticket -> whether it is the member's own ticket of the data file */
    private final Map<String, Boolean> fixedTickets = new ConcurrentHashMap<>();

    public LoginNet(Context context) {
    }

    @Override
    public void signInByCode(SignInByCodeParam param, Callback<SignInByCodeResponse> callback) {
        JSONObject member;
        try {
            member = findMember("phone", param.cell);
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        SignInByCodeResponse response = new SignInByCodeResponse();
        if (member == null) {
            response.errno = ERRNO_NO_ACCOUNT;
            response.error = "no such account";
        } else {
            response.uid = member.optLong("id");
            response.cell = member.optString("phone");
            String ticket = member.optString("ticket");
            response.ticket = ticket.isEmpty() ? UUID.randomUUID().toString() : ticket;
            fixedTickets.put(response.ticket, !ticket.isEmpty());
            tickets.put(response.ticket, response);
        }
        callback.onSuccess(response);
    }

    @Override
    public void refreshTicket(String ticket, Callback<BaseLoginSuccessResponse> callback) {
        SignInByCodeResponse account = ticket == null ? null : tickets.remove(ticket);
        if (account == null && ticket != null) {
            // a member's own ticket of the data file, handed out before this process started
            try {
                JSONObject member = findMember("ticket", ticket);
                if (member != null) {
                    account = new SignInByCodeResponse();
                    account.uid = member.optLong("id");
                    account.cell = member.optString("phone");
                    account.ticket = ticket;
                    fixedTickets.put(ticket, true);
                }
            } catch (IOException e) {
                callback.onFailure(e);
                return;
            }
        }
        BaseLoginSuccessResponse response = new BaseLoginSuccessResponse();
        if (account == null) {
            response.errno = ERRNO_BAD_TICKET;
            response.error = "unknown ticket";
        } else {
            boolean fixed = Boolean.TRUE.equals(fixedTickets.remove(ticket));
            if (!fixed) {
                account.ticket = UUID.randomUUID().toString();
            }
            fixedTickets.put(account.ticket, fixed);
            tickets.put(account.ticket, account);
            response.ticket = account.ticket;
            response.uid = account.uid;
            response.cell = account.cell;
        }
        callback.onSuccess(response);
    }

    /** The member whose key has this value; the first member when the value is empty. */
    private static JSONObject findMember(String key, String value) throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            JSONArray members = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8)).optJSONArray("members");
            if (members == null || members.length() == 0) {
                return null;
            }
            if (value == null || value.isEmpty()) {
                return members.getJSONObject(0);
            }
            for (int i = 0; i < members.length(); i++) {
                if (value.equals(members.getJSONObject(i).optString(key))) {
                    return members.getJSONObject(i);
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
