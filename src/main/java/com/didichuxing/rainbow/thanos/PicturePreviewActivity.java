/*
 * Shows a swipeable gallery of images given as a JSON array of URL strings. onCreate styles the
 * status bar and restores the JSON and the selected index from saved state, or else from the
 * intent extras under the same keys. It then builds the pager, attaches the page listener and
 * parses the list into an adapter, in that order, because the listener and adapter both need the
 * pager. Each page is a PhotoView filled by Glide, and tapping it finishes the screen with a
 * custom transition.
 */
package com.didichuxing.rainbow.thanos;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.BaseHybridActivity;
import com.bm.library.PhotoView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import didi.com.dicommon.util.TaskExecutor;

public class PicturePreviewActivity extends BaseHybridActivity {

	/**
	 * Zero-based index of the selected page; the title shows it plus one.
	 */
	private int currentPosition = 0;//第几张照片
	private String picturesJson = "";
	private List<String> pictures = new ArrayList<>();
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//android 6.0以上
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// 设置状态栏字体为深色，状态栏字体默认为白色
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		if (!com.cynolio.droid.utils.StatusBarUtils.setDarkStatusIcon(this, true)) {//状态栏背景设为浅色
			com.cynolio.droid.utils.StatusBarUtils.setTintColor(this, 0x55000000);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.white));
		}
		swipeBackEnabled = true;
		if (savedInstanceState != null) {
			// Saved state wins over the intent, so a recreated activity returns to the last viewed
			// page rather than the one it was opened on.
			picturesJson = savedInstanceState.getString("mPictures");
			currentPosition = savedInstanceState.getInt("mCurrentPosition");
		} else if (getIntent().getExtras() != null) {
			picturesJson = getIntent().getExtras().getString("mPictures");
			currentPosition = getIntent().getExtras().getInt("mCurrentPosition");
		}
		setContentView(getLayoutResId());
		initViewPager();
		setupPageListener();
		loadPictures();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("mPictures", picturesJson);
			outState.putInt("mCurrentPosition", currentPosition);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.driver_sdk_alpha_in, R.anim.driver_sdk_alpha_out);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// 15 density-independent pixels converted to pixels, e.g. 30 px on a density 2.0 screen.
		viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
	}

	public void setupPageListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				currentPosition = position;
				// The title reads position plus one over the count, e.g. "3/5" for the third of
				// five pages.
				titleBar.setTitleName((currentPosition + 1) + "/" + pictures.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void loadPictures() {
		try {
			// Gson yields a String array, which is wrapped as a fixed-size list; any exception
			// from parsing is printed and setupAdapter is skipped, so the pager stays empty.
			pictures = Arrays.asList(new Gson().fromJson(picturesJson, String[].class));
			setupAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupAdapter() {
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
				photoView.enable();
				if (pictures != null) {
					// The request is built off the main thread, but into() is posted back to the
					// UI thread because Glide requires targets to be set there; an empty entry
					// leaves its page blank.
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							if (TextUtil.isEmpty(pictures.get(position))) {
								return;
							}
							final RequestBuilder<Drawable> requestBuilder = Glide
									.with(PicturePreviewActivity.this).load(pictures.get(position));
							UiThreadHandler.post(new Runnable() {
								@Override
								public void run() {
									requestBuilder.fitCenter().into(photoView);
								}
							});
						}
					});
				}

				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				// The pager expects instantiateItem to add the view itself; the same view is
				// returned as the key that isViewFromObject compares by identity.
				container.addView(photoView);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		// The title is set directly here for the initial page; later page changes update it
		// through onPageSelected.
		titleBar.setTitleName((currentPosition + 1) + "/" + pictures.size());
	}

	public int getLayoutResId() {
		return R.layout.activity_picture_preview;
	}
}
