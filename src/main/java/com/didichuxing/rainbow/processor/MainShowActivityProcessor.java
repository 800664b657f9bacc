package com.didichuxing.rainbow.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.cynolio.droid.model.Tool;
import com.cynolio.droid.processor.ActionProcessor;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.ui.activity.UserInfoActivity;

/**
 * The main component's screens by code: 106 a member's page by name (the contact list, a chat
 * member's profile, a mention), 117 a tool (its jumpTo, opened as DispatcherActivity opens one).
 * 116 (all tools) has no screen in the app; like ShowActivityProcessor, every code is answered
 * with success.
 */
public class MainShowActivityProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_cmpt_main_show_activity";
    }

    @Override
    public boolean onActionCall(CC cc) {
        Context context = cc.getContext();
        switch ((int) cc.getParamItem("param_show_activity")) {
            case 106: {
                Intent intent = new Intent(context, UserInfoActivity.class)
                        .putExtra("intent_key_name", (String) cc.getParamItem("param_user_name"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            }
            case 117: {
                Tool tool = cc.getParamItem("key");
                HybridRouter.open(context, tool.getJumpTo());
                break;
            }
            default:
                break;
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
