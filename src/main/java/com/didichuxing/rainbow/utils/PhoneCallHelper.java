package com.didichuxing.rainbow.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.RetrofitWrapper;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.BogusPhoneInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import didi.com.dicommon.util.StringUtil2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a protected number for the called party and opens the dialer with it.
 */
public class PhoneCallHelper {

    private static final String TAG = "p";
    private static ProgressDialog loadingDialog;

    /**
     * Does nothing when context is null or the user is not logged in. The loading dialog is kept
     * in a static field, so a second call dismisses the first dialog before replacing it.
     */
    public static void callPhoneNumber(final Context context, String calledNumber) {
        if (context == null || !LoginFacade.isLoggedIn()) {
            Logger2.logDebugWithTag(TAG, "callPhoneNum context is empty or You are not logged in.");
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = ProgressDialog.show(context, "", context.getString(R.string.default_loading_msg), true);
        RetrofitWrapper.getInstance().getAppService().getProtectNumber(LoginFacade.getToken(),
                String.valueOf(LoginFacade.LoginSource.DDTOKEN.getValue()), calledNumber).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // The body may be null on a non-2xx response; the dialog is dismissed and
                // nothing more is done then.
                ApiResult result = response.body();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result == null) {
                    return;
                }
                Logger2.logDebugWithTag(TAG, "onResponse => " + result.toString());

                // Dials only when errno is 0 and data is a JSON object or a non-empty list. Gson
                // gives untyped JSON objects as LinkedTreeMap. A non-empty list gives its first
                // element.
                if (result.errno == 0 && (result.data instanceof LinkedTreeMap || (result.data instanceof ArrayList && ((ArrayList) result.data).size() > 0))) {
                    Gson gson = new Gson();
                    JsonElement tree = gson.toJsonTree(result.data);
                    String jsonString = (tree.isJsonArray() ? tree.getAsJsonArray().get(0) : tree).getAsJsonObject().toString();
                    BogusPhoneInfo phoneInfo = gson.fromJson(jsonString, BogusPhoneInfo.class);
                    String calledNumber = phoneInfo.getCalledNumber();

                    // ACTION_DIAL only fills in the dialer, so it needs no CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + calledNumber));
                    context.startActivity(intent);
                } else {
                    // A missing or empty errmsg fails silently, with no toast.
                    if (!StringUtil2.isEmpty(result.errmsg)) {
                        ToastHelper.showShortInfo(context, result.errmsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                Logger2.logDebugWithTag(TAG, "onFailure => " + t.toString());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
