/*
 * Hosts a single ThanosView page under a title bar. onCreate styles the status bar. setContentView
 * is overridden so that any layout, given as an id or as a view, is wrapped in a vertical
 * container with a back-button title bar before ButterKnife binds the annotated fields. initViews
 * then reads a URL from the intent. When the device CPU is supported and the view was bound, it
 * sets that URL on the view and loads it.
 */
package com.didichuxing.rainbow.thanos;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didi.thanos.weex.ThanosView;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

public class DriverCircleActivity extends BaseEventActivity {

	private View contentView;
	@Bind(R.id.rootView)
	View rootView;

	@Bind(R.id.driver_circle_view)
	ThanosView driverCircleView;

	private TitleBar titleBar;

	private final View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//android 6.0以上
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// 设置状态栏字体为深色，状态栏字体默认为白色
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// When the helper returns false, a translucent dark tint is applied to the status bar
		// instead.
		if (!StatusBarUtils.setDarkStatusIcon(this, true)) {//状态栏背景设为浅色
			StatusBarUtils.setTintColor(this, 0x55000000);
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// This flag must be set for setStatusBarColor to take effect; the bar is then painted
			// with the white color resource.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("thanos://driverMoments?_thanos=1&tabBarHidden=0&_isLoading=1&appName=tribe");
			// Nothing loads when the extra is missing or empty, or when the CPU check fails, and
			// the view stays blank.
			if (!TextUtils.isEmpty(url)) {
				boolean supportedCPU = WXSoInstallMgrSdk.isCPUSupport();
				if (supportedCPU && driverCircleView != null) {
					String newUrl = intent.getStringExtra("thanos://driverMoments?_thanos=1&tabBarHidden=0&_isLoading=1&appName=tribe");
					driverCircleView.setUrl(newUrl);
					driverCircleView.loadUrl();
				}
			}
		}
	}

	@Override
	protected View getLoadingTarget() {
		return rootView;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root element's own layout params;
		// wrapWithTitleBar supplies MATCH_PARENT params in their place.
		contentView = getLayoutInflater().inflate(layoutResID, null);
		setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(wrapWithTitleBar(view));
		// Binding runs after the wrapped hierarchy is installed, so the ids can be found; both
		// setContentView overloads end up here.
		ButterKnife.bind(this);
	}

	private View wrapWithTitleBar(View view) {
		LinearLayout content = new LinearLayout(view.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		titleBar = new TitleBar(view.getContext());
		titleBar.setTitle(getString(R.string.driver_circle_title), backClickListener, "", null);
		content.addView(titleBar);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		content.addView(view, layoutParams);
		return content;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_driver_circle;
	}

}
