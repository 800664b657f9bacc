/*
 * Static helpers for the favourites screens turn type codes, file suffixes and second counts into
 * labels, icons and text, fill a name-card badge, and run two forwarding flows. forwardFavourite
 * sends to a known channel: it shows a confirmation dialog, and on confirm doForward calls
 * forwardItem. forwardItem either calls the forward API directly or, for message types, first
 * loads the full messages through fetchFavouriteDetail. pickAndForward instead hands the item to a
 * picker so the user chooses the target. The static sendingMessage flag is shared by every send,
 * and local broadcasts on two actions reach receivers added through registerActionReceiver.
 */
package com.didichuxing.rainbow.ui.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.comlab.horcrux.chat.message.forward.ForwardApiHelper;
import com.didi.comlab.horcrux.chat.message.forward.ForwardConfirmDialog;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker;
import com.didi.comlab.horcrux.chat.parser.HorcruxParser;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.service.ConversationService;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.dim.adapter.map.MapDisplayAddressActivity;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.FavouriteDetail;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的收藏
 *
 */
public class FavouriteHelper {

    /**
     * Action for the unstar local broadcast, which carries the key in the "id" extra. The field is
     * not final, so a filter uses whatever value it holds when registerActionReceiver runs.
     */
    public static String ACTION_FAVOURITE_UNSTAR = "action_favourite_unstar";
    /**
     * Action for the extra-less broadcast sent after a forward. Receivers registered here get it
     * alongside the unstar action and must check getAction to tell the two apart.
     */
    public static String ACTION_FAVOURITE_CLOSE = "action_favourite_close";

    /**
     * Process-wide busy flag. forwardItem sets it before a send and the completion or error paths
     * clear it; forwardFavourite refuses to start while it is set. Because it is static, it is
     * shared by every activity and every item.
     */
    private static boolean sendingMessage = false;

    /**
     * onSuccess only ever receives the non-null msgs array. onError covers a network failure, a
     * missing body or data, and any exception while reading the content.
     */
    public interface FavouriteDetailCallback {
        void onSuccess(JsonArray jsonArray);

        void onError();
    }

