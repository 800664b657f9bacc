/*
 * Shows a card that holds a four-column grid of app entries. Each call to bindData installs a new
 * adapter over the given list. Each cell loads the item's icon with Glide, shows its name, and
 * shows either a text label or a numeric badge. Taps on a cell's icon or name go to the supplied
 * ViewActionListener with the item's URL, a fixed event key and a map that carries the displayed
 * name.
 */
package com.didichuxing.rainbow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.AppItem;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.ui.business.BadgeTextHelper;

import didi.com.dicommon.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAppCardView extends LinearLayout {

    /**
     * A fixed event key sent with every click report.
     */
    private final String eventKey = "wyc_dritribe_worktool_ck";
    private Context context;
    private RecyclerView recyclerView;
    private ViewActionListener clickListener;
    private Map<String, Object> extras;

    public MainAppCardView(Context context) {
        super(context);
        initView(context);
    }

    public MainAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainAppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this, so the grid is ready before bindData is called.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating without a parent drops the root's layout attributes; addView then gives it
        // default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.main_app_card_v3, null);

        addView(view);
        recyclerView = view.findViewById(R.id.app_card);
        // Four columns, so eight items fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Returns this for chaining, even when the guard skips binding.
     */
    public MainAppCardView bindData(ViewActionListener viewActionListener, final List<AppItem> items, Map<String, Object> extras) {
        if (recyclerView == null) {
            return this;
        }

        // A null map is replaced by an empty one, so the field is never null after a bind.
        if (extras != null) {
            this.extras = extras;
        } else {
            this.extras = new HashMap<>();
        }

        // Clears rows left by the previous adapter before the new one is set.
        if (recyclerView.getChildCount() > 0) {
            recyclerView.removeAllViews();
        }
        clickListener = viewActionListener;
        // A new adapter is created on each call and reads the captured list directly; nothing
        // notifies it, so later changes to the list appear only after another bindData.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
                return new AppViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // A null list or element skips binding, and a recycled holder then keeps its
                // earlier content.
                if (items != null && items.get(position) != null && holder instanceof AppViewHolder) {
                    AppViewHolder appViewHolder = (AppViewHolder) holder;
                    final ImageView iconView = appViewHolder.iconView;
                    final TextView nameView = appViewHolder.nameView;
                    final TextView redDotView = appViewHolder.redDotView;
                    final TextView redLabelView = appViewHolder.redLabelView;

                    // 加载图标
                    Glide.with(context)
                            .load(items.get(position).icon)
                            .error(R.drawable.item_default_icon)
                            .into(iconView);

                    nameView.setText(items.get(position).appName);

                    // The label wins over the badge. A non-empty redLabel shows the label and
                    // hides the dot; otherwise the dot shows for any non-zero redPoint, such as 5
                    // or -1, stays hidden at 0, and BadgeTextHelper sets its count.
                    if (!StringUtil2.isEmpty(items.get(position).redLabel)) {
                        redLabelView.setVisibility(VISIBLE);
                        redDotView.setVisibility(GONE);
                        redLabelView.setText(items.get(position).redLabel);
                    } else {
                        redDotView.setVisibility(items.get(position).redPoint == 0 && StringUtil2.isEmpty(items.get(position).redLabel) ? GONE : VISIBLE);
                        redLabelView.setVisibility(GONE);
                        BadgeTextHelper.setBadgeCount(redDotView, items.get(position).redPoint);
                    }

                    // Click handlers are attached only when a listener was given; the lambdas read
                    // the field again at click time.
                    if (clickListener != null) {
                        // Built once per bind, holding the name text that was set above under the
                        // key "context".
                        final Map valMap = new HashMap<String, Object>();
                        valMap.put("context", nameView.getText());
                        // Both the icon and the name report iconView as the source, with the URL
                        // of the item at the position bound here.
                        iconView.setOnClickListener(v -> clickListener.onViewAction(iconView, items.get(position).url, eventKey, valMap));
                        nameView.setOnClickListener(v -> clickListener.onViewAction(iconView, items.get(position).url, eventKey, valMap));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // A null list gives an empty grid.
                return items == null ? 0 : items.size();
            }
        });
        return this;
    }

    /**
     * Builds eight sample entries from four distinct items, added in order and then in reverse,
     * with red-point counts -1, 5, 200 and 30.
     */
    private List<AppItem> getTestCase() {
        List<AppItem> list = new ArrayList<>();
        AppItem appItem1 = new AppItem()
                .setName("待办工作")
                .setIcon("")
                .setUrl("http://www.baidu.com")
                .setOmegaId("baidu")
                .setRedPoint(-1)
                .setIcon("https://www.baidu.com/img/baidu_resultlogo@2.png");
        AppItem appItem2 = new AppItem()
                .setName("其它")
                .setIcon("")
                .setUrl("http://www.sohu.com")
                .setOmegaId("baidu")
                .setRedPoint(5)
                .setIcon("http://static.example/img/sample_icon.png");
        AppItem appItem3 = new AppItem()
                .setName("队长面试")
                .setIcon("")
                .setUrl("http://www.sina.com")
                .setOmegaId("baidu")
                .setRedPoint(200)
                .setIcon("http://static.example/img/sample_icon.png");
        AppItem appItem4 = new AppItem()
                .setName("优秀人物评选")
                .setIcon("")
                .setUrl("http://www.qq.com")
                .setOmegaId("baidu")
                .setRedPoint(30)
                .setIcon("http://static.example/img/sample_icon.png");
        list.add(appItem1);
        list.add(appItem2);
        list.add(appItem3);
        list.add(appItem4);
        list.add(appItem4);
        list.add(appItem3);
        list.add(appItem2);
        list.add(appItem1);
        return list;
    }

    /**
     * Looks up the four cell views once per holder so that binding does not search the view tree
     * again.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView redDotView;
        public TextView redLabelView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            redDotView = itemView.findViewById(R.id.red_dot);
            redLabelView = itemView.findViewById(R.id.red_label);
        }
    }

}
