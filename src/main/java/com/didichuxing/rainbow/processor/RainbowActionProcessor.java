package com.didichuxing.rainbow.processor;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.cynolio.droid.processor.ActionProcessor;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.callback.DIMCallback;
import com.didi.comlab.horcrux.core.exception.DIMException;

/**
 * The app's logout on the IM component (ComponentNotify.logout): signs the IM account out. The
 * caller waits for the answer on its own thread (often the main one), so the logout is started and
 * the call answered at once.
 */
public class RainbowActionProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_cmpt_im_logout";
    }

    @Override
    public boolean onActionCall(CC cc) {
        DIM.logout(cc.getContext(), true, new DIMCallback<Boolean>() {
            @Override
            protected void done(Boolean ok, DIMException e) {
            }
        });
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
