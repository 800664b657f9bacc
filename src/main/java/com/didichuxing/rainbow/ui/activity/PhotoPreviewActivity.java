/*
 * Shows images full screen in a ViewPager with a current/total counter, and closes on a tap on any
 * image. initViews reads the photo list, the start index and a single URL from the intent extras,
 * then sets the title, status icons, counter and adapter, in that order. The adapter builds one
 * PhotoPreview per page from each PhotoBean's big URL. onPageSelected keeps currentIndex and the
 * counter in step.
 */
package com.didichuxing.rainbow.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.model.PhotoBean;
import com.didichuxing.rainbow.widget.photopreview.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:图片预览 Activity</br>
 */
public class PhotoPreviewActivity extends BaseRainbowActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.vp_base_app)
    ViewPager mViewPager;
    @Bind(R.id.layout_top_app)
    ViewGroup layoutBottom;
    @Bind(R.id.tv_percent_app)
    TextView tvPercent;

    protected List<PhotoBean> photos;
    protected int currentIndex;
    protected String url;

    /**
     * clickListener is declared below but is read only when a page is created, and by then field
     * initialization has assigned it.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an error.
            return null == photos ? 0 : photos.size();
        }

        public View createPage(ViewGroup container, int position) {
            PhotoPreview pv = new PhotoPreview(getApplicationContext());
            container.addView(pv);
            pv.setUrl(photos.get(position).big);
            pv.setOnClickListener(clickListener);
            return pv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the view itself, so removal and the identity check in
            // isViewFromObject use the returned object directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photopreview;
    }

    @Override
    protected View getLoadingTarget() {
        return null;
    }

    @Override
    protected void initViews() {
        mViewPager.setOnPageChangeListener(this);
        if (null != getIntent()) {
            photos = (List<PhotoBean>) (getIntent().getExtras().getSerializable("key_photos"));
            currentIndex = getIntent().getExtras().getInt("key_photo_index", 0);
            url = getIntent().getExtras().getString("key_url");
            // A lone key_url with no list is wrapped into a one-item list, so the pager and
            // counter treat it like any other list.
            if(null == photos && !TextUtils.isEmpty(url)){
                PhotoBean photo = new PhotoBean();
                photo.big = url;
                photos = new ArrayList<>();
                photos.add(photo);
            }
        }
        applyLabelAsTitle();
        StatusBarUtils.setDarkStatusIcon(this, false);
        updatePageIndicator();
        setupViewPager();
    }

    protected void setupViewPager() {
        mViewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs after setAdapter, so the start index has pages to select.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        updatePageIndicator();
    }

    protected void updatePageIndicator() {
        // The index is zero-based and the display one-based: index 2 of 5 photos shows 3/5.
        tvPercent.setText((currentIndex + 1) + "/" + photos.size());
    }

}