    /**
     * Builds mm:ss, or hh:mm:ss once there is a full hour, with each part padded to two digits.
     * For example, 3725 gives 1 hour with 125 seconds left, then 2 minutes and 5 seconds, so
     * "01:02:05". 45 gives "00:45", and 360000 gives "100:00:00" because hours are not capped.
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int remainingSeconds = seconds - (hours * 3600);
        int minutes = remainingSeconds / 60;
        remainingSeconds = remainingSeconds - (minutes * 60);

        StringBuffer sb = new StringBuffer();
        // A zero hour count appends nothing, but the minutes field below is always written, as
        // "00:" when it is zero.
        if (hours >= 10) {
            sb.append(hours + ":");
        } else if (hours > 0) {
            sb.append("0" + hours + ":");
        }

        if (minutes >= 10) { // "13:35"其实是815秒
            sb.append(minutes + ":");
        } else if (minutes > 0) {
            sb.append("0" + minutes + ":");
        } else {
            sb.append("00:");
        }

        if (remainingSeconds >= 10) {
            sb.append(remainingSeconds);
        } else {
            sb.append("0" + remainingSeconds);
        }

        return sb.toString();
    }

    /**
     * Maps type codes 1 to 8 to their my_favourite_* string resources. Any other code, 0 included,
     * falls to the generic my_favourite label.
     */
    public static String getFavouriteTypeName(int type) {
        String typeName;
        switch (type) {
            case 6:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_zhifou);
                break;
            case 5:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_chat);
                break;
            case 2:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_link);
                break;
            case 3:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_file);
                break;
            case 4:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_audio);
                break;
            case 1:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_pic_video);
                break;
            case 7:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_location);
                break;
            case 8:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite_name_card);
                break;
            default:
                typeName = RainbowAppDelegate.getAppContext().getString(R.string.my_favourite);
                break;
        }
        return typeName;
    }

    /**
     * Checks the presentation, spreadsheet and document lists from AppConstants in that order, so
     * a suffix found in several lists gets the first match. Then it checks the literals "pdf" and
     * "txt". Those two comparisons are exact and case-sensitive, so "PDF" or ".pdf" returns the
     * empty string unless an AppConstants list holds it.
     */
    public static String getFileTypeName(String fileSubfix) {
        if (Arrays.asList(AppConstants.presentationExtensions).contains(fileSubfix)) {
            return RainbowAppDelegate.getAppContext().getResources().getString(R.string.tips_file_mime_type_ppt);
        } else if (Arrays.asList(AppConstants.excelExtensions).contains(fileSubfix)) {
            return RainbowAppDelegate.getAppContext().getResources().getString(R.string.tips_file_mime_type_excel);
        } else if (Arrays.asList(AppConstants.docExtensions).contains(fileSubfix)) {
            return RainbowAppDelegate.getAppContext().getResources().getString(R.string.tips_file_mime_type_word);
        }
        if (Arrays.asList(new String[]{"pdf"}).contains(fileSubfix)) {
            return RainbowAppDelegate.getAppContext().getString(R.string.tips_file_mime_type_pdf);
        }
        if (Arrays.asList(new String[]{"txt"}).contains(fileSubfix)) {
            return RainbowAppDelegate.getAppContext().getString(R.string.tips_file_mime_type_txt);
        }
        return "";
    }

    /**
     * Uses the same lists, order and matching as getFileTypeName. Every suffix not matched above,
     * "txt" included, gets multi_unknow_icon.
     */
    public static int getFileIconRes(String fileSubfix) {
        if (Arrays.asList(AppConstants.presentationExtensions).contains(fileSubfix)) {
            return R.drawable.multi_ppt_icon;
        } else if (Arrays.asList(AppConstants.excelExtensions).contains(fileSubfix)) {
            return R.drawable.multi_excel_icon;
        } else if (Arrays.asList(AppConstants.docExtensions).contains(fileSubfix)) {
            return R.drawable.multi_word_icon;
        }
        if (Arrays.asList(new String[]{"pdf"}).contains(fileSubfix)) {
            return R.drawable.multi_pdf_icon;
        }
        if (Arrays.asList(new String[]{"txt"}).contains(fileSubfix)) {
        }
        return R.drawable.multi_unknow_icon;
    }

    /**
     * Does nothing for a null view. The document list is checked before the spreadsheet and
     * presentation lists, the reverse of getFileIconRes; this only matters for a suffix present in
     * more than one list. "txt" and unmatched suffixes get icon_other.
     */
    public static void setFileIcon(String fileSubfix, ImageView view) {
        if (view == null) {
            return;
        }
        if (Arrays.asList(AppConstants.docExtensions).contains(fileSubfix)) {
            view.setImageResource(R.drawable.icon_word);
        } else if (Arrays.asList(AppConstants.excelExtensions).contains(fileSubfix)) {
            view.setImageResource(R.drawable.icon_excel);
        } else if (Arrays.asList(AppConstants.presentationExtensions).contains(fileSubfix)) {
            view.setImageResource(R.drawable.icon_ppt);
        } else if ("pdf".equals(fileSubfix)) {
            view.setImageResource(R.drawable.icon_pdf);
        } else {
            view.setImageResource(R.drawable.icon_other);
        }
    }

    /**
     * Fills a name-card badge from a string code by setting the label, text colour and background.
     * Any code not matched below, including null, hides parent instead.
     */
    public static void bindBadge(String favorite_type, TextView tv, View parent) {
        // Made visible first so that a parent an earlier call set to GONE, such as a reused row,
        // shows again when its new code matches.
        parent.setVisibility(View.VISIBLE);
        Drawable drawable;
        // Codes "14", "8" and "12" share the red background and #FF5A54 text and differ only in
        // label. Code "6" uses orange with #EB6F36.
        if ("14".equals(favorite_type)) {
            drawable = RainbowAppDelegate.getAppContext().getDrawable(R.drawable.name_card_title_bg_red);
            tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_captain));
            tv.setTextColor(Color.parseColor("#FF5A54"));
            parent.setBackground(drawable);
        } else if ("8".equals(favorite_type)) {
            drawable = RainbowAppDelegate.getAppContext().getDrawable(R.drawable.name_card_title_bg_red);
            tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_elite_captain));
            tv.setTextColor(Color.parseColor("#FF5A54"));
            parent.setBackground(drawable);
        } else if ("12".equals(favorite_type)) {
            drawable = RainbowAppDelegate.getAppContext().getDrawable(R.drawable.name_card_title_bg_red);
            tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_excellent_captain));
            tv.setTextColor(Color.parseColor("#FF5A54"));
            parent.setBackground(drawable);
        } else if ("6".equals(favorite_type)) {
            drawable = RainbowAppDelegate.getAppContext().getDrawable(R.drawable.name_card_title_bg_orange);
            tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_manager));
            tv.setTextColor(Color.parseColor("#EB6F36"));
            parent.setBackground(drawable);
        } else {
            // Types 10 and 16 share the gray drawable and blue text colour; both apply the
            // background.
            drawable = RainbowAppDelegate.getAppContext().getDrawable(R.drawable.name_card_title_bg_gray);
            tv.setTextColor(Color.parseColor("#407BF2"));
            if ("10".equals(favorite_type)) {
                tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_partner));
                parent.setBackground(drawable);
            } else if ("16".equals(favorite_type)) {
                tv.setText(RainbowAppDelegate.getAppContext().getString(R.string.driver_mentor));
                parent.setBackground(drawable);
            } else { // 其他类型不展示
                // Only the parent is hidden; tv keeps whatever label an earlier call gave it.
                parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered through LocalBroadcastManager, so it stays inside this process; msgKey travels as
     * the "id" string extra.
     */
    public static void sendUnstarBroadcast(String msgKey) {
        Intent intent = new Intent(ACTION_FAVOURITE_UNSTAR);
        intent.putExtra("id", msgKey);
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).sendBroadcast(intent);
    }

    /**
     * forwardItem sends this right after dispatching a link or file forward. fetchAndForward sends
     * it from the completion callback of a message forward.
     */
    private static void sendCloseBroadcast() {
        Intent intent = new Intent(ACTION_FAVOURITE_CLOSE);
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Adds one receiver for both actions on the app-context LocalBroadcastManager. The caller must
     * later unregister it from that same manager.
     */
    public static void registerActionReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FavouriteHelper.ACTION_FAVOURITE_UNSTAR);
        intentFilter.addAction(FavouriteHelper.ACTION_FAVOURITE_CLOSE);
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Sends the login token and favouriteId, then returns at once. The callback runs later with
     * favourite_content.msgs from the response, or with onError.
     */
    public static void fetchFavouriteDetail(final String favouriteId, final FavouriteDetailCallback callback) {
        Logger2.logDebug(" *********   getFavouriteChatDetail  ");
        RetrofitWrapperNode.getInstance().getAppService().getFavouriteInfo(LoginFacade.getToken(),
                favouriteId)
                .enqueue(new Callback<ApiResult<FavouriteDetail>>() {
                    @Override
                    public void onResponse(Call<ApiResult<FavouriteDetail>> call, Response<ApiResult<FavouriteDetail>> response) {
                        Logger2.logDebug("onResponse, url=" + call.request().url());
                        JsonArray response_msgs = null;
                        // Covers the chained field reads. A null favourite_content, or a null msgs
                        // reached by toString in the debug log, throws here and is caught, which
                        // leaves response_msgs null.
                        try {
                            // A missing body or data is only logged; response_msgs stays null,
                            // which routes the call to onError below.
                            if (response.body() == null || response.body().data == null) {
                                Logger2.logError(" onResponse : id=" + favouriteId);
                            } else {
                                Logger2.logDebug("onResponse, FavouriteDetail=" + response.body().data.favourite_content.msgs.toString());
                                response_msgs = response.body().data.favourite_content.msgs;
                            }
                        } catch (Exception e) {
                            Logger2.logError(" onResponse : id=" + favouriteId + ", e:" + e);
                            e.printStackTrace();
                        }
                        final JsonArray msgs = response_msgs;
                        if (callback != null && msgs != null) {
                            callback.onSuccess(msgs);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<FavouriteDetail>> call, Throwable t) {
                        Logger2.logError(" onFailure :" + t + ", url=" + call.request().url());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * Returns quietly for an item without content. It shows a toast and stops for type 4 items and
     * while sendingMessage is set. The dialog shows the conversation's name and avatar, both blank
     * when ConversationService finds no conversation for channelId, plus a preview chosen by
     * actionId. Nothing is sent until the user confirms.
     */
    public static void forwardFavourite(final Activity activity, final int actionId, final FavouriteInfo.FavouriteItem item, final String channelId) {
        if (item == null || item.favourite_content == null) {
            return;
        }

        if (item.favorite_type == 4) {
            Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.audio_send_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        if (sendingMessage) {
            Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.sending_try_later), Toast.LENGTH_SHORT).show();
            Logger2.logError("sending msg, return!");
            return;
        }

        final Conversation conversation = ConversationService.getById(channelId);
        String targetName = "";
        String targetAvatarUrl = "";
        CharSequence forwardContent = "";
        if (conversation != null) {
            targetName = conversation.getName();
            targetAvatarUrl = conversation.getAvatarUrl();
        }

        // 2 and 6 wrap the item text in the share-link string, and 1 and 3 wrap the file name. 7
        // prefixes the address name with the location label, and 8 formats the card user's full
        // name. Other ids, and cases whose fields are null, leave the preview empty.
        switch (actionId) {
            case 2:
            case 6:
                forwardContent = String.format(RainbowAppDelegate.getAppContext().getString(R.string.horcrux_chat_repost_share_link), item.favourite_content.text);
                break;
            case 1:
            case 3:
                forwardContent = String.format(RainbowAppDelegate.getAppContext().getString(R.string.horcrux_chat_repost_file_placeholder), item.favourite_content.file_name);
                break;
            case 5:
                // For example, 3 msgs show the combined-message string with the emoji-parsed
                // from_channel_name, and 1 msg shows that message's own text. An empty list
                // matches neither branch and leaves the preview empty.
                if (item.favourite_content.msgs != null && item.favourite_content.msgs.size() > 1) {
                    CharSequence parsedName = HorcruxParser.INSTANCE.parseEmoji(RainbowAppDelegate.getAppContext(), item.from_channel_name);
                    forwardContent = String.format(RainbowAppDelegate.getAppContext().getString(R.string.horcrux_chat_repost_combine_message), parsedName);
                } else if (item.favourite_content.msgs != null && item.favourite_content.msgs.size() > 0) {
                    forwardContent = HorcruxParser.INSTANCE.parseEmoji(RainbowAppDelegate.getAppContext(), item.favourite_content.msgs.get(0).text);
                }
                break;
            case 7:
                if (item.favourite_content.location != null) {
                    forwardContent = RainbowAppDelegate.getAppContext().getString(R.string.location) + item.favourite_content.location.address_name;
                }
                break;
            case 8:
                if (item.favourite_content.card != null && item.favourite_content.card.user != null) {
                    forwardContent = String.format(RainbowAppDelegate.getAppContext().getString(R.string.horcrux_chat_person_card), item.favourite_content.card.user.fullName);
                }
                break;
        }

        new ForwardConfirmDialog.Builder(activity)
                .targetAvatarUrl(targetAvatarUrl)
                .targetName(targetName)
                .content(forwardContent)
                .onConfirmed(() -> {
                    doForward(activity, actionId, channelId, item);
                    return null;
                })
                .build()
                .show();
    }

    /**
     * The send step after the user confirms. It sets the busy flag and shows a loading dialog,
     * then dispatches on actionId. 1 and 3 forward the file by file_id_str from from_channel_id,
     * 5, 7 and 8 go through fetchAndForward, and 2 and 6 forward the link fields. Each completion
     * lambda dismisses all dialogs and clears the flag.
     */
    private static void forwardItem(final Activity activity, final int actionId, final String channelId, final FavouriteInfo.FavouriteItem item) {
        if (item == null || item.favourite_content == null) {
            return;
        }

        // Set before any request so that a later forwardFavourite sees it; each branch below must
        // lead to a path that clears it again.
        sendingMessage = true;
        DialogManager.getInstance().showLoadingDialogWithMessage(activity, false, -1);
        List<String> forwardKeyList = new ArrayList<>();

        switch (actionId) {
            case 1:
            case 3:
                forwardKeyList.add(item.favourite_content.file_id_str);
                ForwardApiHelper.forwardStarFile(item.from_channel_id, channelId, forwardKeyList, throwable -> {
                    DialogManager.getInstance().dismissAllDialogs();
                    sendingMessage = false;
                    return null;
                });
                break;
            case 5:
            case 7:
            case 8:
                // Without msgs the item is not fetched. The loading state is undone and the method
                // returns early, which also skips the close broadcast at the end.
                if (item.favourite_content.msgs == null) {
                    DialogManager.getInstance().dismissAllDialogs();
                    sendingMessage = false;
                    return;
                }
                fetchAndForward(channelId, item);
                break;
            case 2:
            case 6:
                ForwardApiHelper.forwardLink(channelId, item.favourite_content.url, item.favourite_content.title, item.favourite_content.text,
                        item.favourite_content.image, throwable -> {
                            DialogManager.getInstance().dismissAllDialogs();
                            sendingMessage = false;
                            return null;
                        });
                break;
        }

        // 消息类的转发在取到详情后再发送关闭广播
        if (actionId != 5 && actionId != 7 && actionId != 8) {
            // For links and files this broadcast goes out right after dispatch, before the forward
            // API has completed.
            sendCloseBroadcast();
        }
    }

    /**
     * Second stage of a message forward. On fetch success, the completion lambda clears the busy
     * state and sends the close broadcast. On fetch error it clears the state and shows send_fail,
     * with no broadcast.
     */
    private static void fetchAndForward(String channelId, final FavouriteInfo.FavouriteItem item) {
        fetchFavouriteDetail(item.favorite_id, new FavouriteDetailCallback() {
            @Override
            public void onSuccess(JsonArray jsonArray) {
                if (jsonArray.size() == 1) {// 单条消息转发时不应是组合消息
                    ForwardApiHelper.forwardStarMessages(item.from_channel_id, channelId, jsonArray.get(0).getAsJsonObject(),
                            throwable -> {
                                DialogManager.getInstance().dismissAllDialogs();
                                sendingMessage = false;
                                sendCloseBroadcast();
                                return null;
                            });
                } else {
                    // Any size other than one, zero included, is sent as a combined message.
                    ForwardApiHelper.forwardCombineMessage(item.from_channel_id, channelId, jsonArray, throwable -> {
                        DialogManager.getInstance().dismissAllDialogs();
                        sendingMessage = false;
                        sendingMessage = false;
                        sendCloseBroadcast();
                        return null;
                    });
                }
            }

            @Override
            public void onError() {
                DialogManager.getInstance().dismissAllDialogs();
                Toast.makeText(RainbowAppDelegate.getAppContext(), RainbowAppDelegate.getAppContext().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                sendingMessage = false;
            }
        });
    }

    /**
     * Called from the dialog's confirm lambda; it only delegates to forwardItem.
     */
    private static Unit doForward(Activity activity, int actionId, String targetId, FavouriteInfo.FavouriteItem item) {
        forwardItem(activity, actionId, targetId, item);
        return null;
    }

    /**
     * Opens a picker so the user chooses the target. It uses no busy flag and no dialog here, and
     * it accepts type 4: types 1, 3 and 4 go out as one file pair of file_id_str and file_name
     * from from_channel_id. Types 5, 7 and 8 fetch the detail first, then open a single-message or
     * combined picker. 2 and 6 forward the link fields, and other types do nothing.
     */
    public static void pickAndForward(final Activity activity, final FavouriteInfo.FavouriteItem item) {
        if (item == null || item.favourite_content == null) {
            return;
        }
        switch (item.favorite_type) {
            case 3:
            case 1:
            case 4:
                ArrayList<Pair<String, String>> list = new ArrayList<>();
                Pair<String, String> pair = new Pair<>(item.favourite_content.file_id_str, item.favourite_content.file_name);
                list.add(pair);
                ForwardPicker.forwardStarFiles(activity, item.from_channel_id, list);
                break;
            case 5:
                if (item.favourite_content.msgs == null) {
                    return;
                }
                // The picker opens only once the detail request returns; on failure a send_fail
                // toast appears instead. A null msgs above returns without any toast.
                fetchFavouriteDetail(item.favorite_id, new FavouriteDetailCallback() {
                    @Override
                    public void onSuccess(JsonArray jsonArray) {
                        if (jsonArray != null) {
                            if (jsonArray.size() == 1) {// 单条消息转发时不应是组合消息
                                ForwardPicker.forwardStarMessage(activity, item.from_channel_id, jsonArray.get(0).getAsJsonObject());
                            } else {
                                ForwardPicker.forwardCombineMessage(activity, item.from_channel_id, jsonArray);
                            }
                        } else {
                            Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Handled the same way as type 5. A change to one of these three callbacks needs the
            // same change in the other two.
            case 7:
                if (item.favourite_content.msgs == null) {
                    return;
                }
                fetchFavouriteDetail(item.favorite_id, new FavouriteDetailCallback() {
                    @Override
                    public void onSuccess(JsonArray jsonArray) {
                        if (jsonArray != null) {
                            if (jsonArray.size() == 1) {// 单条消息转发时不应是组合消息
                                ForwardPicker.forwardStarMessage(activity, item.from_channel_id, jsonArray.get(0).getAsJsonObject());
                            } else {
                                ForwardPicker.forwardCombineMessage(activity, item.from_channel_id, jsonArray);
                            }
                        } else {
                            Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 8:
                if (item.favourite_content.msgs == null) {
                    return;
                }
                fetchFavouriteDetail(item.favorite_id, new FavouriteDetailCallback() {
                    @Override
                    public void onSuccess(JsonArray jsonArray) {
                        if (jsonArray != null) {
                            if (jsonArray.size() == 1) {// 单条消息转发时不应是组合消息
                                ForwardPicker.forwardStarMessage(activity, item.from_channel_id, jsonArray.get(0).getAsJsonObject());
                            } else {
                                ForwardPicker.forwardCombineMessage(activity, item.from_channel_id, jsonArray);
                            }
                        } else {
                            Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(RainbowAppDelegate.getAppContext(), activity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 6:
            case 2:
                ForwardPicker.forwardLink(activity, item.favourite_content.url, item.favourite_content.title, item.favourite_content.text, item.favourite_content.image);
                break;
        }
    }

    /**
     * All fields are read inside the try first. A null item, content or location, or coordinates
     * that Double.valueOf rejects, print the stack trace and return without starting anything.
     */
    public static void openLocation(Context context, FavouriteInfo.FavouriteItem item) {
        String address_name;
        String address_detail;
        double latitude;
        double longitude;
        String msgKey;
        String channelId;
        try {
            address_name = item.favourite_content.location.address_name;
            address_detail = item.favourite_content.location.address_detail;
            latitude = Double.valueOf(item.favourite_content.location.latitude);
            longitude = Double.valueOf(item.favourite_content.location.longitude);
            msgKey = item.favourite_content.key;
            channelId = item.from_channel_id;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Latitude and longitude are put as double extras, so the receiving side has to read them
        // with getDoubleExtra.
        Intent intent = new Intent(context, MapDisplayAddressActivity.class);
        intent.putExtra("param_location_lat", latitude);
        intent.putExtra("param_location_lng", longitude);
        intent.putExtra("param_address_name", address_name);
        intent.putExtra("param_address_detail", address_detail);
        intent.putExtra("param_msg_key", msgKey);
        intent.putExtra("param_vchannel_id", channelId);
        context.startActivity(intent);
    }
}
