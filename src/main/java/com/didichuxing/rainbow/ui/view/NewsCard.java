/*
 * Shows a news card made of an image loaded from news.tag and a TextSwitcher whose titles
 * NewsTitleRotator rotates through. Tapping the title opens the path of the item at the rotator's
 * current index through the ViewActionListener. bindNews removes nulls, builds the title list in
 * list order, stops any earlier rotator, starts a new one and keeps it so the next bind can stop
 * it.
 */
package com.didichuxing.rainbow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.News;
import com.didichuxing.rainbow.ui.action.ViewActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新闻公告
 */
public class NewsCard extends LinearLayout {
    private Context context;
    private ViewGroup pagerContainer;
    private TextSwitcher titleSwitcher;
    private ImageView imageView;
    private ViewActionListener listener;
    /**
     * The rotator started by the most recent bindNews.
     */
    private NewsTitleRotator rotator;

    public NewsCard(Context context) {
        super(context);
        init(context);
    }

    public NewsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.news_card, null);
        pagerContainer = view.findViewById(R.id.vp_news);
        titleSwitcher = view.findViewById(R.id.news_title);
        imageView = view.findViewById(R.id.news_image);
        addView(view);
    }

    public NewsCard bindNews(final News news, ViewActionListener actionListener) {
        // With null news or an empty list, the card keeps its earlier content, and any earlier
        // rotator keeps running.
        if(news == null || CollectionUtil.isEmpty(news.news_list)){
            return this;
        }
        // Nulls are removed in place, so position k in textList is the same item as position k in
        // news_list, which openNews relies on.
        news.news_list.removeAll(Collections.singleton(null));
        this.listener = actionListener;
        // TextSwitcher.setFactory adds its child views, so a nonzero child count means the factory
        // was already set on an earlier bind.
        if (titleSwitcher.getChildCount() == 0) {
            titleSwitcher.setFactory(() -> createTitleView());
        }
        Glide.with(context).load(news.tag).error(R.drawable.news_default).into(imageView);
        List<String> textList = new ArrayList<>();
        for (News.NewsItem item : news.news_list) {
            if (item == null) {
                continue;
            }
            textList.add(item.title);
        }
        // A new rotator is started on every bind, after the previous one is stopped.
        if (rotator != null) {
            rotator.stop();
        }
        NewsTitleRotator newsTitleRotator = new NewsTitleRotator(titleSwitcher, textList).start();
        rotator = newsTitleRotator;
        // The listener captures this bind's rotator and news, so a tap resolves the title against
        // the data it was built from.
        titleSwitcher.setOnClickListener((v) -> onNewsClick(newsTitleRotator, news, v));
        return this;
    }

    private View createTitleView() {
        // A plain TextView with default styling, created for each switcher child.
        return new TextView(context);
    }

    private void onNewsClick(NewsTitleRotator newsTitleRotator, News news, View view) {
        openNews(view, newsTitleRotator, news);
    }

    private void openNews(View view, NewsTitleRotator rotator, News news) {
        if (listener != null && news.news_list != null) {
            // The index is checked against the list size and for a null entry; if either check
            // fails, the tap does nothing.
            int curIndex = rotator.getCurrentIndex();
            if (curIndex < news.news_list.size() && news.news_list.get(curIndex) != null) {
                listener.onViewAction(view, news.news_list.get(curIndex).path, "", null);
            }
        }
    }

}
