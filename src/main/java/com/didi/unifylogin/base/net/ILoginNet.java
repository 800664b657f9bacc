package com.didi.unifylogin.base.net;

import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didichuxing.foundation.rpc.RpcService;

/** The passport server's calls that the login SDK makes. */
public interface ILoginNet extends RpcService {

    void signInByCode(SignInByCodeParam param, Callback<SignInByCodeResponse> callback);

    /** Trades a live ticket for a new one; errno != 0 when the server no longer knows it. */
    void refreshTicket(String ticket, Callback<BaseLoginSuccessResponse> callback);
}
