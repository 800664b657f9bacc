/*
 * Feeds a RecyclerView that shows one saved collection: either a single message described by a
 * CollectionDetailModel, or a merged conversation given as a list of Details plus a group name.
 * The constructor fixes the collection kind in type. getItemCount and getItemViewType turn that
 * kind, and each entry's subType or file extension, into a numeric view type. onCreateViewHolder
 * inflates the matching row layout, and onBindViewHolder picks the holder by its class and copies
 * model fields into it. The holders are inner classes, so their click handlers can use the
 * adapter's context, activity, groupName and the one MediaPlayer that every voice row shares. Taps
 * open images, play voice, download or open videos and files, and route to maps, cards, nested
 * conversations or personal URLs.
 */
package com.didichuxing.rainbow.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.map.MapDisplayAddressActivity;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.CollectionDetailModel;
import com.didichuxing.rainbow.model.FileSizeModel;
import com.didichuxing.rainbow.ui.activity.CollectionDetailActivity;
import com.didichuxing.rainbow.ui.activity.FileDetailActivity;
import com.didichuxing.rainbow.ui.business.FavouriteHelper;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.DialogUtils;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.MediaFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Des：对话列表适配器
 */

public class CollectionDetailAdapter extends RecyclerView.Adapter {

    /**
     * Created once in the constructor. Every voice holder's click handler, single or merged,
     * passes this same instance to AppUtils2.playVoice, so all voice rows play through one player.
     */
    public MediaPlayer player;//所有语音条目共用的播放器
    /**
     * Kept in both constructor paths. Single rows read avatar, name and time from it. File and
     * location rows read favouriteId and channelId from it even in the merged path, so those rows
     * need it non-null.
     */
    private CollectionDetailModel collectionDetail;
    private Context context;
    private Activity activity;
    /**
     * Rows of a merged conversation, or the details list inside collectionContents. In the
     * single-item path it stays null when the contents carry no details.
     */
    private List<CollectionDetailModel.Details> details;
    /**
     * Collection kind that drives getItemViewType: 1 is a single image or video, 3 a single file,
     * 4 a single voice message and 5 a merged conversation. Any other value falls through to the
     * superclass view type.
     */
    private int type;
    /**
     * Cached result of getItemCount. It is overwritten only when one of that method's branches
     * matches, so otherwise the last value is returned, which starts at 0.
     */
    private int itemCount;
    private String groupName;
    /**
     * Non-null only in the single-item path. getItemCount and onBindViewHolder use its presence to
     * tell the single path from the merged one.
     */
    private CollectionDetailModel.CollectionContents collectionContents;

    public CollectionDetailAdapter(Context context, Activity activity, CollectionDetailModel collectionDetail, List<CollectionDetailModel.Details> details, String groupName) {
        player = new MediaPlayer();
        this.context = context;
        this.activity = activity;
        this.collectionDetail = collectionDetail;
        // When both details and groupName are non-null, the merged path is taken: type becomes 5
        // and collectionContents stays null. In the other path collectionDetail must be non-null,
        // because its contents, group name and type are read with no check.
        if (details != null && groupName != null) {
            this.details = details;
            this.groupName = groupName;
            this.type = 5;
        } else {
            // When the model has no collectionContents, both it and details stay null, and
            // onBindViewHolder then returns before binding any row.
            if (collectionDetail.collectionContents != null) {
                this.collectionContents = collectionDetail.collectionContents;
                if (collectionDetail.collectionContents.details != null) {
                    this.details = collectionDetail.collectionContents.details;
                }
            }
            // The group name is taken from the model so a combined row tapped later can pass it on
            // to the nested conversation screen.
            this.groupName = collectionDetail.groupName;
            this.type = collectionDetail.type;
        }
    }

