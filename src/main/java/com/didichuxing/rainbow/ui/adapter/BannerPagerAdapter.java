/*
 * Feeds a ViewPager with banner pages, one inflated image view per list entry. instantiateItem
 * builds a page, loads its image with Glide, and sends show-tracking URLs plus resource event 1.
 * It also attaches a click handler. A click passes the entry's path to the listener and sends
 * click tracking plus event 2. Each page object is its own view, so isViewFromObject compares by
 * identity and destroyItem just removes that view.
 */
package com.didichuxing.rainbow.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.CrossBannerInfo;
import com.didichuxing.rainbow.ui.action.ViewActionListener;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.OmegaTracker;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Held as given, not copied. Its size is the page count, and entries may be null.
     */
    private List<CrossBannerInfo.CrossBannerContents> banners;
    private ViewActionListener clickListener;

    public BannerPagerAdapter(Context context, List<CrossBannerInfo.CrossBannerContents> banners, ViewActionListener clickListener) {
        this.context = context;
        this.banners = banners;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final View banner = View.inflate(context, R.layout.banner_image, null);
        banner.setTag(position);
        ImageView bannerImage = (ImageView) banner.findViewById(R.id.banner_image);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null entry returns its page with the empty image: no tracking, no click handler, and
        // the page is not added to the container.
        if (banners.get(position) == null) {
            return banner;
        }
        // The context is cast to Activity, so the adapter needs an Activity context. A null
        // img_url loads the default drawable, which also shows on load errors.
        Glide.with((Activity) context)
                .load(banners.get(position).img_url != null ?
                        banners.get(position).img_url : R.drawable.banner_img_default)
                .error(R.drawable.banner_img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerImage);

        if (banners.get(position) != null) {
            // Runs on every instantiation, so a page rebuilt after scrolling away reports its
            // impression again.
            FileDownloader.getInstance().sendTrackingRequests(banners.get(position).showTrackUrls);
            OmegaTracker.trackResourceEvent(1, banners.get(position).logData);
        }
        bannerImage.setOnClickListener(v -> onBannerClick(position, banner, v));
        container.addView(banner);
        return banner;
    }

    private void onBannerClick(int position, View banner, View view) {
        // Clicks do nothing when no listener was supplied. The tracking fires only after the
        // listener has been called.
        if (clickListener != null && banners.get(position) != null) {
            String path = banners.get(position).path;
            clickListener.onViewAction(banner, path, "", null);
            if (banners.get(position) != null) {
                FileDownloader.getInstance().sendTrackingRequests(banners.get(position).clickTrackUrls);
                OmegaTracker.trackResourceEvent(2, banners.get(position).logData);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
