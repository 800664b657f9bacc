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
        // current() is not null-checked here, unlike the other processors; with no team context
        // this throws before any result is sent.
        current.updateLanguage(language);
        // Replies with an empty success result once the language is updated.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return true;
    }
}