    @Override
    public int getItemCount() {
        // The single path counts the details when they are present, and otherwise counts one row
        // for the contents themselves. Example: contents with null details give 1, contents whose
        // details hold 3 entries give 3, and an empty details list gives 0.
        if (collectionContents != null) {
            itemCount = 1;
            if (details != null) {
                itemCount = details.size();
            }
        } else {
            // In the merged path the row count is the size of details. A list of 4 entries gives 4
            // rows.
            if (details != null && groupName != null) {
                itemCount = details.size();
            }
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to RecyclerView.Adapter's default, which returns RecyclerView.NO_ID, so no row
        // has a stable id.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The single kinds 1, 3 and 4 ignore position and take the view type from
        // collectionContents. Only kind 5 looks at details.get(position). A case that breaks, or
        // leaves the switch, reaches the superclass call at the end, which returns 0 and so
        // selects the single text row.
        switch (type) {
            case 1://单条图片或视频对话
                // An image gives 2 and a video gives 3. A null or other file type breaks out of
                // the switch and ends with the superclass result 0, the single text row.
                if (collectionContents.fileType != null) {
                    String fileType = collectionContents.fileType;
                    if (TextUtils.equals(fileType, "image")) {//单条图片对话
                        return 2;
                    } else if (TextUtils.equals(fileType, "video")) {//单条视频对话
                        return 3;
                    }
                }
                break;
            // Any non-null file type that matches none of the lists gets 10. Types 7 to 10 take the
            // file row of onCreateViewHolder, with the icons of 15, 16, 17 and 20.
            case 3://单条文件对话
                // Extensions are compared exactly and case-sensitively, because TextUtils.equals
                // uses String.equals. So "DOCX" is not treated as a document here and yields 10. A
                // null file type breaks out instead and yields the superclass 0, not 10.
                if (collectionContents.fileType != null) {
                    String fileType = collectionContents.fileType;
                    if (TextUtils.equals(fileType, "doc") || TextUtils.equals(fileType, "docx")) {
                        return 7;//文档
                    } else if (TextUtils.equals(fileType, "xls") || TextUtils.equals(fileType, "xlxs")) {
                        return 8;//表格
                    } else if (TextUtils.equals(fileType, "ppt")
                            || TextUtils.equals(fileType, "pps")
                            || TextUtils.equals(fileType, "pot")
                            || TextUtils.equals(fileType, "ppa")) {
                        return 9;//PPT
                    }
                    return 10;//未知文件
                }
                break;
            case 4://单条语音对话
                // Voice contents always map to view type 1, whatever the position or file type.
                return 1;
            case 5://合并对话
                // A merged kind with no details falls back to view type 0, the single text row,
                // instead of indexing a null list.
                if (details == null) {
                    return 0;
                }
                // Read before the size check, so position must be a valid index into details. The
                // subType itself may be null; TextUtils.equals then matches no branch.
                String subType = details.get(position).subType;
                // A lone detail becomes the single text row 0 only when its subType is normal. Any
                // other subType leaves the switch and gets the superclass result, which is also 0.
                if (details.size() == 1) {//一条对话
                    if (TextUtils.equals(subType, "normal")) {//单条文字对话
                        return 0;
                    }
                    //在此添加其他格式对话，目前只有文字对话
                } else {//多条对话
                    // With two or more details, each row is typed by its own subType, so one
                    // merged list can mix every row kind below.
                    if (TextUtils.equals(subType, "normal")) {//文字对话
                        return 11;
                    } else if (TextUtils.equals(subType, "voice")) {//语音对话
                        return 12;
                    } else if (TextUtils.equals(subType, "combined")) {//组合对话
                        return 4;
                    } else if (TextUtils.equals(subType, "link")) {//卡片对话
                        return 5;
                    } else if (TextUtils.equals(subType, "video")) {//视频对话
                        return 14;
                    } else if (TextUtils.equals(subType, "image")) {//图片对话
                        return 13;
                    } else if (TextUtils.equals(subType, "file")) {//文件对话
                        // File rows need a non-null fileDetail, because its fileType is read with
                        // no check. The extension is first looked up in the three AppConstants
                        // lists and only then compared with pdf and txt. Example: "pdf", when it
                        // is in none of the lists, gives 18, "txt" gives 19, and any other value
                        // gives 20.
                        String fileType = details.get(position).fileDetail.fileType;
                        if (Arrays.asList(AppConstants.docExtensions).contains(fileType)) {
                            return 15;//多条文档
                        } else if (Arrays.asList(AppConstants.excelExtensions).contains(fileType)) {
                            return 16;//多条表格
                        } else if (Arrays.asList(AppConstants.presentationExtensions).contains(fileType)) {
                            return 17;//多条PPT
                        }
                        if (TextUtils.equals(fileType, "pdf")) {
                            return 18;//多条PDF
                        } else if (TextUtils.equals(fileType, "txt")) {
                            return 19;//纯文本
                        }
                        return 20;//多条未知
                    } else if (TextUtils.equals(subType, "location")) {//位置对话
                        return 21;
                    } else if (TextUtils.equals(subType, "user_card")) {//角色卡片
                        return 22;
                    }
                    //在此添加其他格式对话
                    return 11;
                }
        }
        // RecyclerView.Adapter's default view type is 0, which onCreateViewHolder maps to the
        // single text row.
        return super.getItemViewType(position);
    }

    /**
     * Returns null for any type not listed here.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to one layout and one holder class. Inflating with attachToRoot set
        // to false leaves it to the RecyclerView to attach the row. No branch of getItemViewType
        // returns 6, and no branch here handles it.
        if (viewType == 0) {//单条文字对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_single_collection_word, parent, false);
            return new SingleWordViewHolder(view);
        } else if (viewType == 1) {//单条语音对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_single_collection_voice, parent, false);
            return new SingleVoiceViewHolder(view);
        } else if (viewType == 2) {//单条图片对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_single_collection_image, parent, false);
            return new SingleImageViewHolder(view);
        } else if (viewType == 3) {//单条视频对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_single_collection_video, parent, false);
            return new SingleVideoViewHolder(view);
        } else if (viewType == 11) {//多条文字对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_word, parent, false);
            return new MultiWordViewHolder(view);
        } else if (viewType == 12) {//多条语音对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_voice, parent, false);
            return new MultiVoiceViewHolder(view);
        } else if (viewType == 13) {//多条图片对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_image, parent, false);
            return new MultiImageViewHolder(view);
        } else if (viewType == 14) {//多条视频对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_video, parent, false);
            return new MultiVideoViewHolder(view);
        } else if (viewType == 5) {//多条卡片对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_card, parent, false);
            return new MultiCardViewHolder(view);
        } else if (viewType == 4) {//多条组合对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_multi, parent, false);
            return new MultiCombinedViewHolder(view);
        } else if ((viewType >= 7 && viewType <= 10) || viewType == 15 || viewType == 16 || viewType == 17 || viewType == 18 || viewType == 19 || viewType == 20) {//单条或多条文件对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_file, parent, false);
            return new MultiFileViewHolder(view, viewType);
        } else if (viewType == 21) {//位置对话
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_location, parent, false);
            return new LocationViewHolder(view);
        } else if (viewType == 22) {//个人名片
            View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_collection_carte, parent, false);
            return new CarteViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        //数据为空时不执行绑定
        if (collectionContents == null && details == null) {
            return;
        }
        // The branch is chosen by holder class, not by viewType, so several view types reach the
        // same branch through one holder class. For example, 7 to 10 and 15 to 20 all bind as
        // MultiFileViewHolder.
        if (holder instanceof SingleWordViewHolder) {
            SingleWordViewHolder viewHolder = (SingleWordViewHolder) holder;
            // Single-row branches take avatar, name and time from collectionDetail whatever the
            // position. CircleCrop rounds the avatar, and the default head drawable is shown when
            // the load fails.
            Glide.with(context).load(collectionDetail.headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            // String.valueOf turns a null name or time into the text "null" instead of throwing.
            // The same pattern is used for every text field below.
            viewHolder.nameView.setText(String.valueOf(collectionDetail.userName));
            viewHolder.timeView.setText(String.valueOf(collectionDetail.collectionTime));
            // The body text is set only when exactly one detail exists, the case in which
            // getItemViewType returned 0 for a normal entry. When 0 came from a fallback, this
            // view keeps whatever text it already had.
            if (details != null && details.size() == 1) {
                viewHolder.detailView.setText(AppUtils2.parseEmoji(String.valueOf(details.get(position).wordDetail)));
            }
        } else if (holder instanceof SingleVoiceViewHolder) {
            final SingleVoiceViewHolder viewHolder = (SingleVoiceViewHolder) holder;
            Glide.with(context).load(collectionDetail.headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(collectionDetail.userName));
            viewHolder.timeView.setText(String.valueOf(collectionDetail.collectionTime));
            // The voice-length string resource is formatted with the contents' duration. The URL
            // is stored so the holder's click handler can play it later.
            viewHolder.lengthView.setText(String.format(context.getResources().getString(R.string.tips_voice_length), collectionContents.duration));
            viewHolder.fileUrl = collectionContents.fileUrl;
        } else if (holder instanceof SingleImageViewHolder) {
            final SingleImageViewHolder viewHolder = (SingleImageViewHolder) holder;
            Glide.with(context).load(collectionDetail.headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(collectionDetail.userName));
            viewHolder.timeView.setText(String.valueOf(collectionDetail.collectionTime));
            // The preview URL is used only when it is non-empty and, as URLUtil.isNetworkUrl
            // checks, an http or https URL. Otherwise the bundled default picture is loaded.
            // asBitmap makes the Object passed to onResourceReady a Bitmap, and the cast depends
            // on that.
            Glide.with(context).asBitmap()
                    .load(!TextUtils.isEmpty(collectionContents.previewUrl) && URLUtil.isNetworkUrl(collectionContents.previewUrl) ? collectionContents.previewUrl : R.drawable.preview_picture_default)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            setBitmap((Bitmap) o, transition);
                        }

                        public void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            viewHolder.previewView.setImageBitmap(resource);
                            // Keeping the bitmap on the holder lets a tap show it in a dialog
                            // without loading it again. Until this callback runs, the tap handler
                            // sees a null image.
                            viewHolder.image = resource;

                        }
                    });
        } else if (holder instanceof SingleVideoViewHolder) {
            final SingleVideoViewHolder viewHolder = (SingleVideoViewHolder) holder;
            Glide.with(context).load(collectionDetail.headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(collectionDetail.userName));
            viewHolder.timeView.setText(String.valueOf(collectionDetail.collectionTime));
            // Unlike the image branch, the video preview URL goes to Glide with no network-URL
            // check. The loaded frame is kept in preview, and the download flow shows it in a
            // dialog.
            Glide.with(context).asBitmap()
                    .load(collectionContents.previewUrl)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            setBitmap((Bitmap) o, transition);
                        }

                        public void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            viewHolder.previewView.setImageBitmap(resource);
                            viewHolder.preview = resource;

                        }
                    });
            // These fields feed the click handler. fileName, or fileId when the name is empty, is
            // the key for the cache lookup and the download. fileSize is what a cached file's
            // length is compared with. Here the id comes from fileIdStr of the contents.
            viewHolder.fileUrl = collectionContents.fileUrl;
            viewHolder.fileId = collectionContents.fileIdStr;
            viewHolder.fileName = collectionContents.fileName;
            // A new FileSizeModel on each bind means a recycled holder never compares against the
            // previous row's size. The model is filled from the file URL through setSize.
            viewHolder.fileSize = new FileSizeModel();
            viewHolder.fileSize.setSize(collectionContents.fileUrl);
        } else if (holder instanceof MultiWordViewHolder) {
            MultiWordViewHolder viewHolder = (MultiWordViewHolder) holder;
            // Merged rows take avatar, name and time from their own detail, so each entry shows
            // its own sender rather than the collection's owner.
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // The text goes through the same AppUtils2.parseEmoji call as the single text row.
            viewHolder.detailView.setText(AppUtils2.parseEmoji(String.valueOf(details.get(position).wordDetail)));
        } else if (holder instanceof MultiVoiceViewHolder) {
            final MultiVoiceViewHolder viewHolder = (MultiVoiceViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // Voice, image, video and file rows all need a non-null fileDetail, because its fields
            // are read with no check.
            viewHolder.lengthView.setText(String.format(context.getResources().getString(R.string.tips_voice_length), details.get(position).fileDetail.duration));
            viewHolder.fileUrl = details.get(position).fileDetail.fileUrl;
        } else if (holder instanceof MultiImageViewHolder) {
            final MultiImageViewHolder viewHolder = (MultiImageViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // Same network-URL check and default picture as the single image row, applied to this
            // entry's fileDetail.
            Glide.with(context).asBitmap()
                    .load(!TextUtils.isEmpty(details.get(position).fileDetail.previewUrl) && URLUtil.isNetworkUrl(details.get(position).fileDetail.previewUrl) ? details.get(position).fileDetail.previewUrl : R.drawable.preview_picture_default)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            setBitmap((Bitmap) o, transition);
                        }

                        public void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            viewHolder.previewView.setImageBitmap(resource);
                            viewHolder.image = resource;

                        }
                    });
        } else if (holder instanceof MultiVideoViewHolder) {
            final MultiVideoViewHolder viewHolder = (MultiVideoViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            Glide.with(context).asBitmap()
                    .load(details.get(position).fileDetail.previewUrl)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            setBitmap((Bitmap) o, transition);
                        }

                        public void setBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            viewHolder.previewView.setImageBitmap(resource);
                            viewHolder.preview = resource;

                        }
                    });
            // The fileId here comes from fileDetail.fileId, while the single video row uses
            // fileIdStr of the contents. Both feed the same name-or-id cache key in the click
            // handler.
            viewHolder.fileUrl = details.get(position).fileDetail.fileUrl;
            viewHolder.fileId = details.get(position).fileDetail.fileId;
            viewHolder.fileName = details.get(position).fileDetail.fileName;
            viewHolder.fileSize = new FileSizeModel();
            viewHolder.fileSize.setSize(details.get(position).fileDetail.fileUrl);
        } else if (holder instanceof MultiCardViewHolder) {
            MultiCardViewHolder viewHolder = (MultiCardViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // cardDetail must be non-null. The card icon has no error placeholder, unlike the
            // avatars.
            Glide.with(context).load(details.get(position).cardDetail.cardIconUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.iconView);
            // The source title is optional. When its source is missing, detailNameView is not
            // touched on this bind.
            if (details.get(position).cardDetail.CardDetailSource != null) {
                viewHolder.detailNameView.setText(String.valueOf(details.get(position).cardDetail.CardDetailSource.cardSourceTitle));
            }
            viewHolder.titleView.setText(String.valueOf(details.get(position).cardDetail.cardTitle));
            viewHolder.summaryView.setText(String.valueOf(details.get(position).cardDetail.cardSummary));
            // The card click passes this URL to HybridRouter.open.
            viewHolder.cardUrl = details.get(position).cardDetail.cardUrl;
        } else if (holder instanceof MultiCombinedViewHolder) {
            MultiCombinedViewHolder viewHolder = (MultiCombinedViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // The title is the detail's own wordDetail. The two preview lines come from its first
            // two nested entries, so combinedDetails must hold at least two; with fewer, get(1)
            // throws IndexOutOfBoundsException.
            viewHolder.titleView.setText(String.valueOf(details.get(position).wordDetail));
            viewHolder.firstLineView.setText(String.valueOf(details.get(position).combinedDetails.get(0).wordDetail));
            viewHolder.secondLineView.setText(String.valueOf(details.get(position).combinedDetails.get(1).wordDetail));
            // The nested list is kept for the click handler, which opens it as a conversation of
            // its own.
            viewHolder.combinedDetails = details.get(position).combinedDetails;
        } else if (holder instanceof MultiFileViewHolder) {
            MultiFileViewHolder viewHolder = (MultiFileViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // The name and size set here are read back from the TextViews when the row is tapped,
            // so they are what the file detail screen receives.
            viewHolder.detailNameView.setText(String.valueOf(details.get(position).fileDetail.fileName));
            // isSupportedFileType repeats the extension rules behind view types 15 to 19. Example:
            // "pdf" prints as "pdf". A null type becomes the text "null" through String.valueOf,
            // matches nothing and prints the unknown-type string.
            if (isSupportedFileType(String.valueOf(details.get(position).fileDetail.fileType))) {
                viewHolder.detailTypeView.setText(String.valueOf(details.get(position).fileDetail.fileType));
            } else {
                viewHolder.detailTypeView.setText(context.getString(R.string.tips_file_type_unknow));
            }
            // The size is shown as the model gives it, with no formatting.
            viewHolder.detailSizeView.setText(String.valueOf(details.get(position).fileDetail.fileSize));
            // fileUrl goes into the intent on tap. favouriteId comes from the collection, and
            // fileId from this entry.
            viewHolder.fileUrl = details.get(position).fileDetail.fileUrl;
            viewHolder.favouriteId = collectionDetail.favouriteId;
            viewHolder.fileId = details.get(position).fileDetail.fileId;
        } else if (holder instanceof LocationViewHolder) {
            LocationViewHolder viewHolder = (LocationViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            // Without location info the address is cleared and the tap target is disabled, so a
            // recycled holder shows no data from the previous row.
            if (details.get(position).locationInfos == null) {
                viewHolder.addressView.setText("");
                viewHolder.addressDetailView.setText("");
                viewHolder.detailLayout.setEnabled(false);
                return;
            }
            viewHolder.detailLayout.setEnabled(true);
            viewHolder.addressView.setText(String.valueOf(details.get(position).locationInfos.firstAddress));
            viewHolder.addressDetailView.setText(String.valueOf(details.get(position).locationInfos.secondAddress));
            // channelId covers the whole collection, while lat and lng come from this entry. All
            // three are set only when location info exists.
            viewHolder.channelId = collectionDetail.channelId;
            viewHolder.lat = details.get(position).locationInfos.lat;
            viewHolder.lng = details.get(position).locationInfos.lng;
        } else if (holder instanceof CarteViewHolder) {
            // Returns before the cast when the card lacks carteInfos or userInfos, so none of the
            // holder's views are rebound for such an entry.
            if (details.get(position).carteInfos == null || details.get(position).carteInfos.userInfos == null) {
                return;
            }
            CarteViewHolder viewHolder = (CarteViewHolder) holder;
            Glide.with(context).load(details.get(position).headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.pic_head_default)
                    .into(viewHolder.headView);
            // Two avatars are loaded: the sender's, and the carteHeader of the shared card. Both
            // fall back to the default head on error.
            Glide.with(context).load(details.get(position).carteInfos.userInfos.carteHeader)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.pic_head_default)
                    .into(viewHolder.detailHeadView);
            viewHolder.nameView.setText(String.valueOf(details.get(position).userName));
            viewHolder.timeView.setText(String.valueOf(details.get(position).collectionTime));
            viewHolder.detailNameView.setText(String.valueOf(details.get(position).carteInfos.userInfos.carteName));
            // Only the first role is shown. The team view is hidden when roles are missing or the
            // first role is null, and it is made visible again whenever a role is shown.
            if (details.get(position).carteInfos.userInfos.roleInfos != null && details.get(position).carteInfos.userInfos.roleInfos.size() > 0) {
                if (details.get(position).carteInfos.userInfos.roleInfos.get(0) != null) {
                    viewHolder.detailTeamView.setVisibility(View.VISIBLE);
                    viewHolder.detailTeamView.setText(String.valueOf(details.get(position).carteInfos.userInfos.roleInfos.get(0).roleName));
                } else {
                    viewHolder.detailTeamView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.detailTeamView.setVisibility(View.GONE);
            }
            // A non-null role flag goes to FavouriteHelper.bindBadge with the role view passed
            // twice. A null flag hides the role view instead.
            String flag = details.get(position).carteInfos.userInfos.roleFlag;
            if (flag != null) {
                FavouriteHelper.bindBadge(flag, viewHolder.detailRoleView, viewHolder.detailRoleView);
            } else {
                viewHolder.detailRoleView.setVisibility(View.GONE);
            }
            // The card click opens this URL through HybridRouter.
            viewHolder.personalUrl = details.get(position).carteInfos.userInfos.cartePersonalUrl;
        }
    }

    /**
     * True for extensions found in the doc, excel or presentation lists of AppConstants, or for
     * exactly "pdf" or "txt". TextUtils.equals accepts null and is case-sensitive. Because it uses
     * the same lists as getItemViewType, a type marked supported here is one that gets a specific
     * view type from 15 to 19.
     */
    private boolean isSupportedFileType(String fileTypeName) {
        return Arrays.asList(AppConstants.docExtensions).contains(fileTypeName) ||
                Arrays.asList(AppConstants.excelExtensions).contains(fileTypeName) ||
                Arrays.asList(AppConstants.presentationExtensions).contains(fileTypeName) ||
                TextUtils.equals(fileTypeName, "pdf") || TextUtils.equals(fileTypeName, "txt");
    }

    /**
     * Single text row. The views are looked up once here, so binding only sets content.
     */
    public class SingleWordViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private TextView detailView;

        public SingleWordViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.single_collection_word_header);
            nameView = (TextView) view.findViewById(R.id.single_collection_word_name);
            timeView = (TextView) view.findViewById(R.id.single_collection_word_time);
            detailView = (TextView) view.findViewById(R.id.single_collection_word_detail);
        }
    }

    /**
     * A voice row for a single collection. fileUrl is set at bind time and read on tap, so a tap
     * plays the audio of the row this holder last bound.
     */
    public class SingleVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private TextView lengthView;
        private ImageView voiceIcon;
        private RelativeLayout detailLayout;
        private String fileUrl;

        public SingleVoiceViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.single_collection_voice_header);
            nameView = (TextView) view.findViewById(R.id.single_collection_voice_name);
            timeView = (TextView) view.findViewById(R.id.single_collection_voice_time);
            lengthView = (TextView) view.findViewById(R.id.single_collection_voice_length);
            voiceIcon = (ImageView) view.findViewById(R.id.single_collection_voice_icon);
            detailLayout = (RelativeLayout) view.findViewById(R.id.single_collection_voice_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The shared player and the row's voice icon are passed to AppUtils2.playVoice
                   // together with the URL.
                   AppUtils2.playVoice(context,fileUrl,voiceIcon,player);
                }
            });
        }
    }

    /**
     * Single image row. Its image field holds the loaded preview bitmap for the tap handler.
     */
    public class SingleImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView previewView;
        private Bitmap image;

        public SingleImageViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.single_collection_image_header);
            nameView = (TextView) view.findViewById(R.id.single_collection_image_name);
            timeView = (TextView) view.findViewById(R.id.single_collection_image_time);
            previewView = (ImageView) view.findViewById(R.id.single_collection_image_preview);
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before Glide delivers the bitmap does nothing, because image is still
                    // null.
                    if (image != null) {
                        DialogUtils.showImageDialog(context, image);
                    }
                }
            });
        }
    }

    /**
     * Video row for a single collection. A tap opens the video from the local cache when a
     * complete copy exists; otherwise it downloads the video first while showing the preview and a
     * progress dialog. cachedFile is overwritten on every tap and again after each download.
     */
    public class SingleVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView previewView;
        private FrameLayout detailLayout;
        private Bitmap preview;
        private String fileId;
        private String fileUrl;
        private String fileName;
        private FileSizeModel fileSize;
        private File cachedFile;

        public SingleVideoViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.single_collection_video_header);
            nameView = (TextView) view.findViewById(R.id.single_collection_video_name);
            timeView = (TextView) view.findViewById(R.id.single_collection_video_time);
            previewView = (ImageView) view.findViewById(R.id.single_collection_video_preview);
            detailLayout = (FrameLayout) view.findViewById(R.id.single_collection_video_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a file URL has been bound.
                    if (fileUrl == null || fileUrl == null) {
                        return;
                    }
                    // The cache is searched by fileName, or by fileId as text when the name is
                    // empty. The download below uses the same key, so the lookup after a download
                    // finds the new file.
                    cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                    if (cachedFile != null) {
                        // A cached file counts as complete only when its length equals the size
                        // from fileSize. Any mismatch, such as a length of 4000 against an
                        // expected 10000, deletes the file and downloads it again.
                        if (cachedFile.length() == fileSize.getSize()) {
                            MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                        } else {
                            cachedFile.delete();
                            // The preview dialog stays open under the progress dialog until the
                            // download ends, and then both are dismissed.
                            DialogUtils.showImageDialog(context, preview);
                            if (fileUrl != null) {
                                DialogManager.getInstance().showProgressDialog(context, true);
                                // Each callback checks activity before touching dialogs. This
                                // class never reassigns activity, so the check only matters when
                                // the constructor was given null.
                                FileDownloader.getInstance().downloadFile(activity, fileUrl, !TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId), new FileDetailActivity.DownloadListener2() {
                                    @Override
                                    public void onDownloadSuccess() {
                                        if (activity != null) {
                                            DialogManager.getInstance().dismissAllDialogs();
                                            DialogUtils.dismissImageDialog();
                                            // After a successful download the file is looked up
                                            // again by the same key and opened with the video MIME
                                            // type from resources.
                                            cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                                            MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        if (activity != null) {
                                            DialogManager.getInstance().dismissAllDialogs();
                                            DialogUtils.dismissImageDialog();
                                            // On failure both dialogs are closed and a short toast
                                            // reports the error. Nothing is opened.
                                            ToastHelper.showShortInfo(context, context.getResources().getString(R.string.tips_file_download_failed));
                                        }
                                    }

                                    @Override
                                    public void onDownloadProgress(int progress) {
                                        if (activity != null) {
                                            // Progress values go straight to the progress dialog
                                            // shown before the download started.
                                            DialogManager.getInstance().updateProgress(progress);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // No cached copy exists, so the same download flow runs without deleting
                        // anything first.
                        DialogUtils.showImageDialog(context, preview);
                        if (fileUrl != null) {
                            DialogManager.getInstance().showProgressDialog(context, true);
                            FileDownloader.getInstance().downloadFile(activity, fileUrl, !TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId), new FileDetailActivity.DownloadListener2() {
                                @Override
                                public void onDownloadSuccess() {
                                    if (activity != null) {
                                        DialogManager.getInstance().dismissAllDialogs();
                                        DialogUtils.dismissImageDialog();
                                        cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                                        MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                                    }
                                }

                                @Override
                                public void onDownloadFailed() {
                                    if (activity != null) {
                                        DialogManager.getInstance().dismissAllDialogs();
                                        DialogUtils.dismissImageDialog();
                                        ToastHelper.showShortInfo(context, context.getResources().getString(R.string.tips_file_download_failed));
                                    }
                                }

                                @Override
                                public void onDownloadProgress(int progress) {
                                    if (activity != null) {
                                        DialogManager.getInstance().updateProgress(progress);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Text row of a merged conversation, bound from its own detail entry.
     */
    public class MultiWordViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private TextView detailView;

        public MultiWordViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_word_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_word_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_word_time);
            detailView = (TextView) view.findViewById(R.id.multi_collection_word_detail);
        }
    }

    /**
     * Behaves like SingleVoiceViewHolder but uses the merged-row layout ids. Both classes play
     * through the adapter's one player.
     */
    public class MultiVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private TextView lengthView;
        private ImageView voiceIcon;
        private RelativeLayout detailLayout;
        private String fileUrl;


        public MultiVoiceViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_voice_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_voice_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_voice_time);
            lengthView = (TextView) view.findViewById(R.id.multi_collection_voice_length);
            voiceIcon = (ImageView) view.findViewById(R.id.multi_collection_voice_icon);
            detailLayout = (RelativeLayout) view.findViewById(R.id.multi_collection_voice_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.playVoice(context,fileUrl,voiceIcon,player);
                }
            });
        }
    }

    /**
     * Image row of a merged conversation. It works like SingleImageViewHolder, with its own layout
     * ids.
     */
    public class MultiImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView previewView;
        private Bitmap image;

        public MultiImageViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_image_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_image_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_image_time);
            previewView = (ImageView) view.findViewById(R.id.multi_collection_image_preview);
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (image != null) {
                        DialogUtils.showImageDialog(context, image);
                    }
                }
            });
        }
    }

    /**
     * Same cache-or-download flow as SingleVideoViewHolder, with ids from the merged layout. A
     * change to that flow has to be made in both classes.
     */
    public class MultiVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView previewView;
        private FrameLayout detailLayout;
        private Bitmap preview;
        private String fileId;
        private String fileUrl;
        private String fileName;
        private FileSizeModel fileSize;
        private File cachedFile;

        public MultiVideoViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_video_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_video_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_video_time);
            previewView = (ImageView) view.findViewById(R.id.multi_collection_video_preview);
            detailLayout = (FrameLayout) view.findViewById(R.id.multi_collection_video_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileUrl == null || fileUrl == null) {
                        return;
                    }
                    cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                    if (cachedFile != null) {
                        if (cachedFile.length() == fileSize.getSize()) {
                            MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                        } else {
                            cachedFile.delete();
                            DialogUtils.showImageDialog(context, preview);
                            if (fileUrl != null) {
                                DialogManager.getInstance().showProgressDialog(context, true);
                                FileDownloader.getInstance().downloadFile(activity, fileUrl, !TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId), new FileDetailActivity.DownloadListener2() {
                                    @Override
                                    public void onDownloadSuccess() {
                                        if (activity != null) {
                                            DialogManager.getInstance().dismissAllDialogs();
                                            DialogUtils.dismissImageDialog();
                                            cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                                            MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        if (activity != null) {
                                            DialogManager.getInstance().dismissAllDialogs();
                                            DialogUtils.dismissImageDialog();
                                            ToastHelper.showShortInfo(context, context.getResources().getString(R.string.tips_file_download_failed));
                                        }
                                    }

                                    @Override
                                    public void onDownloadProgress(int progress) {
                                        if (activity != null) {
                                            DialogManager.getInstance().updateProgress(progress);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        DialogUtils.showImageDialog(context, preview);
                        if (fileUrl != null) {
                            DialogManager.getInstance().showProgressDialog(context, true);
                            FileDownloader.getInstance().downloadFile(activity, fileUrl, !TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId), new FileDetailActivity.DownloadListener2() {
                                @Override
                                public void onDownloadSuccess() {
                                    if (activity != null) {
                                        DialogManager.getInstance().dismissAllDialogs();
                                        DialogUtils.dismissImageDialog();
                                        cachedFile = MediaFileUtils.findFileByName(!TextUtils.isEmpty(fileName) ? fileName : String.valueOf(fileId));
                                        MediaFileUtils.openFile(context, cachedFile, context.getResources().getString(R.string.tips_file_mime_type_video));
                                    }
                                }

                                @Override
                                public void onDownloadFailed() {
                                    if (activity != null) {
                                        DialogManager.getInstance().dismissAllDialogs();
                                        DialogUtils.dismissImageDialog();
                                        ToastHelper.showShortInfo(context, context.getResources().getString(R.string.tips_file_download_failed));
                                    }
                                }

                                @Override
                                public void onDownloadProgress(int progress) {
                                    if (activity != null) {
                                        DialogManager.getInstance().updateProgress(progress);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Link-card row. A tap opens the cardUrl from the last bind through HybridRouter.
     */
    public class MultiCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView iconView;
        private TextView detailNameView;
        private TextView titleView;
        private TextView summaryView;
        private LinearLayout detailLayout;
        private String cardUrl;

        public MultiCardViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_card_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_card_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_card_time);
            iconView = (ImageView) view.findViewById(R.id.multi_collection_card_detail_icon);
            detailNameView = (TextView) view.findViewById(R.id.multi_collection_card_detail_name);
            titleView = (TextView) view.findViewById(R.id.multi_collection_card_detail_title);
            summaryView = (TextView) view.findViewById(R.id.multi_collection_card_detail_summary);
            detailLayout = (LinearLayout) view.findViewById(R.id.multi_collection_card_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HybridRouter.open(context, cardUrl);

                }
            });
        }
    }

    /**
     * Row for a nested combined conversation. It shows a title and two preview lines and keeps the
     * nested list for the tap.
     */
    public class MultiCombinedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private TextView firstLineView;
        private TextView secondLineView;
        private LinearLayout detailLayout;
        private List<CollectionDetailModel.Details> combinedDetails;

        public MultiCombinedViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_multi_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_multi_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_multi_time);
            titleView = (TextView) view.findViewById(R.id.multi_collection_multi_detail_title);
            firstLineView = (TextView) view.findViewById(R.id.multi_collection_multi_detail_firstLine);
            secondLineView = (TextView) view.findViewById(R.id.multi_collection_multi_detail_secondLine);
            detailLayout = (LinearLayout) view.findViewById(R.id.multi_collection_multi_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries the nested list and the current groupName. When both are
                    // non-null, this adapter's constructor takes the merged path. The cast only
                    // satisfies the compiler, so the list must implement Serializable at runtime
                    // for putExtra to accept it.
                    Intent intent = new Intent(context, CollectionDetailActivity.class);
                    intent.putExtra("combined", (Serializable) combinedDetails);
                    intent.putExtra("groupName", groupName);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shared by single-file and merged-file rows. iconRes and fileTypeName are fixed per holder in
     * the constructor, while the URL and ids change on each bind.
     */
    public class MultiFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView iconView;
        private TextView detailNameView;
        private TextView detailTypeView;
        private TextView detailSizeView;
        private RelativeLayout detailLayout;
        private String fileUrl;
        private String favouriteId;
        private String fileId;
        private String fileTypeName;
        private int iconRes;

        /**
         * Holders are only reused for the same view type, so choosing the icon and MIME type once
         * here fits every row this holder binds. Unknown types share the generic icon.
         */
        private MultiFileViewHolder(View view, int viewType) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_file_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_file_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_file_time);
            iconView = (ImageView) view.findViewById(R.id.multi_collection_file_type_img);
            detailNameView = (TextView) view.findViewById(R.id.multi_collection_file_detail_name);
            detailTypeView = (TextView) view.findViewById(R.id.multi_collection_file_detail_type);
            detailSizeView = (TextView) view.findViewById(R.id.multi_collection_file_detail_size);
            detailLayout = (RelativeLayout) view.findViewById(R.id.multi_collection_file_detail_layout);
            // Example: viewType 16 sets the excel icon and the excel MIME text, and viewType 18
            // sets the PDF icon and the PDF MIME text.
            switch (viewType) {
                case 7:
                case 15:
                    iconRes = R.drawable.multi_word_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_word);
                    break;
                case 8:
                case 16:
                    iconRes = R.drawable.multi_excel_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_excel);
                    break;
                case 9:
                case 17:
                    iconRes = R.drawable.multi_ppt_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_ppt);
                    break;
                case 18:
                    iconRes = R.drawable.multi_pdf_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_pdf);
                    break;
                case 19:
                    // Plain text reuses the unknown-file icon but keeps its own MIME type.
                    iconRes = R.drawable.multi_unknow_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_txt);
                    break;
                case 10:
                case 20:
                    iconRes = R.drawable.multi_unknow_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_unknow);
                    break;
                default:
                    iconRes = R.drawable.multi_unknow_icon;
                    fileTypeName = context.getResources().getString(R.string.tips_file_mime_type_unknow);
                    break;
            }
            // The icon is set once here. onBindViewHolder never touches iconView, so it always
            // matches the view type this holder was created for.
            iconView.setImageResource(iconRes);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and size are read from the TextViews, so the detail screen gets exactly
                    // what the row shows. The icon resource and MIME label come from the
                    // constructor.
                    Intent intent = new Intent(context, FileDetailActivity.class);
                    intent.putExtra("fileIcon", iconRes);
                    intent.putExtra("fileName", detailNameView.getText().toString());
                    intent.putExtra("fileSize", detailSizeView.getText().toString());
                    intent.putExtra("fileUrl", fileUrl);
                    intent.putExtra("fileType", fileTypeName);
                    context.startActivity(intent);

                }
            });
        }
    }

    /**
     * Location row. lat, lng and channelId are stored at bind time and sent to the map screen on
     * tap.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private RelativeLayout detailLayout;
        private TextView addressView;
        private TextView addressDetailView;
        private double lat;
        private double lng;
        private String channelId;

        public LocationViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_location_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_location_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_location_time);
            addressView = (TextView) view.findViewById(R.id.multi_collection_location_detail_address);
            addressDetailView = (TextView) view.findViewById(R.id.multi_collection_location_detail_address_detail);
            detailLayout = (RelativeLayout) view.findViewById(R.id.multi_collection_location_detail_layout);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The coordinates, both address lines and the channel id travel as extras to
                    // MapDisplayAddressActivity.
                    Intent MapDisplay = new Intent(context, MapDisplayAddressActivity.class);
                    MapDisplay.putExtra("param_location_lat", lat);
                    MapDisplay.putExtra("param_location_lng", lng);
                    MapDisplay.putExtra("param_address_name", addressView.getText().toString());
                    MapDisplay.putExtra("param_address_detail", addressDetailView.getText().toString());
                    MapDisplay.putExtra("param_vchannel_id", channelId);
                    context.startActivity(MapDisplay);
                }
            });
        }
    }

    /**
     * Row for a shared personal card. It shows the card's avatar, name, first role and badge, and
     * a tap opens personalUrl through HybridRouter.
     */
    public class CarteViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView timeView;
        private ImageView detailHeadView;
        private TextView detailNameView;
        private TextView detailTeamView;
        private RelativeLayout detailLayout;
        private TextView detailRoleView;
        private String personalUrl;

        public CarteViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.multi_collection_carte_header);
            nameView = (TextView) view.findViewById(R.id.multi_collection_carte_name);
            timeView = (TextView) view.findViewById(R.id.multi_collection_carte_time);
            detailHeadView = (ImageView) view.findViewById(R.id.multi_collection_carte_detail_head);
            detailNameView = (TextView) view.findViewById(R.id.multi_collection_carte_detail_name);
            detailTeamView = (TextView) view.findViewById(R.id.multi_collection_carte_detail_team);
            detailLayout = (RelativeLayout) view.findViewById(R.id.multi_collection_carte_detail_layout);
            detailRoleView = (TextView) view.findViewById(R.id.multi_collection_carte_detail_role);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HybridRouter.open(context, personalUrl);
                }
            });
        }
    }
}
