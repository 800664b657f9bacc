/*
 * A screen that inflates a fixed layout, reports the forget-cell state, binds a plain
 * LoginBasePresenter and registers no listeners of its own.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

/**
 * 忘记手机号界面
 */
public class ForgetCellFragment extends AbsLoginBaseFragment {
    @Override
    public LoginState getNowState() {
        return LoginState.STATE_FORGET_CELL;
    }

    @Override
    protected ILoginBasePresenter bindPresenter() {
        // The generic base presenter is given this view and the fragment's context.
        return new LoginBasePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Passing false keeps the view unattached, so the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.login_unify_fragment_forget_cell, container, false);
    }

    @Override
    public void initListener() {

    }
}
