/*
 * Takes a new phone number from the view, stores it in the shared messenger beside the current
 * cell, and asks the set-cell service to switch to it, with snatch checking on and LoginStore's
 * token as the ticket. Errnos 41018, 41019 and 41023 each move the flow to their own state:
 * confirm snatch, new code, and set-cell error. For 41018 and 41023, the reply's prompt data is
 * stored in messenger first. Any other code is returned to LoginServiceCallback as unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * 输入新手机号并提交
 */
public class InputNewPhonePresenter extends LoginBasePresenter<IInputNewPhoneView> implements IInputNewPhonePresenter {

    public InputNewPhonePresenter(IInputNewPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyPhone() {
        // The number is compared after PhoneUtils.toNormalPhone normalizes the input. Both a
        // missing current cell and an unchanged number show the same short error and send nothing.
        if (TextUtils.isEmpty(messenger.getCell()) || messenger.getCell().equals(PhoneUtils.toNormalPhone(view.getPhone()))) {
            view.showShortError(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        view.showLoading(null);
        // The normalized new cell goes into messenger and is read back from there for the request.
        // This keeps the value sent and the value other steps see the same.
        getMessenger().setNewCell(PhoneUtils.toNormalPhone(view.getPhone()));
        final SetCellParam setCellParam = new SetCellParam(context, getSceneNum());
        setCellParam.setCheckSnatchable(true)
                .setCell(messenger.getCell())
                .setNewCell(messenger.getNewCell())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Loading is hidden for every errno before branching, including the codes returned
                // as unhandled.
                view.hideLoading();
                switch (response.errno) {
                    case 41018:
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_CONFIRM_SNATCH);
                        break;
                    case 41019:
                        transform(LoginState.STATE_NEW_CODE);
                        break;
                    case 41023:
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_SETCELL_ERROR);
                        break;
                    default:
                        // Returning false hands every other errno, including 0, back to
                        // LoginServiceCallback.
                        return false;
                }
                return true;
            }
        });
    }
}
