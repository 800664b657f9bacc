/*
 * Flattens lettered country sections into one ListView row sequence, where each section gives a
 * header row followed by its country rows. The position methods map a flat position to a section
 * and an index within it by walking the section sizes. They store results in sparse arrays keyed
 * by position or section. These caches, mCount and mSectionCount must be reset through
 * notifyDataSetChanged or notifyDataSetInvalidated whenever the sections change.
 * getSectionLetterIndex lets an index bar jump to a letter's header row.
 */
package com.didi.unifylogin.country;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

public class CountrySectionedAdapter extends BaseAdapter {
    /**
     * Both type ids must stay below VIEW_TYPE_COUNT because ListView uses them to choose recycled
     * rows, so headers and items never share a recycled view.
     */
    private static int HEADER_VIEW_TYPE = 1;
    private static int ITEM_VIEW_TYPE = 0;
    private static final int VIEW_TYPE_COUNT = 2;
    List<CountrySectionData> countrySections = new ArrayList<>();

    /**
     * The three caches map flat position to section, flat position to index within the section,
     * and section to country count. Entries stay valid only until the next notify call.
     */
    private SparseArray<Integer> mSectionCache;
    private SparseArray<Integer> mSectionPositionCache;
    private SparseArray<Integer> mSectionCountCache;
    private int mCount;
    private int mSectionCount;

    Context context;

    public CountrySectionedAdapter(List<CountrySectionData> countrySections, Context context) {
        mSectionCache = new SparseArray<>();
        mSectionPositionCache = new SparseArray<>();
        mSectionCountCache = new SparseArray<>();
        mCount = -1;
        mSectionCount = -1;
        this.countrySections = countrySections;
        this.context = context;
    }

    /**
     * Does not clear the caches, so call notifyDataSetChanged afterwards before the list reads
     * positions again.
     */
    public CountrySectionedAdapter setCountrySections(List<CountrySectionData> countrySections) {
        this.countrySections = countrySections;
        return this;
    }

    public int getCountForSection(int section) {
        return countrySections.get(section).countryRules.size();
    }

    /**
     * position is the index within the section, not the flat position. convertView may be recycled
     * from another row, so the check mark and divider visibility are set on every call.
     */
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.login_unify_view_country_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_country_name);
        ImageView selected = (ImageView) convertView.findViewById(R.id.iv_country_select);
        TextView code = (TextView) convertView.findViewById(R.id.area_code);

        CountrySectionData countrySectionData = countrySections.get(section);
        CountryListResponse.CountryRule countryRule = countrySectionData.countryRules.get(position);
        code.setText(countryRule.calling_code);
        name.setText(countryRule.name);
        selected.setVisibility(View.INVISIBLE);
        // The check mark goes on the row whose country_id matches CountryManager's default
        // country.
        if (CountryManager.getIns().getDefCountry().country_id == countryRule.country_id) {
            selected.setVisibility(View.VISIBLE);
        }
        View itemDiv = convertView.findViewById(R.id.item_divider);
        // The last row of a section hides its divider, so the next header follows without a line.
        if (countrySectionData.countryRules.size() - 1 == position) {
            itemDiv.setVisibility(View.GONE);
        } else {
            itemDiv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.login_unify_view_country_list_item_header, null);
        }

        CountrySectionData countrySectionData = countrySections.get(section);
        TextView letter = (TextView) convertView.findViewById(R.id.textItem);

        letter.setText(String.valueOf(countrySectionData.letter).toUpperCase());

        return convertView;
    }

    /**
     * Returns the flat position of the header for letter, matched case-insensitively, or -1 if no
     * section has that letter. Each skipped section adds its country count plus one for its
     * header. With sections A (3 countries) and B (2), "b" gives 3 + 1 = 4.
     */
    public int getSectionLetterIndex(String letter) {
        int position = 0;
        boolean find = false;
        for (CountrySectionData countrySectionData : countrySections) {
            if (TextUtils.equals(letter.toLowerCase(), String.valueOf(countrySectionData.letter).toLowerCase())) {
                find = true;
                break;
            } else {
                position = position + countrySectionData.countryRules.size() + 1;
            }
        }
        return  find ? position : -1;
    }

    public void notifyDataSetChanged() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Adds countries + 1 for each section. With sections of 3 and 2 countries this gives 4 + 3 =
     * 7, which stays cached until the next notify call.
     */
    @Override public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }

        int result = 0;
        for (int i = 0, length = internalGetSectionCount(); i < length; ++i) {
            result += internalGetCountForSection(i) + 1; // Add an extra for the sticky section
            // header.
        }
        return mCount = result;
    }

    @Override
    public final Object getItem(int position) {
        return countrySections.get(getSectionForPosition(position)).countryRules.get(getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // Header rows have no country, so their id is the flat position.
        if (isSectionHeader(position)) {
            return position;
        }

        CountryListResponse.CountryRule countryRule = countrySections.get(getSectionForPosition(position)).countryRules.get(getPositionInSectionForPosition(position));
        return countryRule != null ? countryRule.country_id : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Each section covers countries + 1 flat positions from its offset. With sizes 3 and 2,
     * positions 0-3 map to section 0 and 4-6 to section 1. A position past the end returns 0 and
     * is not cached.
     */
    public final int getSectionForPosition(int position) {
        Integer cached = mSectionCache.get(position);
        if (cached != null) {
            return cached;
        }

        int offset = 0;
        for (int i = 0, length = internalGetSectionCount(); i < length; ++i) {
            int size = internalGetCountForSection(i) + 1;
            if (position >= offset && position < (offset + size)) {
                mSectionCache.put(position, i);
                return i;
            }
            offset += size;
        }
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cached = mSectionPositionCache.get(position);
        if (cached != null) {
            return cached;
        }

        int offset = 0;
        for (int i = 0, length = internalGetSectionCount(); i < length; ++i) {
            int size = internalGetCountForSection(i) + 1;
            if (position >= offset && position < (offset + size)) {
                // Subtracting one skips the header, so a section's first country gets 0 and the
                // header itself gets -1. With sections of 3 and 2, position 5 has offset 4 and
                // gives 0.
                cached = position - offset - 1;
                mSectionPositionCache.put(position, cached);
                return cached;
            }
            offset += size;
        }
        return 0;
    }

    /**
     * True only when position equals the starting offset of some section; the loop returns false
     * as soon as the offset passes position. Unlike the other lookups, the result is not cached.
     */
    public final boolean isSectionHeader(int position) {
        int offset = 0;
        for (int i = 0, length = internalGetSectionCount(); i < length; ++i) {
            if (position == offset) {
                return true;
            } else if (position < offset) {
                return false;
            }

            offset += internalGetCountForSection(i) + 1;
        }
        return false;
    }

    /**
     * Reads the size from the list only on the first request for each section. Later calls return
     * the cached value, even if the list changed without a notify call.
     */
    private int internalGetCountForSection(int section) {
        Integer cached = mSectionCountCache.get(section);
        if (cached != null) {
            return cached;
        }

        int count = getCountForSection(section);
        mSectionCountCache.put(section, count);
        return count;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = countrySections.size();
        return mSectionCount;
    }
}
