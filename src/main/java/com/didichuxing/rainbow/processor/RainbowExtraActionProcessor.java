package com.didichuxing.rainbow.processor;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.cynolio.droid.processor.ActionProcessor;

/**
 * ComponentNotify's own action ("action_notify") on the IM component: a notice to IM that needs no
 * data back; it is answered with success.
 */
public class RainbowExtraActionProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_notify";
    }

    @Override
    public boolean onActionCall(CC cc) {
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
