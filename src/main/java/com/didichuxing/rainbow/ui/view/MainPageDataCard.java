/*
 * Shows a card of up to three KPI tabs from a MainPageInfo. The selected KPI's first metric
 * appears in a fixed item row, and the rest appear in a list laid out two per row. setData drops
 * null KPIs, stores the first three in kpiLeft, kpiRight and kpiPlus, and calls renderTabs with
 * the left tab selected. renderTabs styles the tabs according to how many KPIs there are, then
 * calls renderKpi for the selected one, which fills the item row, rebuilds the list adapter and
 * wires the more link. Tab, metric and more clicks end in openUrl, which hands the path to
 * HybridRouter.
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

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.MainPageInfo;
import com.didichuxing.rainbow.model.MainPageInfo.KpiData;
import com.didichuxing.rainbow.model.MainPageInfo.Metric;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.OmegaTracker;

import didi.com.dicommon.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class MainPageDataCard extends LinearLayout {
    /**
     * Kept from init for HybridRouter.open and for inflating list rows in MetricAdapter.getView.
     */
    private Context context;

    @Bind(R.id.card_data)
    View mCardData;

    /**
     * Holds every metric after the first, two per row; its height is fixed after each new adapter.
     */
    @Bind(R.id.list_data)
    ListView mListView;

    @Bind(R.id.data_left_name)
    TextView mTitleLeft;

    @Bind(R.id.data_left_indicator)
    TextView mTitleLeftIndicator;

    @Bind(R.id.data_right_name_container)
    View mTitleRightContainer;

    @Bind(R.id.data_right_name)
    TextView mTitleRight;

    @Bind(R.id.data_right_indicator)
    TextView mTitleRightIndicator;

    @Bind(R.id.data_plus_name)
    TextView mTitlePlus;

    @Bind(R.id.data_plus_indicator)
    TextView mTitlePlusIndicator;

    @Bind(R.id.data_plus_name_container)
    View mTitlePlusContainer;

    @Bind(R.id.tv_data_check_more)
    TextView mCheckMore;

    /**
     * Row for the selected KPI's first metric; renderMetrics replaces its click listener on each
     * call.
     */
    @Bind(R.id.data_item1)
    View mItem1;

    @Bind(R.id.tv_item1_title)
    TextView mItem1Title;

    @Bind(R.id.tv_item1_count)
    TextView mItem1Count;

    @Bind(R.id.tv_item1_unit)
    TextView mItem1Unit;

    /**
     * Every constructor ends in init, so the card content exists however the view is created.
     */
    public MainPageDataCard(Context context) {
        super(context);
        init(context);
    }

    public MainPageDataCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainPageDataCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MainPageDataCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        // With a null root, the layout root's own layout attributes are not applied; addView below
        // adds it with this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.card_main_page_data, null);

        // Fills the @Bind fields from the inflated tree; setData and every render step read them.
        ButterKnife.bind(this, view);

        addView(view);

    }

    /**
     * These are set on every call from the non-null entries of the list, in order, so a tab never
     * shows data from an earlier call.
     */
    private KpiData kpiLeft = null;
    private KpiData kpiRight = null;
    private KpiData kpiPlus;
    private MetricAdapter adapter;
    /**
     * setData sets this before any rendering, because setupList passes it to MetricAdapter, which
     * takes its inflater from it.
     */
    private Activity activity;

    // set datas
    public void setData(MainPageInfo info, Activity activity) {

        // Copies only the non-null KPIs into a new list, so the tab count ignores null entries,
        // and a null listKpiData gives an empty list. For example, [A, null, B] becomes [A, B]:
        // kpiLeft is A, kpiRight is B, kpiPlus is null and two tabs are shown. info itself must
        // not be null.
        this.activity = activity;

        List<KpiData> kpis = new ArrayList<>();
        if (info.listKpiData != null) {
            for (KpiData kpi : info.listKpiData) {
                if (kpi != null) kpis.add(kpi);
            }
        }

        if (kpis.size() > 0) {

            mCardData.setVisibility(View.VISIBLE);

            kpiLeft = kpis.get(0);
            kpiRight = kpis.size() > 1 ? kpis.get(1) : null;
            kpiPlus = kpis.size() > 2 ? kpis.get(2) : null;

            // The tabs are selected by list size; entries beyond the third are not shown.
            renderTabs(kpis, mTitleLeft);

        } else {
            // With no KPIs the card is hidden, and the tabs, item row and list keep whatever they
            // showed before.
            mCardData.setVisibility(View.GONE);
        }

    }

    /**
     * Lays out one, two or three tabs according to dataList size, marks the tab equal to selected
     * and renders its KPI. It also reattaches each tab's click listener with the same dataList, so
     * every tab click comes back here through onTabSelected. In the multi-tab branches, a selected
     * view that matches no visible tab changes only texts, listeners and visibility.
     */
    private void renderTabs(List<KpiData> dataList, View selected) {

        // With one KPI, the only tab is always plain bold black with no indicator, whatever
        // selected is, and both other tab containers are hidden.
        if (dataList.size() == 1) {

            mTitleLeft.setText(kpiLeft.kpiName);
            mTitleLeft.setTextColor(getResources().getColor(R.color.black));
            mTitleLeft.setTypeface(Typeface.DEFAULT_BOLD);
            mTitleLeftIndicator.setVisibility(GONE);
            mTitleRightContainer.setVisibility(GONE);
            mTitlePlusContainer.setVisibility(GONE);
            mTitleLeft.setOnClickListener(view -> {
                onSingleTabClick(dataList, view);
            });

            renderKpi(kpiLeft);


        } else if (dataList.size() == 2) {

            // Null entries are dropped before the tabs are rendered, so both fields are set here.
            mTitleLeft.setText(kpiLeft.kpiName);
            mTitleRight.setText(kpiRight.kpiName);

            mTitleLeft.setOnClickListener(view -> onTwoTabLeftClick(dataList, view));
            mTitleRight.setOnClickListener(view -> onTwoTabRightClick(dataList, view));

            // Visibility is set explicitly because an earlier one-tab render hides the right
            // container.
            mTitleRightContainer.setVisibility(VISIBLE);
            mTitleRight.setVisibility(VISIBLE);
            mTitlePlusContainer.setVisibility(GONE);

            // The selected tab gets orange bold text and its indicator, and the others get black
            // regular text with none; the plus tab is reset too, even though its container is
            // hidden.
            if (selected == mTitleLeft) {

                mTitleLeft.setTextColor(getResources().getColor(R.color.orangeText));
                mTitleLeft.setTypeface(Typeface.DEFAULT_BOLD);
                mTitleLeftIndicator.setVisibility(VISIBLE);

                mTitleRight.setTextColor(getResources().getColor(R.color.black));
                mTitleRight.setTypeface(Typeface.DEFAULT);
                mTitleRightIndicator.setVisibility(GONE);

                mTitlePlus.setTextColor(getResources().getColor(R.color.black));
                mTitlePlus.setTypeface(Typeface.DEFAULT);
                mTitlePlusIndicator.setVisibility(GONE);

                renderKpi(kpiLeft);

            } else if (selected == mTitleRight) {

                mTitleLeft.setTextColor(getResources().getColor(R.color.black));
                mTitleLeft.setTypeface(Typeface.DEFAULT);
                mTitleLeftIndicator.setVisibility(GONE);

                mTitleRight.setTextColor(getResources().getColor(R.color.orangeText));
                mTitleRightIndicator.setVisibility(VISIBLE);
                mTitleRight.setTypeface(Typeface.DEFAULT_BOLD);

                mTitlePlus.setTextColor(getResources().getColor(R.color.black));
                mTitlePlus.setTypeface(Typeface.DEFAULT);
                mTitlePlusIndicator.setVisibility(GONE);

                renderKpi(kpiRight);

            }

        } else if (dataList.size() >= 3) {

            // kpiPlus is non-null here because setData fills it whenever more than two non-null
            // KPIs remain.
            mTitleLeft.setText(kpiLeft.kpiName);
            mTitleRight.setText(kpiRight.kpiName);
            mTitlePlus.setText(kpiPlus.kpiName);

            mTitleLeft.setOnClickListener(view -> onThreeTabLeftClick(dataList, view));
            mTitleRight.setOnClickListener(view -> onThreeTabRightClick(dataList, view));
            mTitlePlus.setOnClickListener(view -> onThreeTabPlusClick(dataList, view));

            // Undoes the GONE that a one-tab or two-tab render left on these containers.
            mTitleRightContainer.setVisibility(VISIBLE);
            mTitleRight.setVisibility(VISIBLE);
            mTitlePlusContainer.setVisibility(VISIBLE);
            mTitlePlus.setVisibility(VISIBLE);

            if (selected == mTitleLeft) {

                mTitleLeft.setTextColor(getResources().getColor(R.color.orangeText));
                mTitleLeft.setTypeface(Typeface.DEFAULT_BOLD);
                mTitleLeftIndicator.setVisibility(VISIBLE);

                mTitleRight.setTextColor(getResources().getColor(R.color.black));
                mTitleRight.setTypeface(Typeface.DEFAULT);
                mTitleRightIndicator.setVisibility(GONE);

                mTitlePlus.setTextColor(getResources().getColor(R.color.black));
                mTitlePlus.setTypeface(Typeface.DEFAULT);
                mTitlePlusIndicator.setVisibility(GONE);

                renderKpi(kpiLeft);

            } else if (selected == mTitleRight) {

                mTitleLeft.setTextColor(getResources().getColor(R.color.black));
                mTitleLeft.setTypeface(Typeface.DEFAULT);
                mTitleLeftIndicator.setVisibility(GONE);

                mTitleRight.setTextColor(getResources().getColor(R.color.orangeText));
                mTitleRightIndicator.setVisibility(VISIBLE);
                mTitleRight.setTypeface(Typeface.DEFAULT_BOLD);

                mTitlePlus.setTextColor(getResources().getColor(R.color.black));
                mTitlePlus.setTypeface(Typeface.DEFAULT);
                mTitlePlusIndicator.setVisibility(GONE);

                renderKpi(kpiRight);

            } else if (selected == mTitlePlus) {

                mTitleLeft.setTextColor(getResources().getColor(R.color.black));
                mTitleLeft.setTypeface(Typeface.DEFAULT);
                mTitleLeftIndicator.setVisibility(GONE);

                mTitleRight.setTextColor(getResources().getColor(R.color.black));
                mTitleRight.setTypeface(Typeface.DEFAULT);
                mTitleRightIndicator.setVisibility(GONE);

                mTitlePlus.setTextColor(getResources().getColor(R.color.orangeText));
                mTitlePlus.setTypeface(Typeface.DEFAULT);
                mTitlePlusIndicator.setVisibility(VISIBLE);

                renderKpi(kpiPlus);

            }

        }

    }

    /**
     * All six click handlers forward to onTabSelected, passing the clicked tab as the selection.
     */
    private void onSingleTabClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    private void onTwoTabLeftClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    private void onTwoTabRightClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    private void onThreeTabLeftClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    private void onThreeTabRightClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    private void onThreeTabPlusClick(List<KpiData> dataList, View view) {
        onTabSelected(dataList, view);
    }

    /**
     * Does nothing when the KPI or its kpi payload is null, so the previous metrics stay on
     * screen. Otherwise the first metric goes to the item row and the rest go to the list, and the
     * more link shows only when morePath is not empty.
     */
    private void renderKpi(KpiData kpiLeft) {
        if (kpiLeft == null || kpiLeft.kpi == null) return;
        renderMetrics(kpiLeft.kpi.listMetric);
        setupList(kpiLeft.kpi.listMetric);

        if (StringUtil2.isEmpty(kpiLeft.kpi.morePath)) {
            mCheckMore.setVisibility(GONE);
        } else {
            mCheckMore.setVisibility(VISIBLE);
            // The lambda captures this KPI, so the more link opens the path of the last rendered
            // tab.
            mCheckMore.setOnClickListener(view -> openMorePath(kpiLeft, view));
        }

    }

    private void openMorePath(KpiData kpi, View view) {
        openUrl(kpi.kpi.morePath, null, false);
    }

    /**
     * Left and right tab clicks send that KPI's omegaId to OmegaTracker before re-rendering; a
     * third-tab click re-renders without an event here.
     */
    private void onTabSelected(List<KpiData> dataList, View view) {

        if (view == mTitleLeft) {
            OmegaTracker.trackCustomEvent(kpiLeft.omegaId);
        } else if (view == mTitleRight) {
            OmegaTracker.trackCustomEvent(kpiRight.omegaId);
        }

        renderTabs(dataList, view);
    }

    /**
     * A null list leaves the item row unchanged. An empty list or a null first entry blanks the
     * three texts and attaches a listener that finds no metric to open.
     */
    private void renderMetrics(List<Metric> metrics) {
        if (metrics == null) return;
        if (metrics.size() > 0 && metrics.get(0) != null) {
            mItem1Title.setText(metrics.get(0).title);
            mItem1Count.setText(metrics.get(0).data);
            mItem1Unit.setText(metrics.get(0).unit);
            mItem1.setOnClickListener(view -> onItem1Click(metrics, view));
        } else {
            mItem1Title.setText("");
            mItem1Count.setText("");
            mItem1Unit.setText("");
            mItem1.setOnClickListener(view -> onItem1EmptyClick(metrics, view));
        }
    }

    private void onItem1Click(List<Metric> metrics, View view) {
        openMetric(metrics.get(0));
    }

    private void onItem1EmptyClick(List<Metric> metrics, View view) {
        // the first metric is missing here, so there is nothing to open
        if (metrics.isEmpty() || metrics.get(0) == null) return;
        openMetric(metrics.get(0));
    }

    private void setupList(List<Metric> metrics) {
        if (metrics == null) return;
        List<Metric> list = new ArrayList<>();
        list.addAll(metrics);
        // renderMetrics already shows entry 0, so the list gets a copy without it; six metrics
        // leave five, which form three rows. Copying also leaves the KPI's own list unchanged.
        if (metrics.size() > 0) list.remove(0);
        // A new adapter is made on each call, and activity must already be set by setData.
        adapter = new MetricAdapter(activity);
        mListView.setAdapter(adapter);
        adapter.setMetrics(list);
        // Runs after setMetrics so the height is measured from the new rows.
        setListViewHeightBasedOnChildren(mListView);
    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast requires the ListView's adapter to be a MetricAdapter; any other adapter type
        // throws ClassCastException.
        MetricAdapter listAdapter = (MetricAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED, so each row reports its unconstrained height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A divider goes between each pair of rows. For example, three rows of 100 px with a 2 px
        // divider give 304 px. With zero rows no divider is added.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // Setting the params again makes the ListView lay out at the fixed height, tall enough for
        // every row.
        listView.setLayoutParams(params);
    }

    /**
     * The omegaId event is logged even for an empty path, since openUrl only skips the navigation.
     */
    private void openMetric(Metric mtc) {
        OmegaTracker.trackCustomEvent(mtc.omegaId);
        openUrl(mtc.path, null, false);
    }

    /**
     * An empty url does nothing. Otherwise any exception from HybridRouter.open is caught and
     * logged through Logger2, so a failing route does not reach the click handler.
     */
    private void openUrl(String url, View sharedView, boolean share2web) {
        if (!StringUtil2.isEmpty(url)) {
            try {
                HybridRouter.open(context, url);
            } catch (Exception exp) {
                Logger2.logError(exp.toString());
            }

        }
    }

    /**
     * Caches the child lookups of one two-cell list row; getView stores it as the row's tag and
     * reads it back when the row is recycled.
     */
    class ViewHolder {
        View itemLeft;
        TextView titleLeft;
        TextView countLeft;
        TextView unitLeft;

        View itemRight;
        TextView titleRight;
        TextView countRight;
        TextView unitRight;
    }

    /**
     * Presents the metric list as rows of two, where row p shows entries 2p and 2p+1.
     */
    private class MetricAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Owned list: setMetrics clears and refills it instead of keeping the caller's list.
         */
        private List<Metric> metrics = new ArrayList<>();

        public MetricAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        public void setMetrics(List<Metric> metrics) {
            // A null argument empties the rows; notifyDataSetChanged then lets the ListView
            // redraw.
            List<Metric> nl = metrics == null ? new ArrayList<Metric>() : metrics;
            this.metrics.clear();
            this.metrics.addAll(nl);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rounds up: five metrics give 5 / 2 + 5 % 2 = 3 rows, and zero metrics give 0.
            return metrics.size() / 2 + metrics.size() % 2;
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
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.main_page_data_item, null);
                holder = new ViewHolder();

                holder.titleLeft = (TextView) view.findViewById(R.id.tv_title_left);
                holder.countLeft = (TextView) view.findViewById(R.id.tv_count_left);
                holder.unitLeft = (TextView) view.findViewById(R.id.tv_unit_left);
                holder.itemLeft = view.findViewById(R.id.item_left);

                holder.titleRight = (TextView) view.findViewById(R.id.tv_title_right);
                holder.countRight = (TextView) view.findViewById(R.id.tv_count_right);
                holder.unitRight = (TextView) view.findViewById(R.id.tv_unit_right);
                holder.itemRight = view.findViewById(R.id.item_right);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Entry 2p always exists because position is below getCount; a null metric leaves the
            // cell's previous texts.
            Metric metricLeft = metrics.get(position * 2);
            if (metricLeft != null) {
                holder.titleLeft.setText(metricLeft.title);
                holder.countLeft.setText(metricLeft.data);
                holder.unitLeft.setText(metricLeft.unit);
                holder.countLeft.setOnClickListener(v -> onLeftItemClick(metricLeft, v));
            }

            // With an odd count the last row has no right entry: for five metrics, row 2 shows
            // entry 4 and hides the right texts.
            if (position * 2 + 1 < metrics.size()) {
                Metric metricRight = metrics.get(position * 2 + 1);

                if (metricRight != null) {
                    holder.titleRight.setText(metricRight.title);
                    holder.countRight.setText(metricRight.data);
                    holder.unitRight.setText(metricRight.unit);
                    holder.countRight.setOnClickListener(v -> onRightItemClick(metricRight, v));
                }
            } else {
                holder.titleRight.setVisibility(GONE);
                holder.countRight.setVisibility(GONE);
                holder.unitRight.setVisibility(GONE);
            }

            return view;
        }

        /**
         * Both cell handlers go through openMetric, so a list click logs and opens just like the
         * item row.
         */
        private void onLeftItemClick(Metric metric, View v) {
            openMetric(metric);
        }

        private void onRightItemClick(Metric metric, View v) {
            openMetric(metric);
        }

    }


}
