/*
 * Routes component calls by action name to the processor registered for that name. An unknown
 * action gets an error result sent back, and onCall returns false.
 */
package com.didichuxing.rainbow;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.cynolio.droid.processor.ActionProcessor;
import com.didichuxing.rainbow.processor.MainNotificationProcessor;
import com.didichuxing.rainbow.processor.MainShowActivityProcessor;

import java.util.HashMap;

/**
 * Component: Main (ImController.PART_TO_MAIN), the app's screens and notifications that the chat
 * SDK and the contact picker call by name.
 */
public class ComponentMain implements IComponent {

    private final HashMap<String, ActionProcessor> map = new HashMap<>(2);

    public ComponentMain() {
        add(new MainShowActivityProcessor());
        add(new MainNotificationProcessor());
    }

    private void add(ActionProcessor processor) {
        // Keyed by each processor's own action name, so a later processor with the same name
        // replaces an earlier one.
        map.put(processor.getActionName(), processor);
    }

    @Override
    public boolean onCall(CC cc) {
        ActionProcessor processor = map.get(cc.getActionName());
        if (processor != null) {
            return processor.onActionCall(cc);
        }
        // The error result is sent here because no processor exists to answer the call.
        CC.sendCCResult(cc.getCallId(), CCResult.error("has not support for action:" + cc.getActionName()));
        return false;
    }

    @Override
    public String getName() {
        return "ComponentMain";
    }
}
