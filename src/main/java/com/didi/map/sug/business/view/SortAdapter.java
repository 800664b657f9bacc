/*
 * City list adapter that groups rows by the first character of each CityIndex.groupName and
 * implements SectionIndexer with that character's code as the section number. letterLocMap records
 * where each section starts; it is built on construction and rebuilt by updateListView. getView
 * uses the two index methods to show the group header only on a section's first row.
 */
package com.didi.map.sug.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.map.sug.R;
import com.didi.map.sug.business.data.CityIndex;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityIndex> mCitylists = null;
	private Context mContext;
	/**
	 * Keys are char codes and values are first positions; for example, groups A, A, B give {65: 0,
	 * 66: 2}.
	 */
	private SparseIntArray letterLocMap = new SparseIntArray();

	public void updateListView(List<CityIndex> list) {
		// The field must be set before initLetterLocMap, because getItem reads the field rather
		// than the parameter; clearing first drops letters left from the old list.
		this.mCitylists = list;
		letterLocMap.clear();
		initLetterLocMap(mCitylists);
		notifyDataSetChanged();
	}

	public SortAdapter(Context mContext, List<CityIndex> list) {
		this.mContext = mContext;
		// Assign the list before indexing it, as in updateListView.
		this.mCitylists = list;
		initLetterLocMap(mCitylists);
	}

	@Override
	public int getCount() {
	    if (null == mCitylists) {
	        return 0;
	    }
		return mCitylists.size();
	}

	@Override
	public CityIndex getItem(int position) {
	    if (null != mCitylists && position >= 0 && position < mCitylists.size()) {
	        return mCitylists.get(position);
	    }
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sug_city_item, null);

			viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);
			viewHolder.cityLetter = (TextView) convertView
					.findViewById(R.id.city_letter);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CityIndex cityEntity = getItem(position);
		// A position out of range or a null entry leaves the row unbound.
		if (null == cityEntity) {
		    return convertView;
		}
		// A row is a group's first row when its section's first position equals its own position.
		// With groups A, A, B, position 1 looks up section 65, which maps to 0, so its header is
		// hidden.
		int section = getSectionForPosition(position);
		// 得到position在数据中的第一个元素
		int prePosi = getPositionForSection(section);

		// 是否第一个
		if (position == prePosi) {

			viewHolder.cityLetter.setVisibility(View.VISIBLE);

			viewHolder.cityLetter.setText(cityEntity.groupName);

		} else {
			viewHolder.cityLetter.setVisibility(View.GONE);
		}
		viewHolder.cityName.setText(cityEntity.cityName);

		return convertView;

	}

	final static class ViewHolder {
		TextView cityLetter;
		TextView cityName;
	}

	/**
	 * Reports whether the row at position starts a new group by comparing its first character with
	 * the row before it; position 0 always counts, and a missing or empty group name never does.
	 */
	private boolean isLetterLoction(final int position) {
		if (position == 0) {//first is true
			return true;
		}

		final CityIndex preItem = getItem(position);
		final CityIndex curItem = getItem(position - 1);
		if (null == preItem || null == curItem || TextUtils.isEmpty(preItem.groupName) || TextUtils.isEmpty(curItem.groupName)) {
			return false;
		}
		if (preItem.groupName.charAt(0) == curItem.groupName.charAt(0)) {
			return false;
		}
		return true;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		final CityIndex curItem = getItem(position);
		if (null == curItem || TextUtils.isEmpty(curItem.groupName)) {
			return 0;
		}
		return curItem.groupName.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		if (letterLocMap == null) {
			return -1;
		}
		// A section with no entry yields -1, so the header check in getView fails.
		return letterLocMap.get(section, -1);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 使用map保存index的索引，类似于O(1)
	 * @param mCitylists
	 */
	private void initLetterLocMap(final List<CityIndex> mCitylists) {
		if (mCitylists == null) {
		    return;
		}
		for (int index = 0; index < mCitylists.size(); index++) {
			if (isLetterLoction(index)) {
				final CityIndex curItem = getItem(index);
				if (null == curItem || TextUtils.isEmpty(curItem.groupName)) {
					continue;
				}
				// Groups must be contiguous: with A, B, A the later run overwrites the entry for
				// A, so it points at index 2.
				letterLocMap.put(curItem.groupName.charAt(0), index);
			}
		}
	}
}
