/*
 * Shows a pager of banners with a row of dot indicators, turning pages on a timer while the view
 * is attached to a window. `bindData` builds the adapter and one dot per banner. It also installs
 * a page listener that moves the selected dot and sends that banner's show tracking. The timer is
 * a self-reposting handler runnable that advances `currentPage` and wraps to 0. `currentPage` is
 * shared with the page listener, so a manual swipe resets where auto-scroll continues from. The
 * pager's internal scroller is swapped by reflection so page changes animate in 200 ms.
 */
package com.didichuxing.rainbow.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.CrossBannerInfo;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.ui.adapter.BannerPagerAdapter;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.OmegaTracker;

import java.lang.reflect.Field;
import java.util.List;

public class BannerCard extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private ViewGroup indicatorContainer;
    private ViewActionListener clickListener;
    /**
     * Set only by `bindData`. It stays 0 until then, so the runnable keeps resetting to page 0.
     */
    private int pageCount;
    private int currentPage;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private int autoScrollInterval = 6000;
    private boolean autoScrollEnabled = true;
    private Handler handler = new Handler();
    /**
     * Each run re-posts itself through `startAutoScroll`, forming a chain that only
     * `stopAutoScroll` or a disabled flag ends.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            // Wraps to the first page. With 3 banners, page 2 goes to 3, which becomes 0.
            if (currentPage >= pageCount)
                currentPage = 0;
            viewPager.setCurrentItem(currentPage);
            startAutoScroll();
        }
    };

    public BannerCard(Context context) {
        super(context);
        initView(context);
    }

    public BannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context c) {
        context = c;
        // Inflated without a parent and then added as the single child, so the banner layout's
        // root params are not applied.
        View view = LayoutInflater.from(c).inflate(R.layout.banner, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_banner);
        indicatorContainer = (ViewGroup) view.findViewById(R.id.indicator);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scroll runs only while attached, and detaching removes the pending runnable.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Does nothing, apart from returning this, for a null or empty list. Rebinding replaces the
     * adapter, dots and page listener.
     */
    public BannerCard bindData(final List<CrossBannerInfo.CrossBannerContents> banners, final ViewActionListener listener) {
        if (!CollectionUtil.isEmpty(banners) && viewPager != null) {
            clickListener = listener;
            BannerPagerAdapter adapter = new BannerPagerAdapter(context, banners, clickListener);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            pageCount = banners.size();
            // One indicator per banner, with the first one selected to match the pager's initial
            // item. Calling this again replaces the old indicators.
            indicatorContainer.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                ImageView img = new ImageView(context);
                if (i == 0)
                    img.setImageResource(R.mipmap.ic_banner_selected);
                else
                    img.setImageResource(R.mipmap.ic_banner_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 5;
                params.rightMargin = 5;
                indicatorContainer.addView(img, params);
            }
            // Clearing first keeps repeated `bindData` calls from stacking listeners that would
            // each fire tracking.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setIndicatorSelected(position);
                    // Keeps the timer in step with swipes, so the next automatic turn follows the
                    // page the user chose.
                    currentPage = position;
                    // Null entries still move the dot but send no tracking.
                    if (banners.get(position) != null) {
                        FileDownloader.getInstance().sendTrackingRequests(banners.get(position).showTrackUrls);
                        OmegaTracker.trackResourceEvent(1, banners.get(position).logData);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            setViewPageController(viewPager);
        }
        return this;
    }

    /**
     * Relies on the container holding at least `pageCount` image children, as built by `bindData`.
     */
    private void setIndicatorSelected(int position) {
        for (int i = 0; i < pageCount; i++) {
            ImageView img = (ImageView) indicatorContainer.getChildAt(i);
            img.setImageDrawable(null);
            if (i == position)
                img.setImageResource(R.mipmap.ic_banner_selected);
            else
                img.setImageResource(R.mipmap.ic_banner_normal);
        }
    }

    /**
     * When disabled, cancels any pending turn instead of posting, which stops the chain.
     */
    public void startAutoScroll() {
        if (autoScrollEnabled)
            handler.postDelayed(autoScrollRunnable, autoScrollInterval);
        else
            handler.removeCallbacks(autoScrollRunnable);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Replaces `ViewPager`'s private `mScroller` with one that has a fixed duration and accelerate
     * curve. Any reflection failure is swallowed, and the pager keeps its default scroller.
     */
    private void setViewPageController(ViewPager pageView) {
        if (pageView == null) {
            return;
        }

        try {
            Field mFiled = ViewPager.class.getDeclaredField("mScroller");
            mFiled.setAccessible(true);
            ViewPagerScroller mPageScroller = new ViewPagerScroller(pageView.getContext(),
                    new AccelerateInterpolator(1.2f));
            mFiled.set(pageView, mPageScroller);
            mPageScroller.setScrollDuration(200);
        } catch (Exception e) {

        }
    }

    /**
     * Ignores the duration the pager asks for and always uses `scrollDuration`.
     */
    class ViewPagerScroller extends Scroller {

        private int scrollDuration = 1000;

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        public void setScrollDuration(int duration) {
            this.scrollDuration = duration;
        }
    }
}
