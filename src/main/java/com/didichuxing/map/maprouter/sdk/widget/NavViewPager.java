/*
 * A ViewPager whose touch handling always returns false, so swipes never change pages and pages
 * switch only from code. Its nested adapter serves a fixed list of views, adding each view to the
 * pager when its page is created and removing it when the page is destroyed.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 自定义ViewPager
 * 重写onInterceptTouchEvent和onTouchEvent禁止滑动
 */
public class NavViewPager extends ViewPager {
    public NavViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here and in onTouchEvent means the pager never takes or consumes
        // touches, so children get them and swiping is off.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public static class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views;

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of throwing.
         */
        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
            if (this.views == null) {
                this.views = new ArrayList<>();
            }
        }

        /**
         * 返回item的个数
         */
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 把position对应的view添加到container里去，并return 该view，
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view becomes the page key, and it must not already have a parent or addView
            // throws IllegalStateException.
            container.addView(views.get(position));
            return views.get(position);
        }

        /**
         * 判断view与object是否为同一对象
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check matches instantiateItem, which returns the view itself as the key.
            return view == object;
        }

        /**
         * 移除position对应的view
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

}
