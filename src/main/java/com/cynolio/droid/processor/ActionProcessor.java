package com.cynolio.droid.processor;

import com.billy.cc.core.component.CC;

/**
 * One action of a component: the component hands a call to the processor whose action name it
 * carries. onActionCall answers the call (CC.sendCCResult) and returns whether the answer comes
 * later, as IComponent.onCall does.
 */
public interface ActionProcessor {
    String getActionName();

    boolean onActionCall(CC cc);
}
