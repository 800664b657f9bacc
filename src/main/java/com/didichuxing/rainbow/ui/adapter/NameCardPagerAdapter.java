/*
 * Inflates one name card page per player entry and fills it with a head image, a name, a
 * description and up to two action buttons. For each page, instantiateItem first points the single
 * shared holder at the freshly inflated layout, then bindPlayer copies that player's data into the
 * adapter's staging fields, and the rest of instantiateItem reads those fields to start Glide
 * loads and attach click listeners. The holder and staging fields are overwritten on every call,
 * so they only describe the page being built at that moment. Action types 1 to 4 map to a VoIP
 * call, a private chat, a hybrid page and a hybrid URL, and the tap handlers only run when the
 * player has a non-empty chat uid.
 */
package com.didichuxing.rainbow.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.MainPageInfo;
import com.didichuxing.rainbow.utils.OmegaTracker;
import didi.com.dicommon.util.StringUtil2;

/**
 * 名片卡adapter
 */

public class NameCardPagerAdapter extends PagerAdapter {
    /**
     * Used to inflate pages and to launch calls, chats and hybrid pages. Glide loads use its
     * application context instead.
     */
    private Context context;
    private MainPageInfo.NameCardInfos cardInfos;
    private String chatUid;

    /**
     * Staging fields that bindPlayer writes and instantiateItem reads straight afterwards. Their
     * values are only meaningful during one instantiateItem call.
     */
    private String headImageUrl;
    private String leftIcon;
    private int leftType;
    private String leftPath;
    private String rightIcon;
    private int rightType;
    private String rightPath;
    private String playerPath;
    private String playerName;
    private String playerDesc;

    /**
     * One holder for all pages. Each instantiateItem rebinds it, so afterwards it points at the
     * newest page's views only.
     */
    private NameCardViewHolder holder;

    public NameCardPagerAdapter(Context context, MainPageInfo.NameCardInfos cardInfos) {
        this.context = context;
        this.cardInfos = cardInfos;
    }

