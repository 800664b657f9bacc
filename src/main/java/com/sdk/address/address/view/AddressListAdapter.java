/*
 * Binds a list of RpcPoi results to rows of a list view, inflating one row layout and caching its
 * subviews in a ViewHolder stored in the row's tag. setData keeps the list, the search flag and
 * the tracking parameter, and getView hands all three back through OnItemClickListener when a row
 * or one of its sub-POIs is tapped. The name width is capped twice: first with fixed widths worked
 * out from the screen in the constructor, then again after the title layout is laid out, from the
 * widths it actually measured. Acting as a scroll listener, it hides the soft keyboard as soon as
 * scrolling starts.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.address.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.DensityUtil2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener {

    /**
     * Constructor context, used for dp conversion and the keyboard service; getView uses the
     * parent's context for inflating rows and for Glide.
     */
    private final Context context;
    private ArrayList<RpcPoi> poiList;
    /**
     * Passed unchanged with every click so the listener can attach it to the chosen POI.
     */
    private RpcRecSug.TrackParameterForChild trackParameter;
    private boolean fromSearch;
    private OnItemClickListener itemClickListener;

    /**
     * 10dp in pixels, added to the tag width when the final name width is measured.
     */
    private int itemMargin = 0;
    /**
     * When false, the drop-off entrance is never shown, whatever the POI says.
     */
    private boolean enableDropOff = true;
    /**
     * Screen width minus 78dp; for example, a 1080px screen at density 3 gives 1080 - 234 = 846px.
     * dropOffNameWidth then takes another 120dp (360px) off, giving 486px.
     */
    private int maxNameWidth = 0;
    private int dropOffNameWidth = 0;

    /**
     * mainIndex is the row position; subIndex is -1 when the row itself was tapped and the sub-POI
     * index otherwise.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean fromSearch,
                         RpcPoi poi,
                         RpcRecSug.TrackParameterForChild trackParameter,
                         int mainIndex,
                         int subIndex);
    }

    public AddressListAdapter(Context context, boolean enableDropOff) {
        this.enableDropOff = enableDropOff;
        this.context = context;
        itemMargin = DensityUtil2.dip2px(context, 10);
        maxNameWidth = PoiConfirmCommonUtil.getScreenWidth(this.context)
                        - DensityUtil2.dip2px(this.context, 78);
        dropOffNameWidth = maxNameWidth - DensityUtil2.dip2px(this.context, 120);
    }

    /**
     * Keeps the given list itself rather than a copy and does not notify the list view, so a
     * refresh depends on the caller calling notifyDataSetChanged.
     */
    public void setData(boolean fromSearch,
                        ArrayList<RpcPoi> pois,
                        RpcRecSug.TrackParameterForChild trackParameter) {
        this.fromSearch = fromSearch;
        this.poiList = pois;
        this.trackParameter = trackParameter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Recycled rows keep their views and listeners, so every branch below sets both the shown and
     * the hidden state. Otherwise a value from an earlier POI would stay on the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.poi_one_address_address_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.sug_icon);
            holder.titleLayout = convertView.findViewById(R.id.layout_title);
            holder.nameView = convertView.findViewById(R.id.sug_name);
            holder.districtView = convertView.findViewById(R.id.sug_district);
            holder.addressView = convertView.findViewById(R.id.sug_addr);
            holder.tagView = convertView.findViewById(R.id.cf_tag);
            holder.distanceView = convertView.findViewById(R.id.sug_distance);
            holder.subPoiView = convertView.findViewById(R.id.view_subpoi);
            holder.sweepView = convertView.findViewById(R.id.sweep_view);
            holder.dropOffLayout = convertView.findViewById(R.id.drop_poi_entrance_layout);
            holder.dropOffTextView = convertView.findViewById(R.id.drop_poi_entrance_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RpcPoi poi = getPoi(position);
        holder.nameView.setText(poi.base_info.displayname);
        String tagName;
        String tagTextColor = "";
        String tagBackgroundColor = "";
        // Only the first tag is shown. A malformed color is ignored, or replaced by the default
        // background, and the background cast assumes the layout gives tagView a GradientDrawable.
        if (poi.base_info.poi_tag != null && poi.base_info.poi_tag.size() > 0) {
            RpcPoiBaseInfoTag tagBean = poi.base_info.poi_tag.get(0);
            tagName = poi.base_info.poi_tag.get(0).name;
            tagTextColor = tagBean.contentColor;
            tagBackgroundColor = tagBean.backgroundColor;
            holder.tagView.setText(tagName);
            if (!TextUtils.isEmpty(tagTextColor)) {
                try {
                    holder.tagView.setTextColor(Color.parseColor(tagTextColor));
                } catch (IllegalArgumentException e) {
                    // keep the current text color
                }
            }

            if (!TextUtils.isEmpty(tagBackgroundColor)) {
                try {
                    ((GradientDrawable) holder.tagView.getBackground().mutate())
                            .setColor(Color.parseColor(tagBackgroundColor));
                } catch (IllegalArgumentException e) {
                    ((GradientDrawable) holder.tagView.getBackground().mutate())
                            .setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                }
            } else {//背景异常，设置默认背景
                ((GradientDrawable) holder.tagView.getBackground().mutate())
                        .setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
            }
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Without extend_info any pending load is cleared and the default icon is shown.
        if (null != poi.extend_info) {
            // The thumbtack serves as both placeholder and error image, so the default icon shows
            // while the logo loads and when the URL fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.poi_one_address_thumbtack);
            options.error(R.drawable.poi_one_address_thumbtack);
            Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(options)
                .load(poi.extend_info.pre_logo_url)
                .into(holder.icon);
        } else {
            Glide.with(context.getApplicationContext()).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.poi_one_address_thumbtack);
        }

        RpcPoiExtendInfo extendInfo = poi.extend_info;
        // The row is not expandable, so a tap on the sweep view counts as a plain row click.
        holder.sweepView.setExpandable(false);
        // A new listener is made on each bind so it captures this row's poi and position rather
        // than those of the POI the recycled view showed before.
        holder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(fromSearch, poi, trackParameter, position, -1);
                }
            }
        });

        if (null != poi.extend_info
                && !TextUtils.isEmpty(poi.extend_info.business_district)) {
            holder.districtView.setText(poi.extend_info.business_district);
            // The 6dp right padding separates the district from the text after it only when there
            // is a district; otherwise the padding is zero.
            holder.districtView.setPadding(0, 0, DensityUtil2.dip2px(this.context, 6), 0);
        } else {
            holder.districtView.setText("");
            holder.districtView.setPadding(0, 0, 0, 0);
        }

        List<AddressAttribute> addressAttributes = null;
        if (null != poi.extend_info) {
            addressAttributes = poi.extend_info.address_attribute;
        }
        String address = poi.base_info.address;
        // Each attribute colors the range [location, location + length). For example, location 3
        // and length 4 color characters 3 to 6. A bad color string or an out-of-range span throws,
        // and the address then falls back to plain text, dropping every span, including those
        // already set.
        if (null != addressAttributes && !addressAttributes.isEmpty()) {
            SpannableString spannableString = new SpannableString(address);
            try {
                for (AddressAttribute temp : addressAttributes) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(temp.color));
                    spannableString.setSpan(span, temp.location, temp.location + temp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.addressView.setText(spannableString);
            } catch (Exception e) {
                holder.addressView.setText(address);
            }
        } else {
            holder.addressView.setText(address);
        }

        // Distance is hidden when there is no extend info or no distance, or when both the
        // district and the address are empty.
        if (null == extendInfo
                || TextUtils.isEmpty(poi.extend_info.distance)
                || (TextUtils.isEmpty(poi.extend_info.business_district)
                && TextUtils.isEmpty(address))) {
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(poi.extend_info.distance);
        }

        // The sub-POI callback reports the tapped sub-POI under this row's position, so the
        // listener can tell which parent it came from.
        holder.subPoiView.setData(poi.sub_poi_list);
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(RpcPoi subPoi, int subPoiIndex) {
                if (null != itemClickListener) {
                    // Writes fullname into displayname on the sub-POI object itself, so the
                    // listener, and any later bind of the same data, sees the full name. An empty
                    // fullname leaves displayname as it was.
                    if (subPoi != null && !TextUtils.isEmpty(subPoi.base_info.fullname)) {
                        subPoi.base_info.displayname = subPoi.base_info.fullname;
                    }
                    itemClickListener.onItemClick(fromSearch, subPoi, trackParameter, position, subPoiIndex);
                }
            }
        });

        //判断是否展示右侧起终点指示
        if (enableDropOff
                && poi.extend_info != null
                && poi.extend_info.enableEnterConfirmDropOffPage == 1
                && !TextUtils.isEmpty(poi.extend_info.drop_Off_right_side_desc)) {

            holder.dropOffLayout.setVisibility(View.VISIBLE);
            holder.dropOffTextView.setText(poi.extend_info.drop_Off_right_side_desc);
            holder.nameView.setMaxWidth(dropOffNameWidth);
        } else {
            holder.nameView.setMaxWidth(this.maxNameWidth);
            holder.dropOffLayout.setVisibility(View.GONE);
        }

        // Runs after the fixed cap above and replaces it once the title has been laid out.
        updateNameMaxWidth(holder);
        return convertView;
    }

    // 布局完成后按实际宽度重新设置名称最大宽度
    private void updateNameMaxWidth(final ViewHolder holder) {
        // The listener removes itself on its first call, so each bind adds only a one-shot
        // listener and listeners do not pile up on recycled rows.
        holder.titleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.titleLayout.removeOnLayoutChangeListener(this);
                holder.nameView.setMaxWidth(holder.getMaxNameWidth());
            }
        });
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(this.poiList);
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not follow a POI when setData replaces or reorders
        // the list.
        return position;
    }

    /**
     * Returns null when CollectionUtils reports the list empty; otherwise it indexes directly, so
     * an out-of-range position throws.
     */
    public RpcPoi getPoi(int position) {
        RpcPoi poi = null;
        if (!CollectionUtils.isEmpty(this.poiList)) {
            poi = poiList.get(position);
        }
        return poi;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether a touch scroll or a fling, hides the keyboard using
        // the list's window token.
        if (SCROLL_STATE_IDLE != scrollState) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * An inner class rather than a static one, so that getMaxNameWidth can read the adapter's
     * itemMargin.
     */
    private class ViewHolder {
        public ImageView icon;
        public ViewGroup titleLayout;
        public TextView nameView;
        public TextView districtView;
        public TextView addressView;
        public SweepView sweepView;
        public TextView tagView;
        public TextView distanceView;
        public SubPoiView subPoiView;
        public ViewGroup dropOffLayout;
        public TextView dropOffTextView;

        /**
         * Space left for the name: title width minus the measured drop-off text and the tag width
         * plus a 10dp margin. A GONE view counts as 0 and adds only the margin.
         */
        public int getMaxNameWidth() {
            int rightSideWidth = this.dropOffLayout.getVisibility() == View.GONE
                    ? 0 : this.dropOffTextView.getMeasuredWidth();
            int tagWidth = (tagView.getVisibility() == View.GONE ? 0 : tagView.getWidth()) + itemMargin;
            // Example: a title 900px wide, drop-off text measured at 200px, a tag 120px wide and a
            // 30px margin give 900 - 200 - (120 + 30) = 550px.
            return this.titleLayout.getWidth()
                    - rightSideWidth
                    - tagWidth;
        }
    }
}
