/*
 * Passes the share's phone and smsMessage to SmsUtil.sendSMS; title, url and images are ignored,
 * and the callback is never called.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.util.SmsUtil;

public class SmsPlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        SmsUtil.sendSMS(context, shareInfo.phone, shareInfo.smsMessage);
    }
}
