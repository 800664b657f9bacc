package com.didi.comlab.horcrux.chat.processor;

import com.cynolio.droid.processor.ActionProcessor;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.didi.comlab.horcrux.core.TeamContext;

public class LocaleProcessor implements ActionProcessor {

    @Override
    public String getActionName() {
        return "action_cmpt_im_locale_change";
    }

    @Override
    public boolean onActionCall(CC cc) {
        String language = (String) cc.getParamItem("param_locale_language");
        TeamContext current = TeamContext.Companion.current();
        // current() may be null when no team context is active; the update is then skipped
        // and a result is still sent.
        if (current != null) {
            current.updateLanguage(language);
        }
        // Replies with an empty success result once the language is updated.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return true;
    }
}
