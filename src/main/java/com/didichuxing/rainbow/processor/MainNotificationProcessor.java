/*
 * onActionCall reads the notification type and the PushMessage from the CC params. It then posts
 * or cancels through NotificationHelper2 and records the posted ids in a concurrent set, so type 3
 * can cancel exactly those. Every call, including an unknown type, is answered with success.
 */
package com.didichuxing.rainbow.processor;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.cynolio.droid.model.NotificationBean;
import com.cynolio.droid.model.PushMessage;
import com.cynolio.droid.processor.ActionProcessor;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.activity.DispatcherActivity;
import com.didichuxing.rainbow.utils.notification.NotificationHelper2;
import com.google.gson.Gson;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat's message notifications (param_notification_type): 1 posts one under its id, opening
 * DispatcherActivity with its data as the local message (a DI message's by "rainbow://di"), 2
 * clears the one of an id, 3 clears all that were posted (the conversation list is in front).
 */
public class MainNotificationProcessor implements ActionProcessor {

    /**
     * Ids posted and not yet cleared. A concurrent key set lets calls on different threads add,
     * remove and iterate without a ConcurrentModificationException. Posting an id twice leaves one
     * entry.
     */
    private final Set<Integer> posted = ConcurrentHashMap.newKeySet();

    @Override
    public String getActionName() {
        return "action_cmpt_main_notification";
    }

    @Override
    public boolean onActionCall(CC cc) {
        PushMessage<?> push = cc.getParamItem("param_notification_data");
        // The type param must be present, since the cast unboxes it to int.
        switch ((int) cc.getParamItem("param_notification_type")) {
            case 1: {
                NotificationBean data = (NotificationBean) push.data;
                // Boolean.TRUE.equals treats a missing or null flag as false, keeping the data's
                // own jumpTo.
                if (Boolean.TRUE.equals(cc.getParamItem("param_notification_is_di"))) {
                    data.jumpTo = "rainbow://di";
                }
                NotificationHelper2.createNotification(push.id, R.mipmap.icon_logo, push.title, push.description,
                        NotificationHelper2.createPendingIntent(DispatcherActivity.class, new Gson().toJson(data), push.id)).show();
                posted.add(push.id);
                break;
            }
            case 2:
                NotificationHelper2.cancel(push.id);
                posted.remove(push.id);
                break;
            case 3:
                // Ids already cleared by type 2 were removed from the set, so they are not
                // cancelled again here. Clearing after the loop empties the record for the next
                // batch.
                for (Integer id : posted) {
                    NotificationHelper2.cancel(id);
                }
                posted.clear();
                break;
            default:
                break;
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
