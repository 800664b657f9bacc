/*
 * Bottom-anchored dialog fragment with three actions for one favourite item: pass it on through
 * FavouriteHelper, remove it from favourites, or close. The item and listener arrive through
 * setFavouriteData, which must be called before the fragment is shown. onCreateView wires the
 * buttons and vibrates briefly, and onStart styles the window. onResume hides sending for type 4
 * items. Removing a favourite calls the server asynchronously and reports the result with toasts
 * and a broadcast.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.ui.business.FavouriteContract;
import com.didichuxing.rainbow.ui.business.FavouriteHelper;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;

import retrofit2.Call;
import retrofit2.Response;

public class FavouriteDialog extends androidx.appcompat.app.AppCompatDialogFragment {
    private View rootView;
    private View sendView;
    private FavouriteContract.FavouriteListListener listener;

    private Window window;

    private FavouriteInfo.FavouriteItem favouriteItem;

    /**
     * Both values live only in fields, not in the fragment's arguments, so a fragment the system
     * recreates starts with them null.
     */
    public void setFavouriteData(FavouriteInfo.FavouriteItem favouriteItem, FavouriteContract.FavouriteListListener listener) {
        this.favouriteItem = favouriteItem;
        this.listener = listener;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 类型 4 的收藏不显示发送按钮
        if (favouriteItem != null && favouriteItem.favorite_type == 4) {
            sendView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature can only be requested before the dialog's content is set, so this is
        // done before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent; the window size is set in onStart instead.
        rootView = inflater.inflate(R.layout.dialog_favourite, null);

        sendView = rootView.findViewById(R.id.send);
        sendView.setOnClickListener(this::onSendClicked);

        rootView.findViewById(R.id.unstar).setOnClickListener(this::onUnstarClicked);
        rootView.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);

        try {
            // Vibrates for 100 ms each time the view is created. Any failure, for example a null
            // service, is printed and the dialog still opens.
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void onSendClicked(View view) {
        FavouriteHelper.pickAndForward(getActivity(), favouriteItem);
        dismiss();
    }

    private void onUnstarClicked(View view) {
        // The request is only enqueued here and the dialog closes at once. The result callbacks
        // therefore run after dismissal and use the application context for their toasts.
        cancelFavourite();
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show. The window is
        // pinned to the bottom at full display width and uses the bottomDialog animation style.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    private void cancelFavourite() {
        // Nothing is sent for a null item, and no loading dialog appears.
        if (favouriteItem == null) {
            return;
        }
        // A loading dialog covers the request; both callbacks close it with dismissAllDialogs.
        DialogManager.getInstance().showLoadingDialogWithMessage(getContext(), false, -1);
        // The call carries the login token and the item's favorite_id. enqueue returns at once,
        // and the result arrives in one of the callbacks.
        RetrofitWrapperNode.getInstance().getAppService().cancelFavouriteInfo(LoginFacade.getToken(), favouriteItem.favorite_id).enqueue(new retrofit2.Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                Logger2.logDebug("onResponse, url=" + call.request().url());
                DialogManager.getInstance().dismissAllDialogs();
                // Only the HTTP status is checked; the ApiResult body is not read here.
                if (!response.isSuccessful()) {
                    Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.cancel_favourite_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.cancel_favourite_success), Toast.LENGTH_SHORT).show();
                // On success, receivers of the unstar broadcast learn which favourite id was
                // removed.
                FavouriteHelper.sendUnstarBroadcast(favouriteItem.favorite_id);
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable throwable) {
                Logger2.logError(" onFailure :" + throwable + ", url=" + call.request().url());
                DialogManager.getInstance().dismissAllDialogs();
                // Network or conversion failures show the same failure toast as an HTTP error.
                Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.cancel_favourite_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
