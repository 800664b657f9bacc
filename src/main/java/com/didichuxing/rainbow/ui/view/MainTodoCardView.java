/*
 * Shows up to four to-do entries as icon-and-name items in a container. Each entry carries either
 * a numeric badge dot or a text label placed in one of four label views. init inflates the layout
 * and collects the label views in slot order. bindItems clears earlier entries and labels, then
 * adds the non-null items in list order and links each one to the label at its container position.
 * Tapping an entry sends its url to the ViewActionListener.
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

import com.bumptech.glide.Glide;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.TodoItem;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.ui.business.BadgeTextHelper;

import didi.com.dicommon.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTodoCardView extends LinearLayout {

    /**
     * If the layout lacks this view, it stays null and bindItems does nothing.
     */
    private LinearLayout todoContainer;

    public MainTodoCardView(Context context) {
        super(context);
        init(context);
    }

    public MainTodoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTodoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.main_todo_card_v3, null);
        todoContainer = view.findViewById(R.id.todo_card);
        // Field initializers run before constructor bodies, so redLabels already exists here even
        // though it is declared further down.
        redLabels.add(view.findViewById(R.id.red_label1));
        redLabels.add(view.findViewById(R.id.red_label2));
        redLabels.add(view.findViewById(R.id.red_label3));
        redLabels.add(view.findViewById(R.id.red_label4));
        addView(view);
    }

    private Map<String, Object> extraData;
    private List<TextView> redLabels = new ArrayList<>();

    /**
     * Returns this for chaining. A null list only clears the earlier entries, and extraData is
     * stored each time.
     */
    public MainTodoCardView bindItems(final ViewActionListener actionListener, List<TodoItem> todoItems, Map<String, Object> extraData) {
        if (todoContainer == null) {
            return this;
        }
        this.extraData = extraData;
        // Rebinding replaces all entries and hides every label view before the new list sets them.
        if (todoContainer.getChildCount() > 0) {
            todoContainer.removeAllViews();
            for (TextView label : redLabels) {
                if (label != null) {
                    label.setVisibility(INVISIBLE);
                    ((ViewGroup) label.getParent()).setVisibility(INVISIBLE);
                }
            }
        }
        // At most the first four list entries are considered, matching the four labels; with 6
        // items, items 4 and 5 are never shown.
        for (int i = 0; todoItems != null
                && i < todoItems.size()
                && i < 4; i++) {
            // The container is passed only to get its layout params, with attachToRoot false; the
            // view is added at the end of the loop, and only for non-null items.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.todo_item, todoContainer, false);

            if (todoItems.get(i) == null) {
                continue;
            }
            // Position this item takes in the container, which the label views follow.
            int pos = todoContainer.getChildCount();
            ImageView ico = itemView.findViewById(R.id.icon);
            TextView name = itemView.findViewById(R.id.name);
            TextView btn = itemView.findViewById(R.id.red_dot);
            // index is the position in the list, not in the container, so a tap reads the same
            // item even when earlier nulls shifted pos. For example, with [A, null, C], C sits at
            // container position 1 but keeps index 2.
            int index = i;
            itemView.setOnClickListener((v) -> onItemClick(actionListener, name, todoItems, index, v));

            // Glide shows the default icon when the load fails.
            Glide.with(this).load(todoItems.get(i).icon).error(R.drawable.item_default_icon).into(ico);
            name.setText(todoItems.get(i).appName);

            // With no text label, the badge dot shows only when redPoint is nonzero, and the label
            // slot at pos is hidden.
            if (StringUtil2.isEmpty(todoItems.get(i).redLabel)) {
                btn.setVisibility(todoItems.get(i).redPoint != 0 || !StringUtil2.isEmpty(todoItems.get(i).redLabel) ? VISIBLE : GONE);
                BadgeTextHelper.setBadgeCount(btn, todoItems.get(i).redPoint);
                if (redLabels.get(pos) != null) {
                    redLabels.get(pos).setVisibility(INVISIBLE);
                    ((ViewGroup) redLabels.get(pos).getParent()).setVisibility(INVISIBLE);
                }
            } else {
                // A text label takes precedence: the dot is hidden and the label at pos shows the
                // text.
                btn.setVisibility(GONE);
                if (redLabels.get(pos) != null) {
                    redLabels.get(pos).setVisibility(VISIBLE);
                    ((ViewGroup) redLabels.get(pos).getParent()).setVisibility(VISIBLE);
                    redLabels.get(pos).setText(todoItems.get(i).redLabel);
                }

            }

            todoContainer.addView(itemView);
        }
        return this;
    }

    /**
     * Sends the displayed name under the "context" key along with a fixed event id. A missing
     * listener makes the tap do nothing.
     */
    private static void onItemClick(ViewActionListener actionListener, TextView name, List<TodoItem> todoItems, int i, View view) {
        if (actionListener != null) {
            Map<String, Object> omegaExtraData = new HashMap<>();
            omegaExtraData.put("context", name.getText());
            actionListener.onViewAction(view, todoItems.get(i).url, "wyc_dritribe_todofunc_ck", omegaExtraData);
        }
    }

    private List<TodoItem> getTestCase() {
        List<TodoItem> items = new ArrayList<>();
        TodoItem item1 = new TodoItem().setName("待办工作").setIcon("").setUrl("http://www.baidu.com").setOmegaId("baidu")
                .setRedPoint(1).setIcon("http://img.cdn.example/static/img/icon.png");
        TodoItem item2 = new TodoItem().setName("Sohu").setIcon("").setUrl("http://www.sohu.com").setOmegaId("baidu")
                .setRedPoint(-1).setIcon("http://img.cdn.example/static/img/icon.png");
        TodoItem item3 = new TodoItem().setName("Sina").setIcon("").setUrl("http://www.sina.com").setOmegaId("baidu")
                .setRedPoint(99).setIcon("http://img.cdn.example/static/img/icon.png");
        TodoItem item4 = new TodoItem().setName("QQ").setIcon("").setUrl("http://www.qq.com").setOmegaId("baidu")
                .setRedPoint(200).setIcon("http://img.cdn.example/static/img/icon.png");
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        return items;
    }
}
