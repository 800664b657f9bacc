/*
 * ListView adapter for POI search results. Each row shows the POI name and address, plus an icon
 * and a hint chosen by the POI's fetchType. Rows are recycled through a ViewHolder kept in the
 * view tag, and a null list makes the adapter report zero rows.
 */
package com.didi.map.sug.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.sug.R;
import com.didi.map.sug.business.data.POI;

import java.util.List;

public class SearchPOIListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference as passed in; the adapter keeps no copy.
	 */
	private List<POI> mPOIList;
	
	public SearchPOIListAdapter(Context context, List<POI> poiList) {
		this.mContext = context;
		this.mPOIList = poiList;
	} 
	
	@Override
	public int getCount() {
		return null != mPOIList ? mPOIList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != mPOIList ? mPOIList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves.
		return null != mPOIList ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// mPOIList is read without a null check; getCount returns 0 for a null list, so rows are
		// only requested when the list exists.
		POI poi = mPOIList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sug_search_poi_item_view, null);
			holder = new ViewHolder();
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.search_poi_txt_name);
			holder.mAddressTextView = (TextView) convertView.findViewById(R.id.search_poi_txt_address);
			holder.mIconImageView = (ImageView) convertView.findViewById(R.id.search_poi_iv_icon);
			holder.mHintTextView = (TextView) convertView.findViewById(R.id.search_poi_txt_hint);
			// Caching the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		holder.mNameTextView.setText(poi.poiName);
		// A null or empty address is cleared explicitly, so a recycled row does not keep the
		// previous POI's address.
		if (!TextUtils.isEmpty(poi.poiAddress)) {
			holder.mAddressTextView.setText(poi.poiAddress);
		} else {
			holder.mAddressTextView.setText("");
		}
		// History and recommended entries differ only in the icon drawable and the hint string.
		if (poi.fetchType == 257) { // 历史记录
			holder.mIconImageView.setVisibility(View.VISIBLE);
			holder.mIconImageView.setBackgroundResource(R.drawable.search_icon_history);
			holder.mHintTextView.setVisibility(View.VISIBLE);
			holder.mHintTextView.setText(R.string.search_hint_history);
		} else if (poi.fetchType == 258) { // 推荐地址
			holder.mIconImageView.setVisibility(View.VISIBLE);
			holder.mIconImageView.setBackgroundResource(R.drawable.search_icon_recommend);
			holder.mHintTextView.setVisibility(View.VISIBLE);
			holder.mHintTextView.setText(R.string.search_hint_reco);
		} else if (poi.fetchType == 259) {
			holder.mIconImageView.setVisibility(View.GONE);
			holder.mHintTextView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView mNameTextView;
		TextView mAddressTextView;
		ImageView mIconImageView;
		TextView mHintTextView;
	}

}
