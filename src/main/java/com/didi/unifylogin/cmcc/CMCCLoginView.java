/*
 * Shows the one-key login screen for a mobile-operator number. During construction it inflates its
 * layout into itself, then shows the phone passed to setPhone. Taps go to the listener handler and
 * activity that CMCCLoginViewBase provides. The next button asks for a token only once the
 * agreement checkbox is ticked. Back and the other-login link both call goBack, and the agreement
 * text opens a terms page.
 */
package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.ToastHelper;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

public class CMCCLoginView extends CMCCLoginViewBase {

    /**
     * Used for string lookups in the click handlers; toasts use mActivity from the superclass
     * instead.
     */
    Context mContext;

    private LoginTitleBar titleBar;
    private TextView phoneTv;
    private Button nextBtn;

    private CheckBox lawCb;
    private LinearLayout lawLl;
    private TextView lawTv;
    private TextView otherWayTv;

    public CMCCLoginView(Context context) {
        super(context);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the child views exist only after the superclass constructor
     * has returned. Passing this as the root attaches the inflated layout to this view, so
     * findViewById on v searches this view's own children.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = v.findViewById(R.id.v_title_bar);
        phoneTv = v.findViewById(R.id.tv_phone);
        nextBtn = v.findViewById(R.id.btn_next);

        lawCb = v.findViewById(R.id.cb_law);
        lawLl = v.findViewById(R.id.ll_cb_law);
        lawTv = v.findViewById(R.id.tv_law);
        otherWayTv = v.findViewById(R.id.tv_other_way);
        initListener();
    }

    private void initListener() {
        // Tapping anywhere on the row toggles the checkbox, which gives a larger tap target than
        // the box alone.
        lawLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lawCb.setChecked(!lawCb.isChecked());
            }
        });

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is a precondition: without the tick, no token request is made and the
                // user only sees the agree-to-terms message.
                if (lawCb.isChecked()) {
                    mListenerHandler.getToken();
                } else {
                    showError(mContext.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });

        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListenerHandler.goBack();
            }
        });

        lawTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CertificationController.loadLawStatus(mActivity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });

        otherWayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListenerHandler.goBack();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, so adding the view again sends the exposure event again.
        super.onAttachedToWindow();
        //移动认证页面展示埋点
        new LoginOmegaUtil("tone_p_x_onekeylogin_authorize_sw").send();
    }

    @Override
    public void showError() {
        // Handles a failed token fetch: shows a fixed message and logs the failure with error_type
        // getphone, whereas the String overload only shows the given text.
        ToastHelper.showShortError(mActivity,R.string.login_unify_cmcc_get_token_error);
        // 移动认证获取Token失败
        new LoginOmegaUtil("tone_p_x_onekeylogin_fail")
                .add("error_type", "getphone")
                .send();
    }

    public void showError(String errorMsg) {
        ToastHelper.showShortError(mActivity, errorMsg);
    }

    @Override
    public void setPhone(String phone) {
        // phoneTv is null if this runs before initView, for example from the superclass
        // constructor, and such a call is ignored. For phone "123" the view shows "+86 123".
        if (phoneTv != null) {
            phoneTv.setText("+86 " + phone);
        }
    }
}
