/*
 * Answers the "action_show_activity" call by opening an IM screen chosen by the Integer
 * "param_show_activity" and then sending an empty success result. Most branches read string
 * parameters from the call and pass them, with the call's Context, to
 * MessageActivityParamsBuilder, HorcruxChatActivityNavigator or JoinChannelDialogHostActivity. One
 * branch instead changes do-not-disturb settings through the current team context. The success
 * result is sent after the switch whatever the code, so unknown codes and branches that skip their
 * action also report success.
 */
package com.didi.comlab.horcrux.chat.processor;

import android.content.Context;

import com.cynolio.droid.processor.ActionProcessor;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.chat.message.MessageActivityParamsBuilder;
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity;
import com.didi.comlab.horcrux.core.TeamContext;

// 显示IM内部页面
public class ShowActivityProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_show_activity";
    }

    @Override
    public boolean onActionCall(CC cc) {
        Context context = cc.getContext();
        TeamContext teamContext = TeamContext.Companion.current();
        // The cast unboxes the parameter, so a missing value throws before any result is sent.
        switch ((int) cc.getParamItem("param_show_activity")) {
            case 103: {
                String userEmail = (String) cc.getParamItem("param_user_email");
                new MessageActivityParamsBuilder().startByLdap(context, userEmail);
                break;
            }
            case 104: {
                String msgKey = (String) cc.getParamItem("param_msg_key");
                String vchannelId = (String) cc.getParamItem("param_vchannel_id");
                MessageActivityParamsBuilder builder = new MessageActivityParamsBuilder();
                // Only a non-empty key is passed to the builder; null or "" leaves the message key
                // unset.
                if (msgKey != null && !msgKey.isEmpty()) {
                    builder.messageKey(msgKey);
                }
                builder.startByVChannelId(context, vchannelId, true);
                break;
            }
            case 111: {
                String memberList = (String) cc.getParamItem("param_choosen_member_list");
                String deptList = (String) cc.getParamItem("param_choosen_dept_list");
                new MessageActivityParamsBuilder().startByChannel(context, memberList, deptList);
                break;
            }
            case 121: {
                new MessageActivityParamsBuilder().startWithFileAssistant(context);
                break;
            }
            case 113:
                HorcruxChatActivityNavigator.INSTANCE.startChannelsActivity(context, null);
                break;
            case 107:
                HorcruxChatActivityNavigator.INSTANCE.startStarActivity(context);
                break;
            case 122: {
                String ldap = (String) cc.getParamItem("param_ldap");
                String nickName = (String) cc.getParamItem("param_nick_name");
                // Without an LDAP value nothing is started, but success is still sent below.
                if (ldap != null) {
                    HorcruxChatActivityNavigator.INSTANCE.startShareUserCardPickerActivity(context, ldap, nickName);
                }
                break;
            }
            case 119: {
                // 加群
                String channelId = (String) cc.getParamItem("param_channel_id");
                JoinChannelDialogHostActivity.Companion.startForJoin(context, channelId);
                break;
            }
            case 127: {
                // 加群
                String channelId = (String) cc.getParamItem("param_channel_id");
                String uid = (String) cc.getParamItem("param_uid");
                String token = (String) cc.getParamItem("param_token");
                JoinChannelDialogHostActivity.Companion.startForQRCode(context, channelId, uid, token);
                break;
            }
            case 132: {
                // DiMessage详情
                String msgDiId = (String) cc.getParamItem("param_msg_di_id");
                HorcruxChatActivityNavigator.INSTANCE.startDiMessageDetailActivity(context, msgDiId, false, false, false);
                break;
            }
            // Takes the same path as 132, with all three flags false.
            case 136: {
                String msgDiId = (String) cc.getParamItem("param_msg_di_id");
                HorcruxChatActivityNavigator.INSTANCE.startDiMessageDetailActivity(context, msgDiId, false, false, false);
                break;
            }
            case 134: {
                HorcruxChatActivityNavigator.INSTANCE.startEbotQrCodeActivity(context);
                break;
            }
            case 118: {
                // 修改推送设置
                boolean isDisturb = (boolean) cc.getParamItem("param_push_mode_is_disturb");
                boolean isTimimg = (boolean) cc.getParamItem("param_push_mode_is_Timing");
                String dndFrom = (String) cc.getParamItem("param_timing_from");
                String dndTo = (String) cc.getParamItem("param_timing_to");
                // teamContext was read before the switch and may be null, in which case the
                // settings change is skipped.
                if (teamContext != null) {
                    teamContext.updateDndSettings(isDisturb, isTimimg, dndFrom, dndTo, true);
                }
                break;
            }
            default:
                break;
        }
        // Sent once for every code after the switch, and the method then returns false in every
        // case.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
