/*
 * Binds RpcCity items into rows with group labels, match highlighting and roaming subtitles, and
 * serves the pinned header and letter index of the city list. Rows are grouped by each item's
 * group string: a label shows only on a group's first row, and the hot-city group gets a star
 * icon. Sections are derived from the first letter of the group, 1 to 26 for A to Z, 0 for the
 * star group and empty groups, and 27 for any other start. Scrolling hides the soft keyboard and
 * moves the pinned header.
 */
package com.sdk.address.city.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.BaseListAdapter;
import com.sdk.address.util.TextHelper;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<RpcCity>
        implements AbsListView.OnScrollListener,
        SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    // section for groups whose first letter is outside A-Z
    private static int otherSectionIndex = 27;

    public CityListAdapter(Context context,
                           List<RpcCity> cities, String filter,
                           boolean isShowAllCity) {
        super(context, cities, filter, isShowAllCity);
    }

    /**
     * The name is highlighted where it matches the filter only when the inherited selectable flag
     * is set.
     */
    @Override
    public void bindView(RpcCity city, int position, String filter) {
        TextView cityNameTextView = (TextView) getChildView(R.id.search_city_name);
        if (!TextUtils.isEmpty(filter) && selectable) {
            cityNameTextView.setText(TextHelper.highlightMatches(
                    selectedColor, city.name, filter));
        } else {
            cityNameTextView.setText(city.name);
        }

        TextView groupNameTextView = (TextView) getChildView(R.id.search_group);
        groupNameTextView.setText(city.group);

        TextView extraTextView = (TextView) getChildView(R.id.extra_city_country_name);
        // The subtitle is built the same way as in the fragment's current-city row, for example "A
        // B, C".
        if (city.isRoamingCity() && selectable) {
            String subTitle = city.country_name + " " + city.extra_city_name
                    + (TextUtils.isEmpty(city.extra_country_name)
                    ? "" : ", " + city.extra_country_name);
            if (!TextUtils.isEmpty(subTitle)) {
                extraTextView.setVisibility(View.VISIBLE);
                extraTextView.setText(subTitle);
            }
        } else {
            extraTextView.setVisibility(View.GONE);
        }

        // A group label shows on the first row and wherever the group differs from the previous
        // row, so items must arrive sorted by group for one label per group.
        if (position == 0 || !items.get(position - 1).group.equals(city.group)) {
            groupNameTextView.setVisibility(View.VISIBLE);
            if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star)
                    .equals(city.group)) {
                groupNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star),
                        null, null, null);
            } else {
                groupNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            groupNameTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll start, whether touch scroll or fling, hides the soft keyboard.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
    }

    // 0: no header, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // Past the end, or for items in the "$" group, no header is drawn.
        if (getCount() <= position || items.get(position).group.equals("$")) {
            return 0;
        }

        int section = getSectionForPosition(position);
        int nextSectionPosition = getSectionForPosition(position + 1);
        // Example: if position 5 is in "C" (section 3) and position 6 in "D" (section 4), state 2
        // lets the next header push this one up.
        if (section != nextSectionPosition) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (position < 0 || header == null) {
            return;
        }

        // Positions past the last item are ignored so the header is not bound to a missing city.
        if (items != null) {
            if (items.size() - 1 < position) {
                return;
            }
        }

        TextView headerTextView = header.findViewById(R.id.search_city_pinned_header);

        String group = items.get(position).group;
        if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(group)) {
            headerTextView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star),
                    null, null, null);
        } else {
            headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        headerTextView.setText(group);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (items == null || context == null) {
            return 0;
        } else {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // sectionIndex is compared as a character code, so 'C' (67) returns the first item
                // whose group starts with "C"; codes outside 'A' to 'Z' give 0, and no match gives
                // -1.
                if (sectionIndex > 'Z' || sectionIndex < 'A') {
                    return 0;
                }
                String group = items.get(i).group;
                // Empty groups and the hot-city group are skipped so a letter never jumps to the
                // hot cities.
                if (!TextUtils.isEmpty(group)
                        && !group.equals(context.getString(R.string.poi_one_address_search_hot_group_name_without_star))) {
                    if (group.toCharArray()[0] == sectionIndex) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions and empty groups fall into section 0, the same as the star group.
        if (null == items || items.size() <= position
                || TextUtils.isEmpty(items.get(position).group)) {
            return 0;
        }
        char c = items.get(position).group.toCharArray()[0];
        if (c >= 'A' && c <= 'Z') {
            // Example: group "C" gives 'C' - 'A' + 1 = 3, so letters map to 1 to 26.
            return c - 'A' + 1;
        } else {
            if (context.getResources().getString(R.string.poi_one_address_star).equals(items.get(position).group)) {
                return 0;
            } else {
                return otherSectionIndex;
            }
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
