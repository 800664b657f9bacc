/*
 * Routes component calls to action processors keyed by action name. On the first onCall the five
 * processors are registered under their own getActionName values. Each call then looks up the
 * processor for the call's action name and hands the call to it, or replies with an error result
 * and returns false when nothing matches.
 */
package com.didi.comlab.horcrux.chat;

import com.cynolio.droid.processor.ActionProcessor;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.didi.comlab.horcrux.chat.processor.GetDataProcessor;
import com.didi.comlab.horcrux.chat.processor.LocaleProcessor;
import com.didi.comlab.horcrux.chat.processor.ShowActivityProcessor;
import com.didichuxing.rainbow.processor.RainbowActionProcessor;
import com.didichuxing.rainbow.processor.RainbowExtraActionProcessor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Component: IM
 */
public class ComponentIM implements IComponent {

    /**
     * Maps each action name to its processor; a processor added later with the same action name
     * replaces the earlier one.
     */
    private final HashMap<String, ActionProcessor> map = new HashMap<>(4);
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private void initProcessors() {
        add(new GetDataProcessor());
        add(new LocaleProcessor());
        add(new ShowActivityProcessor());
        add(new RainbowActionProcessor());
        add(new RainbowExtraActionProcessor());
    }

    private void add(ActionProcessor processor) {
        map.put(processor.getActionName(), processor);
    }

    /**
     * Processors are registered on the first call only; compareAndSet lets just one caller run the
     * setup, and the map's lock keeps a caller that comes meanwhile waiting until it is done.
     */
    @Override
    public boolean onCall(CC cc) {
        synchronized (map) {
            if (initialized.compareAndSet(false, true)) {
                initProcessors();
            }
        }
        String actionName = cc.getActionName();
        ActionProcessor processor = map.get(actionName);
        if (processor != null) {
            return processor.onActionCall(cc);
        }
        // The error goes back through CC.sendCCResult with the call id, so the caller still
        // receives a result for an unsupported action.
        CC.sendCCResult(cc.getCallId(), CCResult.error("has not support for action:" + cc.getActionName()));
        return false;
    }

    @Override
    public String getName() {
        return "ComponentIM";
    }
}