    @Override
    public int getCount() {
        // A null player list gives zero pages, so instantiateItem is never asked for one.
        if (cardInfos.playerInfos != null)
            return cardInfos.playerInfos.size();
        else
            return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (holder == null)
            holder = new NameCardViewHolder();
        // Inflated without a parent. The page is attached by container.addView at the end of this
        // method.
        View layout = LayoutInflater.from(context).inflate(R.layout.main_name_card_detail, null);
        // Must run before bindPlayer, because bindPlayer changes the visibility of the views the
        // holder points at.
        bindViews(layout);
        // When bindPlayer returns early, the fields stay cleared and this page is filled with
        // empty values.
        bindPlayer(position);

        // A null or empty URL falls back to the default_head_image resource.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context.getApplicationContext()).
                load(!StringUtil2.isEmpty(headImageUrl) ?
                        headImageUrl : R.drawable.default_head_image);
        // These options supply the error drawable for the head image request.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.pic_avatar_defalut);
        // The head image is circle-cropped. The button icons below are
        // loaded without it.
        drawableRequestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop())).apply(options)
                .into(holder.header);
        // The button icons use the same fallback, and they are loaded even when bindPlayer has
        // hidden the button.
        Glide.with(context.getApplicationContext()).
                load(
                        !StringUtil2.isEmpty(leftIcon) ?
                                leftIcon : R.drawable.default_head_image)
                .into(holder.leftFunction);
        Glide.with(context.getApplicationContext()).
                load(
                        !StringUtil2.isEmpty(rightIcon) ?
                                rightIcon : R.drawable.default_head_image)
                .into(holder.rightFunction);
        // The header always uses type 4, so tapping it opens playerPath as a URL. A type of 0,
        // which is left when an action is missing or absent, attaches no listener.
        setupClickListener(holder.leftFunction, leftType, leftPath, chatUid);
        setupClickListener(holder.rightFunction, rightType, rightPath, chatUid);
        setupClickListener(holder.header, 4, playerPath, chatUid);
        // When bindPlayer returned early these are null, and setText(null) shows empty text.
        holder.name.setText(playerName);
        holder.player.setText(playerDesc);
        // The returned view is also the page key, which isViewFromObject compares by identity.
        container.addView(layout);
        return layout;
    }

    /**
     * Repoints the shared holder at this layout's views. The previous page keeps its own views,
     * but the holder no longer refers to them.
     */
    private void bindViews(View layout) {
        holder.header = layout.findViewById(R.id.main_name_card_header);
        holder.leftFunction = layout.findViewById(R.id.main_name_card_left_function);
        holder.rightFunction = layout.findViewById(R.id.main_name_card_right_function);
        holder.name = layout.findViewById(R.id.main_name_card_name);
        holder.player = layout.findViewById(R.id.main_name_card_player);
    }

    /**
     * Copies the item at this position into the staging fields. It clears them first, and returns
     * after that if the list, the item or its listAction is null, and get(position) must be inside
     * the list bounds.
     */
    private void bindPlayer(int position) {
        // Clearing is needed because the fields are shared. Without it, a page whose data is
        // missing would show the previous page's values.
        headImageUrl = playerPath = playerName = playerDesc = null;
        leftIcon = leftPath = rightIcon = rightPath = chatUid = null;
        leftType = rightType = 0;
        if (cardInfos.playerInfos == null || cardInfos.playerInfos.get(position) == null ||
                cardInfos.playerInfos.get(position).listAction == null)
            return;
        headImageUrl = cardInfos.playerInfos.get(position).headImgUrl;
        playerPath = cardInfos.playerInfos.get(position).path;
        playerName = cardInfos.playerInfos.get(position).name;
        playerDesc = cardInfos.playerInfos.get(position).desc;
        //底部按钮的数据及显示
        if (cardInfos.playerInfos.get(position).listAction == null) return;
        // The button count picks the layout. With 2, actions 0 and 1 go to left and right; with 1,
        // the only action goes to the right button; with 0 or more than 2, both buttons are
        // hidden.
        int btnNum = cardInfos.playerInfos.get(position).listAction.size();
        switch (btnNum) {
            case 2:
                // A null first action hides the left button and leaves leftType at 0.
                if (holder.leftFunction != null && cardInfos.playerInfos.get(position).listAction.get(0) != null) {
                    holder.leftFunction.setVisibility(View.VISIBLE);
                    leftIcon = cardInfos.playerInfos.get(position).listAction.get(0).icon;
                    leftType = cardInfos.playerInfos.get(position).listAction.get(0).type;
                    leftPath = cardInfos.playerInfos.get(position).listAction.get(0).path;
                } else if (holder.leftFunction != null) {
                    holder.leftFunction.setVisibility(View.GONE);
                }
                // A null second action leaves the right button at its inflated-layout visibility,
                // with its fields still cleared.
                if (holder.rightFunction != null && cardInfos.playerInfos.get(position).listAction.get(1) != null) {
                    holder.rightFunction.setVisibility(View.VISIBLE);
                    rightIcon = cardInfos.playerInfos.get(position).listAction.get(1).icon;
                    rightType = cardInfos.playerInfos.get(position).listAction.get(1).type;
                    rightPath = cardInfos.playerInfos.get(position).listAction.get(1).path;
                }
                break;
            case 1:
                if (holder.rightFunction != null && cardInfos.playerInfos.get(position).listAction.get(0) != null) {
                    holder.rightFunction.setVisibility(View.VISIBLE);
                    rightIcon = cardInfos.playerInfos.get(position).listAction.get(0).icon;
                    rightType = cardInfos.playerInfos.get(position).listAction.get(0).type;
                    rightPath = cardInfos.playerInfos.get(position).listAction.get(0).path;
                }
                if (holder.leftFunction != null) {
                    holder.leftFunction.setVisibility(View.GONE);
                }
                break;
            // With no actions, both buttons are hidden and chatUid is still updated below.
            case 0:
                if (holder.rightFunction != null) {
                    holder.rightFunction.setVisibility(View.GONE);
                }
                if (holder.leftFunction != null) {
                    holder.leftFunction.setVisibility(View.GONE);
                }
                break;
            // More than two actions is treated like none: both buttons are hidden.
            default:
                if (holder.rightFunction != null) {
                    holder.rightFunction.setVisibility(View.GONE);
                }
                if (holder.leftFunction != null) {
                    holder.leftFunction.setVisibility(View.GONE);
                }
        }
        // Read last, so an early return leaves chatUid null. In that case setupClickListener
        // attaches nothing to any view on the page.
        chatUid = cardInfos.playerInfos.get(position).dChatUid;
    }

    /**
     * Returns before any listener is set when chatUid is empty, even for types 3 and 4, which only
     * use path. Types outside 1 to 4 also attach nothing.
     */
    private void setupClickListener(View view, int type, String path, String chatUid) {
        if (TextUtils.isEmpty(chatUid)) {
            return;
        }
        switch (type) {
            case 1:
                // The lambdas capture the method arguments rather than the adapter fields, so
                // later rebinds for other pages do not change what this page's taps do.
                view.setOnClickListener(v -> onForwardClick(chatUid, v));
                break;
            case 2:
                view.setOnClickListener(v -> onPrivateChatClick(chatUid, v));
                break;
            case 3:
                view.setOnClickListener(v -> onOpenPageClick(path, v));
                break;
            case 4:
                view.setOnClickListener(v -> onOpenUrlClick(path, v));
                break;
        }

    }

    private void onForwardClick(String chatUid, View v) {
        forwardToDim(chatUid);
    }

    private void onPrivateChatClick(String chatUid, View v) {
        launchPrivateChat(chatUid);
    }

    private void onOpenPageClick(String path, View v) {
        // Type 3 uses HybridRouter's two-argument overload. Type 4 passes two extra false flags.
        HybridRouter.open(context, path);
    }

    private void onOpenUrlClick(String path, View v) {
        HybridRouter.open(context, path, false, false);
    }


    /**
     * Logs the call-click event, then starts the call, passing chatUid as both identifiers along
     * with null and 3.
     */
    private void forwardToDim(String chatUid) {
        OmegaTracker.trackMyDriverManagerCallClick();
        VoipCallHelper.INSTANCE.startCallWithOptions(context, chatUid, chatUid, null, 3);
    }

    /**
     * Logs the message-click event, then creates and opens the private chat for chatUid.
     */
    private void launchPrivateChat(String chatUid) {
        OmegaTracker.trackMyDriverManagerMsgClick();
        DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(context, chatUid, false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own root view, so identity is enough.
        return view == object;
    }

    /**
     * Views of one card page. It is reassigned by bindViews for every page.
     */
    private class NameCardViewHolder {
        ImageView header;
        ImageView leftFunction;
        ImageView rightFunction;
        TextView name;
        TextView player;
    }
}
