/*
 * Builds a vertical side bar with one view per city group and turns touches on it into list jumps.
 * buildSectionTitles collapses runs of equal groups into titles, drawing the hot group as a star
 * image and the rest as 12sp text. dispatchTouchEvent maps the touch's y to a child, shows that
 * title in the hint view, and scrolls the PinnedHeaderListView to the matching section through a
 * SectionIndexer. setTextView, setListView and at least one built child are needed before the
 * first touch.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.DensityUtil2;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public class AlphabetIndexControllerWithHeaderView extends LinearLayout {
    private PinnedHeaderListView listView = null;
    private TextView hintView = null;
    private SectionIndexer sectionIndexer = null;
    private int selectedSection = -1;
    /**
     * Titles in side-bar order, cleared and rebuilt by each buildSectionTitles call.
     */
    private ArrayList<String> sectionTitles = new ArrayList<String>();
    private InputMethodManager inputMethodManager;

    /**
     * Width given to each side-bar child, 30dp.
     */
    private int sideBarWidth = DensityUtil2.dip2px(getContext(), 30);

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        initLayout();
        inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Centres children in a wrap-content vertical layout; both constructors call it before any
     * titles exist.
     */
    public void initLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(params);
    }

    public void setListView(PinnedHeaderListView listView) {
        this.listView = listView;
        // Taken straight from the adapter. When the list has headers it is left null, and the
        // fallback in dispatchTouchEvent unwraps a HeaderViewListAdapter instead.
        sectionIndexer = listView.getAdapter() instanceof SectionIndexer
                ? (SectionIndexer) listView.getAdapter() : null;
    }

    public void buildSectionTitles(ArrayList<RpcCity> cities) {
        sectionTitles.clear();

        RpcCity previousCity = null;
        // A title is taken at the first non-null city and whenever a city's group differs,
        // ignoring case, from the last one taken; null cities are skipped. For example, groups A,
        // a, B, A give the titles A, B, A.
        for (RpcCity city : cities) {
            if (previousCity == null && city != null) {
                sectionTitles.add(city.group);
                previousCity = city;
            } else if (previousCity != null && city != null && !previousCity.group.equalsIgnoreCase(city.group)) {
                sectionTitles.add(city.group);
                previousCity = city;
            }
        }

        // With no titles, the existing children are kept rather than cleared.
        if (CollectionUtils.isEmpty(sectionTitles)) {
            return;
        }

        removeAllViews();
        for (String sectionTitle : sectionTitles) {
            // The hot group, matched ignoring case against the starless name string, is drawn as
            // the star image instead of text.
            if (getContext().getString(R.string.poi_one_address_search_hot_group_name_without_star).equalsIgnoreCase(sectionTitle)) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(sideBarWidth, LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.poi_one_address_alpha_star);
                addView(imageView);
            } else {
                TextView view = new TextView(getContext());
                view.setLayoutParams(new LayoutParams(sideBarWidth, LayoutParams.WRAP_CONTENT));
                view.setGravity(Gravity.CENTER);
                view.setText(sectionTitle);
                view.setTextSize(12);
                addView(view);
            }
        }
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
        if (this.hintView != null) {
            this.hintView.setVisibility((View.GONE));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // remove keyboard
        if (inputMethodManager.isActive()) {
            // Uses the hint view's window token, so setTextView must have supplied a hint view.
            inputMethodManager.hideSoftInputFromWindow(hintView.getApplicationWindowToken(), 0);
        }

        int count = getChildCount();
        int position = 0;

        // Position 0 covers the first child's measured height, and the rest of the bar is split
        // into equal slots. With a star image first, the other count - 1 children share the
        // remaining height. For example, with height 600, first child 50 and 11 children, each
        // slot is 55, and y 160 gives (160 - 50) / 55 + 1 = 3. With text first, the whole height
        // is divided by count.
        View sectionView = getChildAt(0);
        int firstViewHeight = sectionView.getMeasuredHeight();
        if (event.getY() > firstViewHeight) {
            int viewNewHeight = 0;
            if (sectionView instanceof ImageView) {
                viewNewHeight = count > 1 ? (getMeasuredHeight() - firstViewHeight) / (count - 1)
                        : getMeasuredHeight();
            } else {
                viewNewHeight = getMeasuredHeight() / count;
            }
            position = ((int) event.getY() - firstViewHeight) / viewNewHeight + 1;
        }

        // Touches past the last slot, and actions other than down or move, hide the hint but still
        // consume the event.
        if (position >= 0 && position < count) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                this.hintView.setVisibility(VISIBLE);
                String sectionName;
                if (position == 0 && sectionView instanceof ImageView) {
                    // 星
                    sectionName = getResources().getString(R.string.poi_one_address_star);
                } else {
                    sectionName = ((TextView) getChildAt(position)).getText().toString();
                }
                // update hintView
                hintView.setText(sectionName);
                // If setListView found no SectionIndexer, the wrapped adapter is taken out of the
                // HeaderViewListAdapter and kept for later touches. With no list or adapter, the
                // hint is hidden and the touch is not consumed.
                if (sectionIndexer == null) {
                    if (listView == null || listView.getAdapter() == null) {
                        hintView.setVisibility(View.INVISIBLE);
                        return false;
                    }
                    sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter())
                            .getWrappedAdapter();
                }

                // The title's first character code is used as the section index, so the indexer is
                // queried by letter.
                int itemPosition = sectionIndexer.getPositionForSection(sectionName.toCharArray()[0]);

                // If the letter has no rows, later letters are tried in turn; once the next code
                // would pass the upper bound, the fallback section is queried once. For example,
                // "X" tries "Y", then "Z", then the fallback. A final -1 hides the hint and leaves
                // the touch unconsumed.
                if (itemPosition == -1) {
                    int i = 0;
                    // look for the next section; past 'Z' fall back to '#'
                    for (i = 1; ; i++) {
                        if (sectionName.toCharArray()[0] + i > 90) {
                            // A-Z的ASC码值：65-90
                            itemPosition = sectionIndexer.getPositionForSection(35);
                            break;
                        }
                        itemPosition = sectionIndexer.getPositionForSection(sectionName.toCharArray()[0]
                                + i);
                        if (itemPosition != -1) {
                            break;
                        }
                    }

                    if (itemPosition == -1) {
                        hintView.setVisibility(View.INVISIBLE);
                        return false;
                    } else {
                        listView.setSelection(itemPosition);
                        return true;
                    }
                } else {
                    // A direct hit is stored in selectedSection and used only if it lies inside
                    // the list's item count; otherwise the touch is not consumed.
                    selectedSection = itemPosition;
                    if (this.selectedSection >= 0
                            && this.selectedSection < listView.getCount()) {
                        listView.setSelection(this.selectedSection);
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                this.hintView.setVisibility(View.INVISIBLE);
                return true;
            }

        } else {
            this.hintView.setVisibility(View.INVISIBLE);
            return true;
        }

    }
}
