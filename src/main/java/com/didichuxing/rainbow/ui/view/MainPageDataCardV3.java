/*
 * A home-page card that shows up to two KPI tabs from MainPageInfoV3 and, under the selected tab,
 * a list of that KPI's metrics laid out three per row. bindData drops null entries, takes the
 * first two as the left and right tabs, and selects the left one through updateSelection.
 * updateSelection sets the tab texts, listeners and styles, then calls showKpi, which fills a
 * MetricAdapter and sizes the ListView to its full content. Taps on a metric value or on the
 * "more" link go to the ViewActionListener and are tracked through OmegaTracker with
 * selectedKpiName. bindData must run first, because it sets the activity the adapter inflates
 * with.
 */
package com.didichuxing.rainbow.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.MainPageInfoV3;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.utils.OmegaTracker;

import didi.com.dicommon.util.StringUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPageDataCardV3 extends LinearLayout {
    private Context context;
    @Bind(R.id.card_data)
    View mCardData;
    @Bind(R.id.title)
    View mTitle;
    /**
     * Set by bindData to the first and second non-null entries; rightKpi stays null when only one
     * entry exists.
     */
    private MainPageInfoV3.KpiData leftKpi = null;
    private MainPageInfoV3.KpiData rightKpi = null;
    @Bind(R.id.data_left_name)
    TextView mTitleLeft;
    @Bind(R.id.data_right_name)
    TextView mTitleRight;
    @Bind(R.id.list_data)
    ListView mListView;
    @Bind(R.id.tv_data_check_more)
    TextView mCheckMore;
    private MetricAdapter adapter;
    private ViewActionListener actionListener;
    /**
     * Name of the tab last styled as selected. It is sent with the "more" and metric click
     * tracking, and stays empty until a tab is selected.
     */
    private String selectedKpiName = "";
    /**
     * Gives MetricAdapter its LayoutInflater, so it must be non-null before showMetrics runs.
     */
    private Activity activity;

    public MainPageDataCardV3(Context context) {
        super(context);
        init(context);
    }

    public MainPageDataCardV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MainPageDataCardV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with a null root drops the layout root's layout_ attributes, and addView then
        // gives the root this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.main_page_data_card_v3, null);
        // Every @Bind field is filled here, so the views exist before bindData can use them.
        ButterKnife.bind(this, view);
        addView(view);
    }

    /**
     * data must be non-null because its list is read directly, and that list is changed in place.
     * Returns this so calls can be chained.
     */
    public MainPageDataCardV3 bindData(final ViewActionListener actionListener, MainPageInfoV3 data, Activity activity) {
        this.activity = activity;
        this.actionListener = actionListener;
        if (data.listKpiData != null && data.listKpiData.size() > 0) {
            //去除null元素
            data.listKpiData.removeAll(Collections.singleton(null));
            if (CollectionUtil.isEmpty(data.listKpiData)) {
                // If every entry was null, the card returns here and mCardData keeps whatever
                // visibility it had.
                return this;
            }
            mCardData.setVisibility(VISIBLE);
            leftKpi = data.listKpiData.get(0);
            if (data.listKpiData.size() > 1) {
                rightKpi = data.listKpiData.get(1);
            }
            // Passing mTitleLeft as sender selects the left tab without the tab-click tracking
            // that onLeftClick sends.
            updateSelection(data.listKpiData, mTitleLeft);
        } else {
            mCardData.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Each call resets both tab texts and listeners from dataList, then styles sender as selected.
     * The listeners capture dataList, so later taps reuse the same list.
     */
    private void updateSelection(List<MainPageInfoV3.KpiData> dataList, View sender) {
        // With a single KPI the right tab is hidden, so only the left tab can ever be tapped.
        mTitleRight.setVisibility(dataList.size() > 1 ? VISIBLE : GONE);
        if (dataList.size() >= 1 && leftKpi != null) {
            mTitleLeft.setText(leftKpi.kpiName);
            mTitleLeft.setOnClickListener((v) -> {
                onLeftClick(dataList, v);
            });
            showKpi(this.leftKpi);
        }

        if (dataList.size() >= 2 && rightKpi != null) {
            mTitleRight.setText(rightKpi.kpiName);
            mTitleRight.setOnClickListener((v) -> {
                onRightClick(dataList, v);
            });
        }

        // A sender that is neither tab, or whose KPI is null, only refreshes the texts and
        // listeners; styling and selectedKpiName are left as they were.
        if (sender == mTitleLeft && leftKpi != null) {
            if (dataList.size() >= 2) {
                // The split background that marks the selected side is applied only when two tabs
                // are shown.
                mTitle.setBackground(getResources().getDrawable(R.drawable.data_card_selected_l));
            }
            mTitleLeft.setTextColor(getResources().getColor(R.color.dataTitleBlue));
            mTitleLeft.setTypeface(Typeface.DEFAULT_BOLD);
            mTitleRight.setTextColor(getResources().getColor(R.color.dataTitleGray));
            mTitleRight.setTypeface(Typeface.DEFAULT);
            showKpi(leftKpi);
            selectedKpiName = leftKpi.kpiName;
        } else if (sender == mTitleRight && rightKpi != null) {
            if (dataList.size() >= 2) {
                // Tapping the right tab is tracked here. The left tab's tracking sits in
                // onLeftClick, so the initial selection from bindData is not tracked.
                OmegaTracker.trackHomeDataTabClick(rightKpi.kpiName);
                mTitle.setBackground(getResources().getDrawable(R.drawable.data_card_selected_r));
            }
            mTitleLeft.setTextColor(getResources().getColor(R.color.dataTitleGray));
            mTitleLeft.setTypeface(Typeface.DEFAULT);
            mTitleRight.setTextColor(getResources().getColor(R.color.dataTitleBlue));
            mTitleRight.setTypeface(Typeface.DEFAULT_BOLD);
            showKpi(rightKpi);
            selectedKpiName = rightKpi.kpiName;
        }
    }

    private void onLeftClick(List<MainPageInfoV3.KpiData> dataList, View v) {
        // Tracked only when two tabs exist, so tapping the only tab sends no event.
        if (dataList.size() >= 2 && leftKpi != null) {
            OmegaTracker.trackHomeDataTabClick(leftKpi.kpiName);
        }
        updateSelection(dataList, v);
    }

    private void onRightClick(List<MainPageInfoV3.KpiData> dataList, View v) {
        updateSelection(dataList, v);
    }

    /**
     * If kpi or kpi.kpi is null, the list and the "more" link keep their previous content.
     */
    private void showKpi(MainPageInfoV3.KpiData kpi) {
        if (kpi != null && kpi.kpi != null) {
            showMetrics(kpi.kpi.listMetric);
            if (StringUtil2.isEmpty(kpi.kpi.morePath)) {
                mCheckMore.setVisibility(GONE);
            } else {
                mCheckMore.setVisibility(VISIBLE);
                // The listener captures this kpi, so "more" opens the morePath of the KPI shown
                // when the listener was set.
                mCheckMore.setOnClickListener((v) -> onMoreClick(kpi, v));
            }

        }
    }

    private void onMoreClick(MainPageInfoV3.KpiData kpi, View v) {
        if (actionListener != null) {
            // Without a listener, nothing is opened and nothing is tracked.
            actionListener.onViewAction(v, kpi.kpi.morePath, "", null);
            OmegaTracker.trackHomeDataMoreClick(selectedKpiName);
        }
    }

    /**
     * A new adapter is built on every call. A null list returns early and leaves the previous rows
     * on screen.
     */
    private void showMetrics(List<MainPageInfoV3.Metric> metrics) {
        if (metrics == null) {
            return;
        }
        adapter = new MetricAdapter(activity);
        mListView.setAdapter(adapter);
        adapter.setMetrics(metrics);
        // Must follow setMetrics, because the height is computed from the adapter's row count.
        setListViewHeightBasedOnChildren(mListView);
    }

    /**
     * Makes the list exactly as tall as all its rows plus the dividers between them, so every row
     * shows without the list scrolling on its own.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        MetricAdapter listAdapter = (MetricAdapter) listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int adapterCount = listAdapter.getCount();

        for (int i = 0; i < adapterCount; i++) {
            // Passing null as convertView inflates a fresh row each time, only for measuring;
            // these rows are never attached.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED for both width and height, so each row
            // reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. With no rows,
        // Math.max keeps the divider count at 0 and the height becomes 0.
        params.height =
                totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    /**
     * The click is always tracked, but navigation happens only when a listener is set.
     */
    private void onMetricClick(View v, MainPageInfoV3.Metric metric) {
        OmegaTracker.trackHomeDataIndexClick(metric.key, metric.title, selectedKpiName);
        if (actionListener != null) {
            actionListener.onViewAction(v, metric.path, metric.omegaId, null);
        }
    }

    /**
     * One of the three slots in a row: the slot root plus its title, value and unit texts.
     */
    class MetricCell {
        View itemView;
        TextView title;
        TextView unit;
        TextView count;
    }

    /**
     * Holder for one inflated line. It is kept as the view's tag so a recycled view skips the
     * findViewById calls.
     */
    class MetricRow {
        MetricCell leftCell = new MetricCell();
        MetricCell midCell = new MetricCell();
        MetricCell rightCell = new MetricCell();

        MetricRow(View itemView) {
            leftCell.title = itemView.findViewById(R.id.tv_title_left);
            leftCell.count = itemView.findViewById(R.id.tv_count_left);
            leftCell.unit = itemView.findViewById(R.id.tv_unit_left);
            leftCell.itemView = itemView.findViewById(R.id.item_left);

            midCell.title = itemView.findViewById(R.id.tv_title_mid);
            midCell.count = itemView.findViewById(R.id.tv_count_mid);
            midCell.unit = itemView.findViewById(R.id.tv_unit_mid);
            midCell.itemView = itemView.findViewById(R.id.item_mid);

            rightCell.title = itemView.findViewById(R.id.tv_title_right);
            rightCell.count = itemView.findViewById(R.id.tv_count_right);
            rightCell.unit = itemView.findViewById(R.id.tv_unit_right);
            rightCell.itemView = itemView.findViewById(R.id.item_right);
        }

        /**
         * Only the value text gets a click listener; the title and unit are not clickable.
         */
        public void bindCell(MetricCell cell, MainPageInfoV3.Metric metric) {
            cell.title.setText(metric.title);
            cell.unit.setText(metric.unit);
            // When StringUtil2.isEmpty reports metric.data empty, the cell shows "--" in its
            // place.
            String data = "--";
            if (!StringUtil2.isEmpty(metric.data)) {
                data = metric.data;
            }
            cell.count.setText(data);

            cell.count.setOnClickListener((v) -> onCellClick(metric, v));
        }

        private void onCellClick(MainPageInfoV3.Metric metric, View v) {
            onMetricClick(v, metric);
        }
    }

    /**
     * Groups the metrics into rows of three, so every position passed to getView is a row number,
     * not a metric index.
     */
    private class MetricAdapter extends BaseAdapter {

        private List<MainPageInfoV3.Metric> metrics = new ArrayList<>();
        private LayoutInflater inflater;

        /**
         * Dereferences the Activity, so the card's activity must be set before an adapter is
         * built.
         */
        public MetricAdapter(Activity context) {
            inflater = context.getLayoutInflater();
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list
         * don't change the rows. A null argument clears the rows.
         */
        public void setMetrics(List<MainPageInfoV3.Metric> metrics) {
            if (metrics == null) {
                metrics = new ArrayList<>();

            }
            this.metrics.clear();
            this.metrics.addAll(metrics);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count is the metric count divided by three, rounded up. For example, 6 metrics
            // give 2 rows, 7 give 7 / 3 + 1 = 3 rows, and 0 give 0 rows.
            if (metrics.size() % 3 == 0) {
                return metrics.size() / 3;
            }
            return metrics.size() / 3 + 1;
        }

        @Override
        public Object getItem(int position) {
            return metrics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MetricRow row;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.main_page_data_line_v3, null);
                row = new MetricRow(convertView);
            } else {
                // A reused view carries the MetricRow tag that was set when it was first inflated.
                row = (MetricRow) convertView.getTag();
            }
            convertView.setTag(row);

            // 每行显示三个指标
            for (int i = 0; i < 3; i++) {
                // Example: with 7 metrics, row 2 uses index 6 for i = 0, and index 7 ends the
                // loop, so only the left cell is bound.
                int index = position * 3 + i;
                if (index >= metrics.size()) {
                    break;
                }
                MainPageInfoV3.Metric metric = metrics.get(index);
                MetricCell cell;
                // Because i is always below 3, i % 3 equals i: 0 maps to left, 1 to mid and 2 to
                // right.
                switch (i % 3) {
                    case 0:
                        cell = row.leftCell;
                        break;
                    case 1:
                        cell = row.midCell;
                        break;
                    case 2:
                    default:
                        cell = row.rightCell;
                        break;
                }
                // A null metric leaves that cell with whatever it showed before.
                if (metric != null) {
                    row.bindCell(cell, metric);
                }
            }
            return convertView;
        }
    }
}
