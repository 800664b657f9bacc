/*
 * Supplies the message center SDK with the signed-in user's phone, uid, backend token, login
 * state, device id and a fixed app type, reading identity from LoginFacade; DRouter registers it
 * as a service under the alias "nimble".
 */
package com.didichuxing.rainbow.messagecenter;

import com.didi.drouter.annotation.Service;
import com.didi.drouter.service.AnyAbility;
import com.didi.sdk.messagecenter.AbsMessageCenterDataGenerator;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.Logger2;

@Service(alias = "nimble", function = AnyAbility.class)
public class RainbowMessageCenterDataGenerator extends AbsMessageCenterDataGenerator {

    @Override
    public String getPhone() {
        return LoginFacade.getPhone();
    }

    @Override
    public String getUid() {
        return LoginFacade.getUid();
    }

    @Override
    public String getToken() {
        // The message center takes the app's backend token, not the sign-in provider's ticket.
        return LoginFacade.getToken();
    }

    @Override
    public boolean isLogin() {
        // isLoggedIn is called twice, once for the error-level log and once for the return value.
        Logger2.logErrorWithTag("MessageCenterDataGenerator", "isLogin " + LoginFacade.isLoggedIn());
        return LoginFacade.isLoggedIn();
    }

    @Override
    public String getIMEI() {
        return DeviceIdManager.INSTANCE.resolveDeviceId(RainbowAppDelegate.getAppContext());
    }

    @Override
    public String getAppType() {
        return "1070";
    }
}
