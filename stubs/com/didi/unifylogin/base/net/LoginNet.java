/*
 * Stand-in for the passport sign-in server, which can't be had here. It signs in a member of the
 * IM server's data file (the JSON file that the system property "rainbow.imserver.data" names:
 * {"members": [{"id": <uid>, "phone": "<phone>"}, ...]}): the member whose phone is asked for,
 * or the file's first member when no phone is given. It issues a ticket for the account and
 * remembers it, so that a ticket it issued can be traded for a new one. No file, no such member
 * or an unknown ticket is refused (errno != 0).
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

    public LoginNet(Context context) {
    }

    @Override
    public void signInByCode(SignInByCodeParam param, Callback<SignInByCodeResponse> callback) {
        JSONObject member;
        try {
            member = findMember(param.cell);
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
            response.ticket = UUID.randomUUID().toString();
            tickets.put(response.ticket, response);
        }
        callback.onSuccess(response);
    }

    @Override
    public void refreshTicket(String ticket, Callback<BaseLoginSuccessResponse> callback) {
        SignInByCodeResponse account = ticket == null ? null : tickets.remove(ticket);
        BaseLoginSuccessResponse response = new BaseLoginSuccessResponse();
        if (account == null) {
            response.errno = ERRNO_BAD_TICKET;
            response.error = "unknown ticket";
        } else {
            account.ticket = UUID.randomUUID().toString();
            tickets.put(account.ticket, account);
            response.ticket = account.ticket;
            response.uid = account.uid;
            response.cell = account.cell;
        }
        callback.onSuccess(response);
    }

    private static JSONObject findMember(String phone) throws IOException {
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
            if (phone == null || phone.isEmpty()) {
                return members.getJSONObject(0);
            }
            for (int i = 0; i < members.length(); i++) {
                if (phone.equals(members.getJSONObject(i).optString("phone"))) {
                    return members.getJSONObject(i);
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
