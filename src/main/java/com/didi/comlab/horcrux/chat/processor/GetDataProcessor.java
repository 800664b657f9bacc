/*
 * Answers the "action_get_data" component call by reading IM data for the active team context and
 * sending it back as a CC result under a named key. The Integer in "param_get_data" picks one
 * branch: the account nickname, the latest contacted users as MemberEntity objects, the latest
 * conversations, an unread and mention count refresh, the OAuth access token, channel names for a
 * list of IDs, or reading or updating the account notification preference. Each branch that uses
 * Realm opens its own instance and closes it within that branch or its callback. Branches that
 * lack the data they need send an error result, and unknown codes send no result at all.
 */
package com.didi.comlab.horcrux.chat.processor;

import android.widget.Toast;

import com.cynolio.droid.processor.ActionProcessor;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.core.GlobalRealm;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference;
import com.didi.comlab.horcrux.core.data.global.model.OAuth;
import com.didi.comlab.horcrux.core.data.helper.AccountHelper;
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.helper.UserHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.User;
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody;
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 获取IM内数据
public class GetDataProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_get_data";
    }

    @Override
    public boolean onActionCall(final CC cc) {

        // With no active team context the method returns false before any branch runs, so no
        // result is sent for the call.
        final TeamContext context = TeamContext.Companion.current();
        if (context == null) {
            return false;
        }

        // The cast unboxes the parameter, so a missing or non-Integer "param_get_data" throws here
        // instead of reaching the default branch.
        int getDataType = (Integer) cc.getParamItem("param_get_data");
        switch (getDataType) {
            case 120:
                // 1.获取accountNickname
                String nickname = context.getSelf().getNickname();
                CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_IM_ACCOUNT_NICKNAME", nickname));
                break;
            case 109:
                // 2.获取最近联系人
                Realm personalRealm = context.personalRealm(false);
                try {
                    // At most 20 users are requested.
                    List<User> users = UserHelper.INSTANCE.fetchLatestContactedUsers(20L);

                    List<MemberEntity> contacts = new ArrayList<>();
                    for (User user : users) {
                        // Each User is mapped to a MemberEntity, so the caller receives that type
                        // rather than the Realm User objects.
                        contacts.add(MemberEntity.Companion.convert(user));
                    }
                    CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_IM_LATEST_CONTACTS", contacts));
                } finally {
                    // The realm is closed after the result is sent, and also when an exception
                    // is thrown in between.
                    personalRealm.close();
                }
                break;
            case 110:
                // 3. 获取最近聊天
                Realm latestRealm = context.personalRealm(false);
                // At most 20 conversations are fetched from this realm, and the list is sent
                // before the realm is closed.
                List<Conversation> conversations = ConversationHelper.INSTANCE.fetchLatestJsonObj(latestRealm, 20L);
                CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_IM_LATEST_CHATS", conversations));
                latestRealm.close();
                break;
            case 137:
                // 4. 更新聊天消息Count信息
                Realm countRealm = context.personalRealm(false);
                // The counts are updated through this realm; the success result carries no data
                // and is sent only after the realm is closed.
                context.updateUnreadAndMentionCount(countRealm);
                countRealm.close();
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            case 108:
                // 5. IM 获取权限Token
                OAuth oauth = context.getSession().getOauth();
                // The session may hold no OAuth object, and then the caller gets an error result
                // instead of a null token.
                if (oauth != null) {
                    String accessToken = oauth.getAccessToken();
                    CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_IM_TOKEN", accessToken));
                } else {
                    CC.sendCCResult(cc.getCallId(), CCResult.error("cannot get access token, OAuth is null"));
                }
                break;
            case 126:
                // 根据群ID 获取群昵称
                Realm groupRealm = context.personalRealm(false);
                // Unchecked cast, so the caller must put a List of String under "channel_id_list";
                // the helper's map is sent as is.
                List<String> ids = (List<String>) cc.getParamItem("channel_id_list");
                Map<String, String> map =
                        ChannelHelper.INSTANCE.fetchNamesByIds(ids);
                CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_GROUP_NAME_ID_MAP", map));
                groupRealm.close();
                break;
            case 129:
                // 6. get account notification preference, CAUTION: get from Global DB
                Realm globalRealm = GlobalRealm.INSTANCE.get();
                AccountPreference accountPreference
                        = AccountHelper.INSTANCE.fetchPreference(globalRealm);
                if (accountPreference != null) {
                    CC.sendCCResult(cc.getCallId(), CCResult.success("KEY_VALUES_GET_ACCOUNT_NOTIFICATION",
                            globalRealm.copyFromRealm(accountPreference)));
                } else {
                    CC.sendCCResult(cc.getCallId(), CCResult.error("account preference is null"));
                }
                globalRealm.close();
                break;
            case 130:
                // 7. update account notification preference
                final String notification = (String) cc.getParamItem("param_account_notification");
                AccountPreferenceRequestBody requestBody =
                        new AccountPreferenceRequestBody(null, notification, null, null, null, null, null, null);
                context.accountApi()
                        .updatePreference(requestBody)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponse<Object>>() {
                            @Override
                            public void accept(BaseResponse<Object> response) throws Exception {
                                // The callback opens and closes its own global realm, because it
                                // runs after the request finishes, possibly after onActionCall has
                                // returned.
                                Realm globalRealm = GlobalRealm.INSTANCE.get();
                                AccountPreference accountPreference =
                                        AccountHelper.INSTANCE.fetchPreference(globalRealm);
                                // The stored preference is changed only when a new value was given
                                // and a preference exists; otherwise the realm is closed with no
                                // write.
                                if (notification != null && accountPreference != null) {
                                    globalRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            accountPreference.setNotification(notification);
                                        }
                                    });
                                }
                                globalRealm.close();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // On a failed request the user sees a short toast and the stored
                                // preference keeps its old value.
                                Toast.makeText(cc.getContext(), R.string.horcrux_base_set_notification_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                // Success is sent right after subscribing, without waiting for the server; a
                // failure shows up only as the toast.
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            default:
                // do nothing
                break;
        }
        // Every code that passes the context check returns true, unknown ones included.
        return true;
    }
}
