/*
 * Shows a scrollable list of saved favourites as a RecyclerView, laid out as a search bar at
 * position 0, an optional header of type buttons at position 1, one card per entry of `items`, and
 * a load-more footer in the last position. `getItemViewType` turns each position into a view type,
 * `onCreateViewHolder` inflates the matching layout, and `onBindViewHolder` fills the shared
 * sender, date and group fields before binding per-type content and tap handlers. A non-empty
 * `channelId` changes every card tap into `FavouriteHelper.forwardFavourite` and turns off the
 * long-press dialog. Without one, taps open a detail screen, link, file or location chosen by
 * type. The footer holder is kept so the host can switch it between loading, error and end-of-data
 * states through `updateFooter`.
 */
package com.didichuxing.rainbow.ui.adapter;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;
import static com.didichuxing.rainbow.RainbowAppDelegate.getAppContext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.didi.comlab.dim.common.parser.DIMParser;
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser;
import com.didi.comlab.horcrux.chat.parser.HorcruxParser;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.ui.activity.CollectionDetailActivity;
import com.didichuxing.rainbow.ui.activity.FavouriteActivity;
import com.didichuxing.rainbow.ui.activity.FileDetailActivity;
import com.didichuxing.rainbow.ui.business.FavouriteContract;
import com.didichuxing.rainbow.ui.business.FavouriteHelper;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.widget.dialog.FavouriteDialog;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, start screens, finish the screen from the cancel button and host
     * the long-press dialog.
     */
    private Activity activity;
    /**
     * Held by reference. Positions and the item count are worked out from its current size, so the
     * host must notify the adapter after changing it.
     */
    private List<FavouriteInfo.FavouriteItem> items;
    private FavouriteContract.FavouriteListListener searchListener;
    /**
     * Read only when an editable search bar holder is built, so it must be set before that holder
     * is created for its label to show.
     */
    private int searchType;
    private String channelId;
    /**
     * Worked out once in the constructor. When true, every card tap forwards the item to the
     * channel and no long-press dialog is attached.
     */
    private boolean hasChannelId;
    /**
     * When true, an extra type-card row sits at position 1, and every item position moves down by
     * one more.
     */
    private boolean hasHeader;
    /**
     * Read only in `onCreateViewHolder`, so it picks the search bar layout only for search bar
     * holders created after it is set.
     */
    private boolean searchEditMode;
    /**
     * Static, so the one-second tap guard is shared by every adapter instance, not kept per list.
     */
    private static long lastClickTime;
    /**
     * Points at the most recently created footer-layout holder. It stays null until one is
     * created, and until then `updateFooter` does nothing.
     */
    private FooterViewHolder footerHolder;

    public FavouriteAdapter(Activity activity, List<FavouriteInfo.FavouriteItem> items, String channelId,
            boolean hasHeader) {
        this.activity = activity;
        this.items = items;
        this.hasHeader = hasHeader;
        this.channelId = channelId;
        this.hasChannelId = !TextUtils.isEmpty(channelId);
    }

    public void setSearchEditMode(boolean searchEditMode) {
        this.searchEditMode = searchEditMode;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


    public void setSearchListener(FavouriteContract.FavouriteListListener searchListener) {
        this.searchListener = searchListener;
    }

    @SuppressLint("SetTextI18n")
    public void updateFooter(int state) {
        if (footerHolder == null) {
            return;
        }

        // 1: loading, 2: no more data, 3: hidden, 4: more data available, 0: load error
        if (1 == state) {
            footerHolder.footerMsg.setVisibility(View.VISIBLE);
            footerHolder.footerMsg.setText(
                    getAppContext().getString(R.string.my_favourite_loading));
            footerHolder.footerProgress.setVisibility(View.VISIBLE);

        } else if (2 == state) {
            footerHolder.footerMsg.setVisibility(View.VISIBLE);
            footerHolder.footerMsg.setText(
                    getAppContext().getString(R.string.my_favourite_no_data));
            footerHolder.footerProgress.setVisibility(View.GONE);

        } else if (3 == state) {
            // INVISIBLE keeps the footer's space in the list, while state 4 below uses GONE, which
            // collapses it.
            footerHolder.footerMsg.setVisibility(View.INVISIBLE);
            footerHolder.footerProgress.setVisibility(View.INVISIBLE);

        } else if (4 == state) {
            footerHolder.footerProgress.setVisibility(View.GONE);
            footerHolder.footerMsg.setVisibility(View.GONE);

        } else if (state == 0) {
            footerHolder.footerMsg.setVisibility(View.VISIBLE);
            footerHolder.footerMsg.setText(getAppContext()
                    .getString(R.string.my_favourite_loading_error));
            footerHolder.footerProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case -1: // search bar
                // Chooses between the tappable bar and the editable bar with a text field. This
                // needs `searchEditMode` to be set before the list first lays out.
                if (searchEditMode) {
                    view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_search_bar_edit,
                            parent, false);
                    holder = new SearchBarEditViewHolder(view);
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_search_bar,
                            parent, false);
                    holder = new SearchBarViewHolder(view);
                }
                break;
            case -2: // type card header
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_type_card,
                        parent, false);
                holder = new TypeCardViewHolder(view);
                break;
            case 1: // picture / video
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_video_item,
                        parent, false);
                holder = new VideoViewHolder(view);
                break;
            case 2: // link
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_link_item,
                        parent, false);
                holder = new LinkViewHolder(view);
                break;
            case 3: // file
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_file_item,
                        parent, false);
                holder = new FileViewHolder(view);
                break;
            case 4: // audio
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_audio_item,
                        parent, false);
                holder = new AudioViewHolder(view);
                break;
            case 5: // chat
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_chat_item,
                        parent, false);
                holder = new ChatViewHolder(view);
                break;
            case 6: // zhifou
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_zf_item,
                        parent, false);
                holder = new ZhifouViewHolder(view);
                break;
            case 7: // location
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_location_item,
                        parent, false);
                holder = new LocationViewHolder(view);
                break;
            case 8: // name card
                view = LayoutInflater.from(activity).inflate(R.layout.view_favourite_name_card_item,
                        parent, false);
                holder = new NameCardViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.common_load_more_footer,
                        parent, false);
                holder = new FooterViewHolder(view);
                // Keeping the reference lets `updateFooter` change the footer without rebinding
                // it. A later footer-layout holder replaces this one.
                footerHolder = (FooterViewHolder) holder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // only favourite cards are bound to an item
        if (!(viewHolder instanceof FavouriteViewHolder)) {
            return;
        }

        // Moves past the fixed rows. Without a header, position 1 maps to `items[0]`. With a
        // header, position 2 maps to `items[0]`.
        int realPosition = position - 1;
        if (hasHeader) {
            realPosition = position - 2;
        }

        FavouriteInfo.FavouriteItem item = items.get(realPosition);
        if (item == null) {
            return;
        }
        // Loads the sender avatar as a circle, using the default head image if loading fails.
        Glide.with(getAppContext()).load(item.from_user_head_img)
                .apply(new RequestOptions().error(R.drawable.default_head_image))
                .apply(bitmapTransform(new CircleCrop())).into(
                ((FavouriteViewHolder) viewHolder).headImage);
        ((FavouriteViewHolder) viewHolder).userName.setText(item.from_user_name);
        ((FavouriteViewHolder) viewHolder).date.setText(item.create_time);
        // The group label is hidden when the item has no channel name. Otherwise emoji codes are
        // parsed and the name is prefixed with a localized "from group" string.
        if (TextUtils.isEmpty(item.from_channel_name)) {
            ((FavouriteViewHolder) viewHolder).fromTeam.setVisibility(View.GONE);
        } else {
            ((FavouriteViewHolder) viewHolder).fromTeam.setVisibility(View.VISIBLE);
            CharSequence channelName = HorcruxParser.INSTANCE
                    .parseEmoji(getAppContext(), item.from_channel_name);
            ((FavouriteViewHolder) viewHolder).fromTeam
                    .setText(activity.getString(R.string.tips_from_goup) + channelName);
        }
        // Content is bound first, then the long press, then the tap. This keeps the tap target
        // tied to the same item shown on the card.
        bindItemContent(viewHolder, item.favorite_type, item);
        ((FavouriteViewHolder) viewHolder).bindLongClick(item);
        bindItemClick(viewHolder, item.favorite_type, item);
    }

    /**
     * Casts the holder to the class that `onCreateViewHolder` built for the same type, so `type`
     * must match the item's view type. It returns without touching the views when the item or its
     * content is missing.
     */
    private void bindItemContent(RecyclerView.ViewHolder viewHolder, int type,
            FavouriteInfo.FavouriteItem item) {
        if (item == null || (item.favourite_content == null)) {
            return;
        }
        switch (type) {
            case 1: // picture / video
                // Images hide the play icon. Videos show it and fall back to a gray color instead
                // of a picture on error. Any other `file_type` leaves the picture and icon as they
                // were.
                if ("image".equals(item.favourite_content.file_type)) {
                    Glide.with(getAppContext()).load(item.favourite_content.preview_url)
                            .apply(new RequestOptions().error(R.drawable.preview_picture_default))
                            .into(((VideoViewHolder) viewHolder).picture);
                    ((VideoViewHolder) viewHolder).play.setVisibility(View.GONE);
                }
                if ("video".equals(item.favourite_content.file_type)) {
                    Glide.with(getAppContext()).load(item.favourite_content.preview_url)
                            .apply(new RequestOptions().error(R.color.collection_video_gray))
                            .into(((VideoViewHolder) viewHolder).picture);
                    ((VideoViewHolder) viewHolder).play.setVisibility(View.VISIBLE);
                }
                break;
            case 2: // link
                Glide.with(getAppContext()).load(item.favourite_content.image)
                        .apply(new RequestOptions().error(R.drawable.preview_picture_default))
                        .into(((LinkViewHolder) viewHolder).image);
                ((LinkViewHolder) viewHolder).title.setText(item.favourite_content.title);
                break;

            case 3: // file
                // The icon comes from the raw file type. The description joins type and size with
                // two spaces, so "pdf" and "2MB" give "pdf  2MB".
                String fileType = item.favourite_content.file_type;

                FavouriteHelper.setFileIcon(fileType, ((FileViewHolder) viewHolder).image);

                ((FileViewHolder) viewHolder).title.setText(item.favourite_content.file_name);
                ((FileViewHolder) viewHolder).desc
                        .setText(item.favourite_content.file_type + "  " + item.favourite_content.file_size);
                break;

            case 4: // audio
                // `duration` is a numeric string. For example, "65" is passed to `formatDuration`
                // as 65. A null or non-numeric value throws `NumberFormatException`, which is
                // logged, and the time text is left unchanged.
                try {
                    String time = FavouriteHelper
                            .formatDuration(Integer.valueOf(item.favourite_content.duration));
                    ((AudioViewHolder) viewHolder).time.setText(time);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger2.logError("FAV_TYPE_AUDIO, e:"+e);
                }
                break;

            case 5: // chat
                if (item.favourite_content.msgs == null) {
                    return;
                }
                // All four lines are hidden first so that lines from a recycled card do not stay
                // visible. With an empty message list, no line is shown.
                int size = item.favourite_content.msgs.size();
                int lineSize = ((ChatViewHolder) viewHolder).lines.size();
                for (TextView line : ((ChatViewHolder) viewHolder).lines) {
                    line.setVisibility(View.GONE);
                }
                if (size == 1) {
                    FavouriteInfo.Msg msg = item.favourite_content.msgs.get(0);
                    if (msg == null) {
                        return;
                    }
                    ((ChatViewHolder) viewHolder).lines.get(0).setVisibility(View.VISIBLE);
                    CharSequence parseMsg = HorcruxParser.INSTANCE
                            .parseEmoji(getAppContext(), msg.text);
                    ((ChatViewHolder) viewHolder).lines.get(0).setText(parseMsg);
                    return;
                }
                // several messages start at the second line, prefixed with the sender
                for (int i = 0; i < size; i++) {
                    if (i + 1 >= lineSize) {
                        break;
                    }
                    FavouriteInfo.Msg msg = item.favourite_content.msgs.get(i);
                    // A null message leaves its line hidden, and the loop continues with the next
                    // one.
                    if (msg != null) {
                        ((ChatViewHolder) viewHolder).lines.get(i + 1).setVisibility(View.VISIBLE);
                        // The emoji parser is loaded again before each parse, and the text is
                        // shown as "sender:text".
                        DIMParser.load(new DIMDmojiParser(false));
                        CharSequence parseMsg = DIMParser.parse(
                                getAppContext(),
                                msg.from_user_name + ":" + msg.text);
                        ((ChatViewHolder) viewHolder).lines.get(i + 1).setText(parseMsg);
                    }
                }
                break;

            case 6: // zhifou
                // Replaces the avatar and sender name already bound in `onBindViewHolder` with the
                // source's image and name. The title and description are set even when there is no
                // source.
                if (item.favourite_content.source != null) {
                    Glide.with(getAppContext()).load(item.favourite_content.image)
                            .apply(new RequestOptions().error(R.drawable.default_head_image))
                            .apply(bitmapTransform(new CircleCrop()))
                            .into(((FavouriteViewHolder) viewHolder).headImage);
                    ((ZhifouViewHolder) viewHolder).userName
                            .setText(item.favourite_content.source.name);
                }
                ((ZhifouViewHolder) viewHolder).title.setText(item.favourite_content.title);
                ((ZhifouViewHolder) viewHolder).desc.setText(item.favourite_content.text);
                break;

            case 7: // location
                // Without location data, the address views are not updated.
                if (item.favourite_content.location == null) {
                    return;
                }
                ((LocationViewHolder) viewHolder).address
                        .setText(item.favourite_content.location.address_name);
                ((LocationViewHolder) viewHolder).addressDesc
                        .setText(item.favourite_content.location.address_detail);
                break;

            case 8: // name card
                // The card needs both `card` and `user`. Only the first department is shown, and
                // the department row is hidden when the list is null, empty or starts with null.
                if (item.favourite_content.card == null || item.favourite_content.card.user == null) {
                    return;
                }
                FavouriteInfo.User user = item.favourite_content.card.user;
                Glide.with(getAppContext()).load(user.avatarUrl)
                        .apply(new RequestOptions().error(R.drawable.default_head_image))
                        .apply(bitmapTransform(new CircleCrop()))
                        .into(((NameCardViewHolder) viewHolder).avatar);
                ((NameCardViewHolder) viewHolder).nameText.setText(user.fullName);

                if (user.deps != null && user.deps.size() > 0 && user.deps.get(0) != null) {
                    ((NameCardViewHolder) viewHolder).department.setVisibility(View.VISIBLE);
                    ((NameCardViewHolder) viewHolder).department.setText(user.deps.get(0)
                            .name);
                } else {
                    ((NameCardViewHolder) viewHolder).department.setVisibility(View.GONE);
                }

                // Badge text and background come from the user's flag through the helper.
                FavouriteHelper
                        .bindBadge(user.user_flag, ((NameCardViewHolder) viewHolder).nameTitle,
                                ((NameCardViewHolder) viewHolder).titleBg);
                break;

            default:
                break;
        }
    }

    private void bindItemClick(RecyclerView.ViewHolder viewHolder, int type,
            FavouriteInfo.FavouriteItem item) {
        if (item == null || item.favourite_content == null) {
            return;
        }
        // In channel mode, every type, including unknown ones, is routed to forwarding, and the
        // per-type routing below is skipped.
        if (hasChannelId) {
            ((FavouriteViewHolder) viewHolder).cardItem
                    .setOnClickListener(view -> openFavouriteItem(type, item, view));
            return;
        }

        switch (type) {
            // Picture/video, audio and chat open the collection detail screen by favourite id.
            case 1:
            case 4:
            case 5:
                ((FavouriteViewHolder) viewHolder).cardItem
                        .setOnClickListener(view -> openCollectionDetail(item, view));
                break;
            // Link and zhifou items open their URL in the hybrid web view.
            case 2:
            case 6:
                ((FavouriteViewHolder) viewHolder).cardItem.setOnClickListener(
                        view -> openLink(item, view));
                break;
            case 3:
                ((FavouriteViewHolder) viewHolder).cardItem.setOnClickListener(
                        view -> openFile(item, view));
                break;
            // Location taps go to the helper's location opener.
            case 7:
                ((FavouriteViewHolder) viewHolder).cardItem.setOnClickListener(
                        view -> shareItem(item, view));
                break;
            case 8:
                ((FavouriteViewHolder) viewHolder).cardItem.setOnClickListener(
                        view -> openPersonalUrl(item, view));
                break;
            default:
                break;
        }
    }

    private void openFavouriteItem(int type, FavouriteInfo.FavouriteItem item, View view) {
        // A finishing screen is not used to forward, and a second tap within one second is
        // dropped.
        if (activity.isFinishing()) {
            return;
        }

        if (isRapidClick()) {
            return;
        }
        // Forwards the item to `channelId`.
        FavouriteHelper.forwardFavourite(activity, type, item, channelId);
    }

    private static void openLink(FavouriteInfo.FavouriteItem item, View view) {
        // Items without a URL do nothing when tapped.
        if (item.favourite_content == null || (item.favourite_content.url == null)) {
            return;
        }
        HybridRouter.open(RainbowAppDelegate.getAppContext(), item.favourite_content.url);
    }

    private void openFile(FavouriteInfo.FavouriteItem item, View view) {
        // The detail screen gets the icon resource and a display name for the type, both derived
        // from the raw `file_type`. It also gets the file's name, size and URL as stored.
        Intent intent = new Intent(activity, FileDetailActivity.class);
        String fileType = item.favourite_content.file_type;

        intent.putExtra("fileIcon", FavouriteHelper.getFileIconRes(fileType));
        intent.putExtra("fileName", item.favourite_content.file_name);
        intent.putExtra("fileSize", item.favourite_content.file_size);
        intent.putExtra("fileUrl", item.favourite_content.url);
        intent.putExtra("fileType", FavouriteHelper.getFileTypeName(fileType));
        activity.startActivity(intent);
    }

    private void openCollectionDetail(FavouriteInfo.FavouriteItem item, View view) {
        Intent intent = new Intent(activity, CollectionDetailActivity.class);
        // Only the favourite id is passed, so the detail screen uses that id to show the item.
        intent.putExtra("id", item.favorite_id);
        activity.startActivity(intent);
    }

    private void shareItem(FavouriteInfo.FavouriteItem item, View view) {
        FavouriteHelper.openLocation(activity, item);
    }

    /**
     * A missing card, user or URL anywhere in the chain throws inside the try, and the exception
     * is caught and printed. A tap on such a card does nothing.
     */
    private static void openPersonalUrl(FavouriteInfo.FavouriteItem item, View view) {
        try {
            HybridRouter
                    .open(RainbowAppDelegate.getAppContext(), item.favourite_content.card.user.personal_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        if (hasHeader) {
            return items.size() + 3;
        }

        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        }
        if (hasHeader && (position == 1)) {
            return -2;
        }
        if (position == getItemCount() - 1) {
            // footer
            return -3;
        }

        int realPosition = position - 1;
        if (hasHeader) {
            realPosition = position - 2;
        }
        // The server's `favorite_type` is used directly as the view type, which keys both layout
        // choice and binding.
        return items.get(realPosition).favorite_type;
    }

    /**
     * Plain search bar. A tap calls the listener's `onLoadMore`, so `searchListener` must be set
     * before the bar is shown.
     */
    class SearchBarViewHolder extends RecyclerView.ViewHolder {

        private View searchBar;

        public SearchBarViewHolder(View view) {
            super(view);
            searchBar = view.findViewById(R.id.search_bar);
            searchBar.setOnClickListener(this::onSearchBarClick);
        }

        private void onSearchBarClick(View view) {
            searchListener.onLoadMore();
        }
    }

    /**
     * Editable search bar. It takes focus as soon as it is created and sends the typed query when
     * the keyboard's search action fires.
     */
    class SearchBarEditViewHolder extends RecyclerView.ViewHolder {

        private TextView searchType;
        private EditText searchWord;

        @SuppressLint("ClickableViewAccessibility")
        public SearchBarEditViewHolder(View view) {
            super(view);
            view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
            searchType = view.findViewById(R.id.search_type);
            searchWord = view.findViewById(R.id.search_word);
            searchWord.requestFocus();
            searchWord.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // On search, focus is cleared and the keyboard is hidden using the window's
                    // decor view token. The keyboard stays up if the decor view is not created
                    // yet.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchWord.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getAppContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        View topView = activity.getWindow().peekDecorView();
                        if (topView != null) {
                            imm.hideSoftInputFromWindow(topView.getWindowToken(), 0);
                        }
                        if (searchListener != null) {
                            searchListener.onQueryChanged(searchWord.getText().toString());
                        }
                    }
                    // Returning false leaves the action unconsumed, so the default editor handling
                    // still runs.
                    return false;
                }
            });
            // A search type of 0 leaves the layout's own label. Any other value shows that type's
            // name.
            if (FavouriteAdapter.this.searchType != 0) {
                searchType.setText(FavouriteHelper.getFavouriteTypeName(FavouriteAdapter.this.searchType));
            }
        }

        private void onCancelClick(View view) {
            activity.finish();
        }
    }

    /**
     * Opens another favourite list filtered to one type, passing the same channel id, which may be
     * null or empty.
     */
    private void openFavouriteList(int type) {
        Intent intent = new Intent(activity, FavouriteActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("channelId", channelId);
        activity.startActivity(intent);
    }

    /**
     * Header of type buttons. Each button opens a list filtered to the type number, 1 to 8, that
     * this adapter also uses as view types.
     */
    class TypeCardViewHolder extends RecyclerView.ViewHolder {

        public TypeCardViewHolder(View view) {
            super(view);
            view.findViewById(R.id.pic_video).setOnClickListener(this::onPicVideoClick);
            view.findViewById(R.id.link).setOnClickListener(this::onLinkClick);
            view.findViewById(R.id.file).setOnClickListener(this::onFileClick);
            view.findViewById(R.id.audio).setOnClickListener(this::onAudioClick);
            view.findViewById(R.id.chat).setOnClickListener(this::onChatClick);
            view.findViewById(R.id.zhifou).setOnClickListener(this::onZhifouClick);
            view.findViewById(R.id.location).setOnClickListener(this::onLocationClick);
            view.findViewById(R.id.name_card).setOnClickListener(this::onNameCardClick);
        }

        private void onPicVideoClick(View view) {
            openFavouriteList(1);
        }

        private void onLinkClick(View view) {
            openFavouriteList(2);
        }

        private void onFileClick(View view) {
            openFavouriteList(3);
        }

        private void onAudioClick(View view) {
            openFavouriteList(4);
        }

        private void onChatClick(View view) {
            openFavouriteList(5);
        }

        private void onZhifouClick(View view) {
            openFavouriteList(6);
        }

        private void onLocationClick(View view) {
            openFavouriteList(7);
        }

        private void onNameCardClick(View view) {
            openFavouriteList(8);
        }
    }

    /**
     * Both footer views start GONE until `updateFooter` sets a state.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView footerMsg;
        private ProgressBar footerProgress;

        public FooterViewHolder(View view) {
            super(view);
            footerMsg = view.findViewById(R.id.footer_msg);
            footerProgress = view.findViewById(R.id.footer_progress);
            footerMsg.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Name card content: avatar, name, badge text and background, and an optional department row.
     */
    class NameCardViewHolder extends FavouriteViewHolder {

        private ImageView avatar;
        private TextView nameText;
        private TextView nameTitle;
        private View titleBg;
        private TextView department;

        public NameCardViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.name_card_image);
            nameText = view.findViewById(R.id.name_card_name);
            nameTitle = view.findViewById(R.id.name_card_name_title);
            titleBg = view.findViewById(R.id.name_card_title_bg);
            department = view.findViewById(R.id.user_department);
        }
    }

    /**
     * Location card with an address name and a detail line.
     */
    class LocationViewHolder extends FavouriteViewHolder {

        private TextView address;
        private TextView addressDesc;

        public LocationViewHolder(View view) {
            super(view);
            address = view.findViewById(R.id.address);
            addressDesc = view.findViewById(R.id.address_desc);
        }
    }

    class ChatViewHolder extends FavouriteViewHolder {

        private List<TextView> lines = new ArrayList<>();

        public ChatViewHolder(View view) {
            super(view);
            lines.add(view.findViewById(R.id.line0));
            lines.add(view.findViewById(R.id.line1));
            lines.add(view.findViewById(R.id.line2));
            lines.add(view.findViewById(R.id.line3));
        }
    }

    /**
     * Zhifou card. Its avatar and sender name are reused from the base holder and filled from the
     * content source.
     */
    class ZhifouViewHolder extends FavouriteViewHolder {

        private TextView title;
        private TextView desc;

        public ZhifouViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
        }
    }

    /**
     * Link card with a preview image and a title.
     */
    class LinkViewHolder extends FavouriteViewHolder {

        private ImageView image;
        private TextView title;

        public LinkViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }

    /**
     * File card with a type icon, a file name and a "type  size" line.
     */
    class FileViewHolder extends FavouriteViewHolder {

        private ImageView image;
        private TextView title;
        private TextView desc;

        public FileViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
        }
    }

    /**
     * Audio card, showing only the formatted duration.
     */
    class AudioViewHolder extends FavouriteViewHolder {

        private TextView time;

        public AudioViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
        }
    }

    /**
     * Picture or video card. The play icon is shown only for videos.
     */
    class VideoViewHolder extends FavouriteViewHolder {

        private ImageView picture;
        private ImageView play;

        public VideoViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.picture);
            play = view.findViewById(R.id.play);
        }
    }

    private boolean isRapidClick() {
        // Records every tap, including rejected ones. Taps at 0, 800 and 1500 ms give accepted,
        // rejected and rejected, because each gap is under 1000 ms from the tap before it.
        final long current = System.currentTimeMillis();
        boolean isClick;
        isClick = current - lastClickTime < 1000;
        lastClickTime = current;
        return isClick;
    }

    /**
     * Base for every item card. `onBindViewHolder` uses `instanceof` on this class to tell item
     * cards from the fixed rows.
     */
    class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public View cardItem;
        public ImageView headImage;
        public TextView userName;
        public TextView date;
        public TextView fromTeam;

        public FavouriteViewHolder(
                View view) {
            super(view);
            cardItem = view.findViewById(R.id.card_item);
            headImage = view.findViewById(R.id.img_head);
            userName = view.findViewById(R.id.user_name);
            date = view.findViewById(R.id.date);
            fromTeam = view.findViewById(R.id.from_team);
        }

        public void bindLongClick(FavouriteInfo.FavouriteItem item) {
            // Long press is attached only outside channel mode and only when the layout has a card
            // view.
            if (!hasChannelId && cardItem != null) {
                cardItem.setOnLongClickListener(view -> showFavBottomDialog(item, view));
            }
        }

        private boolean showFavBottomDialog(FavouriteInfo.FavouriteItem item, View view) {
            // The dialog needs a support fragment manager, and it is shown only while the screen
            // is neither finishing nor destroyed.
            if (activity instanceof AppCompatActivity && !activity.isFinishing() && !activity
                    .isDestroyed()) {
                FavouriteDialog dialog = new FavouriteDialog();
                // The dialog gets the item and the search listener so the list can be updated
                // after acting on the item.
                dialog.setFavouriteData(item, searchListener);
                dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                        "FavBottomDialog");
                return true;
            }
            // Returns false when no dialog is shown, so the long press is reported as not consumed.
            return false;
        }
    }
}
