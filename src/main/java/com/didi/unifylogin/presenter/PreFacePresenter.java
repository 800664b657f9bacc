/*
 * Signs in by face: verifyFace sends the messenger's session id and cell and branches on the
 * server's errno. errno 0 hands the token on, 41000 switches the flow to LoginState.STATE_CODE,
 * 41030 starts a face check through the registered face listener, and any other errno is tracked
 * and returned as unhandled. When that face check reports a code in range, verifyFace runs again,
 * so the two methods can repeat until the server answers with something other than 41030.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreFaceView;

public class PreFacePresenter extends LoginBasePresenter<IPreFaceView> implements IPreFacePresenter {

    public PreFacePresenter(IPreFaceView loginPreFaceView, Context context) {
        super(loginPreFaceView, context);
    }

    @Override
    public void verifyFace() {
        // The session id read here changes between rounds, because toVerifyFace stores the id from
        // the previous response.
        SignInByFaceParam params = new SignInByFaceParam(context, getSceneNum()).setSessionId(messenger.getSessionId()).setCell(messenger.getCell());
        view.showLoading(null);
        LoginModel.getNet(context).signInByFace(params, new LoginServiceCallback<SignInByFaceResponse>(view) {
            @Override
            protected boolean handleResponse(SignInByFaceResponse response) {
                int errno = response.errno;
                switch (errno) {
                    case 0:
                        handToken(response);
                        return true;
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 41030:
                        //进入活体检测
                        toVerifyFace(response);
                        return true;
                    default:
                        LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                        // False marks the response as not handled here, after the failure event is
                        // tracked.
                        return false;
                }
            }
        });
    }


    private void toVerifyFace(final SignInByFaceResponse response) {
        // Stored first so that the repeated verifyFace request carries this response's session id.
        messenger.setSessionId(response.sessionId);
        FaceParam param = new FaceParam();
        param.setAccessToken(response.accessToken);
        param.setSessionId(response.sessionId);
        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int resultCode) {
                // result codes 0..9 count as a passed face check
                if (resultCode >= 0 && resultCode < 10) {
                    verifyFace();
                } else {
                    // Codes outside 0..9, such as -1 or 10, are only tracked; there is no retry
                    // and the view is not updated here.
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}
