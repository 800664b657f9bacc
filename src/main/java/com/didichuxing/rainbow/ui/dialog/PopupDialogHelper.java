/*
 * Drives the dialogs shown over an activity: an honor card fetched from the node service, a list
 * of popups fetched from the cross service and shown one at a time, a token-expired prompt and a
 * share-success prompt. The cross list keeps its position in currentIndex, totalPopups and
 * currentPopup. Each close callback advances the index and calls showPopup again until the list is
 * used up, then calls PopCompleteListener. Each created dialog is kept in a field, so dismissAll
 * can close whichever one is still showing. Because there is one shared instance, a new fetch
 * overwrites the list state of an earlier one.
 */
package com.didichuxing.rainbow.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynolio.droid.component.ComponentNotify;
import com.cynolio.droid.component.ImController;
import com.didi.comlab.horcrux.chat.util.DensityUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperCross;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.CrossPopupInfo;
import com.didichuxing.rainbow.model.PopupInfo;
import com.didichuxing.rainbow.ui.business.RequestCallback;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.DialogUtils;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.MediaFileUtils;
import com.didichuxing.rainbow.utils.OmegaTracker;
import com.didichuxing.rainbow.utils.PermissionUtils;

import didi.com.dicommon.location.LocationService;
import didi.com.dicommon.util.DeviceInfo;
import didi.com.dicommon.util.StringUtil2;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PopupDialogHelper {

    /**
     * Created lazily by getInstance; every caller shares this one helper and its list state.
     */
    private static PopupDialogHelper instance = null;
    /**
     * While a list is being shown this is the entry at currentIndex; showPopup reads its type.
     */
    private CrossPopupInfo.CrossPopupContents currentPopup;
    private String popupType = "";
    private Dialog popupDialog;
    private Dialog tokenDialog;
    private Dialog shareDialog;
    /**
     * Becomes true once an honor card has been created, and is never reset for the life of the
     * instance.
     */
    private boolean honorShown = false;
    /**
     * Size of the fetched cross popup list. Completion fires when currentIndex reaches exactly
     * this value.
     */
    private int totalPopups = 0;
    private int currentIndex = 0;
    /**
     * Stored by fetchCrossPopups and read by every callback of the list, so a later fetch sends
     * the completion of an earlier list to the new listener.
     */
    private PopCompleteListener popCompleteListener;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * test inside the lock stops two threads from each creating one.
     */
    public static PopupDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PopupDialogHelper.class) {
                if (instance == null) {
                    instance = new PopupDialogHelper();
                }
            }
        }
        return instance;
    }

    private static Dialog showHonorPopup(final Activity activity,
                                         final PopupInfo.PopupContent content,
                                         final RequestCallback callback) {
        // Returns null without showing anything when the content is null or the activity is gone;
        // the caller treats that as no card shown.
        if (content == null || AppUtils2.isActivityGone(activity)) return null;
        final HonorDialog dialog = new HonorDialog(activity, R.style.OpenPageDialog);
        dialog.setPopupContent(content);
        // Closing dismisses the card and then calls callback.onComplete, which fetchHonorPopup
        // uses to report honorShown.
        dialog.setCloseListener(() -> dismissHonorDialog(dialog, callback));
        dialog.setShareCallback(imagePath -> shareImage(activity, imagePath));
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        dialog.show();
        // Gravity is set after show(), which pins the card to the top of the window.
        window.setGravity(Gravity.TOP);
        return dialog;
    }

    private static void dismissHonorDialog(HonorDialog dialog, RequestCallback callback) {
        dialog.dismiss();
        callback.onComplete();
    }

    private static void shareImage(Activity activity, String imagePath) {
        // Nothing is shared when the path is empty or requestStoragePermission returns false.
        // Otherwise the image is added to the gallery, and that result is passed with the path to
        // the share dialog.
        if (StringUtil2.isEmpty(imagePath)
                || !PermissionUtils.requestStoragePermission(activity, 130)) {
            return;
        }
        DialogUtils.showFileShareDialog(activity, imagePath,
                                        MediaFileUtils.insertImageToGallery(activity, imagePath));
    }

    private static Dialog showPosterDialog(final Activity activity,
                                           final CrossPopupInfo.CrossPopupContents crossContent,
                                           final RequestCallback callback) {
        if (crossContent == null || AppUtils2.isActivityGone(activity)) return null;
        final ImageDialog dialog = new ImageDialog(activity, R.style.OpenPageDialog, crossContent);
        // Same close contract as the honor card: dismiss first, then let the list advance through
        // callback.onComplete.
        dialog.setCloseCallback(new ImageDialog.ImageCloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                callback.onComplete();
            }
        });

        // The click callback does nothing, but it is set because ImageDialog calls it without a
        // null check before opening the link.
        dialog.setClickCallback(new ImageDialog.ImageClickListener() {
            @Override
            public void onImageClick() {
            }
        });

        dialog.show();

        return dialog;
    }

    private static Dialog showNoticeDialog(final Activity activity,
                                           final CrossPopupInfo.CrossPopupContents crossContent,
                                           final RequestCallback callback) {
        if (crossContent == null || AppUtils2.isActivityGone(activity)) return null;
        final WordDialog dialog = new WordDialog(activity, R.style.OpenPageDialog, crossContent);
        // Only the close action is wired; it dismisses the dialog and advances the list.
        dialog.setCloseListener(new WordDialog.CloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                callback.onComplete();
            }
        });
        dialog.show();
        return dialog;
    }

    public void showTokenExpired(final Activity activity) {
        // This guard means repeated token expiry while the prompt is up still shows a single
        // dialog.
        if (activity == null || activity.isFinishing()) return;
        if (tokenDialog != null && tokenDialog.isShowing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.layout_token_expired, null);
        TextView reLoginTv = view.findViewById(R.id.tv_relogin);
        tokenDialog = new Dialog(activity, R.style.CommonAlertDialog);
        tokenDialog.setContentView(view);
        reLoginTv.setOnClickListener(v -> relogin(activity, v));
        // The dialog is not cancelable, so the relogin button is the only way to leave it.
        tokenDialog.setCancelable(false);
        tokenDialog.show();
        Window win = tokenDialog.getWindow();
        // If the dialog has no window, it stays shown at the theme's default size with no padding.
        if (win == null) return;
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        // Makes the window full width, with 16dp converted to pixels as padding on the left and
        // right.
        int padding = DensityUtil.INSTANCE.dip2px(activity, 16f);
        win.getDecorView().setPadding(padding, 0, padding, 0);
    }

    /**
     * Logs out the IM component and then the app session. It dismisses the prompt before finishing
     * the activity, so the dialog window does not outlive it.
     */
    private void relogin(Activity activity, View v) {
        ImController.PART_TO_IM.actionNotify().logout((ComponentNotify.LogoutCallback) null);
        LoginFacade.logout(activity);
        tokenDialog.dismiss();
        activity.finish();
    }

    public void fetchHonorPopup(final Activity activity,
                                final HonorCompleteListener listener) {
        // Sends the coordinates as strings read from LocationService at call time, together with
        // the display version name and the version code.
        RetrofitWrapperNode.getInstance()
                           .getAppService()
                           .getPopupInfo(LoginFacade.getToken(),
                                         String.valueOf(LocationService.getInstance()
                                                                       .getLongitude()),
                                         String.valueOf(LocationService.getInstance()
                                                                       .getLatitude()),
                                         AppUtils2.getDisplayVersionName(RainbowAppDelegate.getAppContext()),
                                         AppUtils2.getVersionCode(RainbowAppDelegate.getAppContext()))
                           .enqueue(new retrofit2.Callback<ApiResult<PopupInfo>>() {
                               @Override
                               public void onResponse(Call<ApiResult<PopupInfo>> call,
                                                      Response<ApiResult<PopupInfo>> response) {
                                   // A missing body, data or list returns without calling the
                                   // listener, and onFailure below does not call it either.
                                   if (response.body() == null || response.body().data == null
                                           || response.body().data.popupContents == null) {
                                       return;
                                   }
                                   Logger2.logDebugWithTag("MainPageDialogHelper",
                                                           "getPupInfo onResponse => " +
                                                                   response.toString());

                                   // Only the first entry is considered, and a card is shown only
                                   // for type 3 with captain info. Every other outcome reports
                                   // honorShown to the listener at once.
                                   if (response.body().data.popupContents.size() > 0) {
                                       PopupInfo.PopupContent content = response.body().data.popupContents.get(
                                               0);
                                       if (content.type == 3
                                               && content.captainInfos != null) {
                                           // Set once the card is shown and never reset, so a later
                                           // fetch that finds nothing still reports true.
                                           Dialog dialog1 = showHonorPopup(activity,
                                                                           content,
                                                                           new RequestCallback() {
                                                                               @Override
                                                                               public void onComplete() {
                                                                                   if (listener != null) {
                                                                                       listener.onHonorComplete(honorShown);
                                                                                   }
                                                                               }
                                                                           });
                                           // A null dialog means showHonorPopup returned early, so
                                           // the listener is told now rather than when the card is
                                           // closed.
                                           if (dialog1 != null) {
                                               honorShown = true;
                                               popupDialog = dialog1;
                                           } else if (listener != null) {
                                               listener.onHonorComplete(honorShown);
                                           }
                                       } else {
                                           if (listener != null) {
                                               listener.onHonorComplete(honorShown);
                                           }
                                       }
                                   } else {
                                       if (listener != null) {
                                           listener.onHonorComplete(honorShown);
                                       }
                                   }
                               }

                               @Override
                               public void onFailure(Call<ApiResult<PopupInfo>> call, Throwable t) {
                                   Logger2.logErrorWithTag("MainPageDialogHelper",
                                                           "getPupInfo onFailure => " + t.toString());
                               }
                           });
    }

    public void fetchCrossPopups(final Activity activity,
                                 final PopCompleteListener listener) {
        this.popCompleteListener = listener;
        // Integer.parseInt on the city id runs before the request is built. A null or non-numeric
        // id throws NumberFormatException here, so nothing is sent and the listener is not called.
        RetrofitWrapperCross.getInstance()
                            .getAppService()
                            .getCrossPopupRes("didiclan_startpage_notice",
                                              LoginFacade.getToken(),
                                              DeviceInfo.getDeviceId(activity.getApplicationContext()),
                                              2,
                                              DeviceInfo.getOsVersion(),
                                              DeviceInfo.getScreenWidth(activity),
                                              DeviceInfo.getScreenHeight(activity),
                                              AppUtils2.getCachedVersionName(),
                                              System.currentTimeMillis(),
                                              LocationService.getInstance().getLongitude(),
                                              LocationService.getInstance().getLatitude(),
                                              Integer.parseInt(CityManager.getInstance()
                                                                           .getCityId()))
                            .enqueue(new retrofit2.Callback<ApiResult<CrossPopupInfo>>() {
                                @Override
                                public void onResponse(Call<ApiResult<CrossPopupInfo>> call,
                                                       Response<ApiResult<CrossPopupInfo>> response) {
                                    // Every path here that shows no popup, including onFailure,
                                    // calls the completion listener once.
                                    if (response.body() == null || response.body().data == null
                                            || response.body().data.crossPopupContents == null) {
                                        if (popCompleteListener != null) {
                                            popCompleteListener.OnPopComplete();
                                        }
                                        return;
                                    }
                                    Logger2.logDebugWithTag("MainPageDialogHelper",
                                                            "getPupInfo onResponse => " +
                                                                    response.toString());

                                    if (response.body().data.crossPopupContents.size() > 0) {
                                        // Resets the list state for the new response; for a list
                                        // of three, totalPopups becomes 3 and showing starts at
                                        // index 0.
                                        totalPopups = response.body().data.crossPopupContents.size();
                                        currentIndex = 0;
                                        currentPopup = response.body().data.crossPopupContents.get(
                                                currentIndex);
                                        showPopup(activity,
                                                  currentPopup,
                                                  response.body().data.crossPopupContents);
                                    } else {
                                        if (popCompleteListener != null) {
                                            popCompleteListener.OnPopComplete();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResult<CrossPopupInfo>> call,
                                                      Throwable t) {
                                    if (popCompleteListener != null) {
                                        popCompleteListener.OnPopComplete();
                                    }
                                    Logger2.logErrorWithTag("MainPageDialogHelper",
                                                            "getPupInfo onFailure => " + t.toString());
                                }
                            });
    }

    /**
     * Shows contents, which every caller passes as currentPopup, the entry of contentsList at
     * currentIndex. Example with [notice, null, "video"]: the notice is shown; closing it moves to
     * index 1, the null entry moves on to 2, and the unknown type moves on to 3. That equals
     * totalPopups, so OnPopComplete runs. Skipped entries recurse directly, one stack frame each.
     */
    private void showPopup(final Activity activity,
                           final CrossPopupInfo.CrossPopupContents contents,
                           final List<CrossPopupInfo.CrossPopupContents> contentsList) {

        // Empty entries are skipped and the next popup in the list is shown instead
        if (contents == null) {
            // If null entries run to the end of the list, popCompleteListener is called.
            currentIndex++;
            if (currentIndex < totalPopups) {
                currentPopup = contentsList.get(currentIndex);
                showPopup(activity, currentPopup, contentsList);
            } else if (currentIndex == totalPopups &&
                    popCompleteListener != null) {
                popCompleteListener.OnPopComplete();
            }
            return;
        }

        // Once the activity is gone, the rest of the list is abandoned and completion is reported
        // right away.
        if (AppUtils2.isActivityGone(activity)) {
            if (popCompleteListener != null) {
                popCompleteListener.OnPopComplete();
            }
            return;
        }

        Dialog dialog;

        // The type is read from currentPopup rather than from contents; for every caller shown
        // here the two are the same object.
        popupType = currentPopup.type;
        switch (popupType) {
        case "notice":
            // On close the index advances first. The close tracking URLs and event 3 are then sent
            // for the entry just closed, before the next entry is shown.
            dialog = showNoticeDialog(activity, contents, new RequestCallback() {
                @Override
                public void onComplete() {
                    currentIndex++;
                    FileDownloader.getInstance()
                                  .sendTrackingRequests(contents.closeTrackUrls);
                    OmegaTracker.trackResourceEvent(3, contents.logData);
                    if (currentIndex < totalPopups) {
                        currentPopup = contentsList.get(currentIndex);
                        showPopup(activity, currentPopup, contentsList);
                    } else if (currentIndex == totalPopups &&
                            popCompleteListener != null) {
                        popCompleteListener.OnPopComplete();
                    }
                }
            });
            // Show tracking is sent only when the dialog was created.
            if (dialog != null) {
                FileDownloader.getInstance().sendTrackingRequests(contents.showTrackUrls);
                OmegaTracker.trackResourceEvent(1, contents.logData);
                popupDialog = dialog;
            }
            break;

        case "posterImage":
            // Same close sequence as the notice case, for an image popup.
            dialog = showPosterDialog(activity, contents, new RequestCallback() {
                @Override
                public void onComplete() {
                    currentIndex++;
                    FileDownloader.getInstance()
                                  .sendTrackingRequests(contents.closeTrackUrls);
                    OmegaTracker.trackResourceEvent(3, contents.logData);
                    if (currentIndex < totalPopups) {
                        currentPopup = contentsList.get(currentIndex);
                        showPopup(activity, currentPopup, contentsList);
                    } else if (currentIndex == totalPopups &&
                            popCompleteListener != null) {
                        popCompleteListener.OnPopComplete();
                    }
                }
            });
            if (dialog != null) {
                FileDownloader.getInstance().sendTrackingRequests(contents.showTrackUrls);
                OmegaTracker.trackResourceEvent(1, contents.logData);
                popupDialog = dialog;
            }
            break;

        // An unknown type is skipped and the next popup in the list is shown instead.
        default:
            Logger2.logDebugWithTag("PupType", "Type Unrecognizable");
            currentIndex++;
            if (currentIndex < totalPopups) {
                currentPopup = contentsList.get(currentIndex);
                showPopup(activity, currentPopup, contentsList);
            } else if (currentIndex == totalPopups &&
                    popCompleteListener != null) {
                popCompleteListener.OnPopComplete();
            }
            break;
        }

    }

    /**
     * A share dialog that is still showing is dismissed and replaced, so shareDialog always points
     * at the newest one. The right button only dismisses; the left button dismisses and then runs
     * the caller's listener.
     */
    public Dialog showShareSuccessDialog(final Activity activity,
                                         final View.OnClickListener left,
                                         final View.OnClickListener right,
                                         boolean cancelable) {
        if (activity == null || activity.isFinishing()) return null;
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new Dialog(activity, R.style.CommonAlertDialog);
        View view = View.inflate(activity, R.layout.dialog_share_success, null);
        shareDialog.setContentView(view);
        shareDialog.setCancelable(cancelable);
        shareDialog.show();

        TextView leftTv = view.findViewById(R.id.dialog_left_button);
        TextView rightTv = view.findViewById(R.id.dialog_right_button);

        leftTv.setOnClickListener(v -> onShareLeftClick(left, v));
        rightTv.setOnClickListener(v -> onShareRightClick(v));
        return shareDialog;
    }

    /**
     * The caller's listener is called after dismiss(), with the same clicked view.
     */
    private void onShareLeftClick(View.OnClickListener left, View v) {
        shareDialog.dismiss();
        left.onClick(v);
    }

    private void onShareRightClick(View v) {
        shareDialog.dismiss();
    }

    /**
     * Closes whichever of the three tracked dialogs is showing, and keeps the references.
     * Dismissing this way does not go through the close buttons, so the list does not advance and
     * no completion listener is called.
     */
    public void dismissAll() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        if (tokenDialog != null && tokenDialog.isShowing()) {
            tokenDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * isShown carries honorShown, which stays true once any card has been shown.
     */
    public interface HonorCompleteListener {
        void onHonorComplete(Boolean isShown);
    }

    public interface PopCompleteListener {
        void OnPopComplete();
    }
}
