/*
 * Default full-screen host for a routed Weex page. onCreate reads the URL from the key_bundle_url
 * extra or from the intent data and applies URL flags for the title bar and the loading spinner.
 * It then hands the URL and the remote script to the ThanosView from the layout and loads it.
 * Render callbacks toggle a progress bar and an error view. Tapping the error view either retries
 * the load or, when the bundle asks for auto-downgrade, reopens the URL as a web page and closes
 * the activity.
 */
package com.didi.thanos.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.UriUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

public class ThanosPageActivity extends AbsThanosActivity implements WXSDKInstance.NestedInstanceInterceptor {

  private static final String TAG = "ThanosPageActivity";

  private ProgressBar mProgressBar;
  private View mErrorView;
  /**
   * Set once in onCreate from the isLoading URL flag; loadUrl shows the progress bar only when it
   * is true.
   */
  private boolean mShowLoading;

  @Override
  public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
    Log.d(TAG, "Nested Instance created.");
  }

  @Override
  protected int setContentViewResId() {
    return R.layout.activity_wx_page;
  }


  @Override
  protected ThanosView setThanosView() {
    return findViewById(R.id.container);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mProgressBar = findViewById(R.id.progress);
    mErrorView = findViewById(R.id.error_view);
    // On CPUs that Weex reports as unsupported, setup stops right after the views are found, so no
    // click handler is set and nothing loads.
    if (!WXSoInstallMgrSdk.isCPUSupport()) {
      return;
    }

    mErrorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ThanosBundle thanosBundle = getThanosView().getThanosBundle();
        // Retries unless the bundle has autoDowngrade set to 1; a null bundle also retries.
        if (thanosBundle == null || thanosBundle.getAutoDowngrade() != 1) {
          mErrorView.setVisibility(View.GONE);
          loadUrl();
        } else {
          // 进行downgrade
          String url = UriUtil.removeQueryParam(getUrl(), "_thanos");
          JSONArray jsonArray = new JSONArray();
          jsonArray.add(url);
          getThanosView().callModuleMethod("Bridge", "openWebViewURL", jsonArray);
          new OmegaTH(getThanosView().getThanosVersion(), getThanosView().getModuleId(),
                  getThanosView().getModuleVersion(), getThanosView().getModuleUrl())
                  .trackEvent("OMGTHDowngrade", null);
          finish();
        }
      }
    });

    Intent intent = getIntent();
    String originUrl = intent.getStringExtra("key_bundle_url");
    // Pages opened by ThanosBridge carry the URL as an extra; otherwise the intent's data URI is
    // used, and with neither the activity loads nothing.
    if (TextUtils.isEmpty(originUrl)) {
      Uri data = intent.getData();
      if (data == null) {
        return;
      }
      originUrl = data.toString();
    }
    if (shouldHiddenTitleBar(originUrl)) {
      hideTitle();
    }
    Omega.putPageAttr(this, "thanos_url", originUrl);
    mShowLoading = shouldShowLoading(originUrl);
    getThanosView().setUrl(originUrl);
    // An empty string, which ThanosBridge sends for a local bundle, or a missing extra reaches
    // setRemoteUrl unchanged.
    getThanosView().setRemoteUrl(intent.getStringExtra("defaultJs"));
    loadUrl();
  }

  @Override
  protected void loadUrl() {
    if (mShowLoading) {
      showLoading("");
    }
    super.loadUrl();
  }

  private static boolean shouldHiddenTitleBar(String originalUrl) {
    try {
      Uri uri = Uri.parse(originalUrl);
      String hideTitleBar = uri.getQueryParameter("_navbarHidden");
      // Only the exact value "1" hides the bar, so _navbarHidden=true does not; a parse error also
      // counts as not hidden.
      if (String.valueOf(1).equals(hideTitleBar)) {
        return true;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  private boolean shouldShowLoading(String originalUrl) {
    try {
      Uri uri = Uri.parse(originalUrl);
      String showProgress = uri.getQueryParameter("isLoading");
      // Follows the same rule as the title flag: isLoading=1 turns on the spinner, and any other
      // value or a parse error leaves it off.
      if (String.valueOf(1).equals(showProgress)) {
        return true;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * msg is ignored, and the error view is hidden so the spinner and the error view never show
   * together.
   */
  public void showLoading(String msg) {
    // TODO: show msg
    mProgressBar.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
  }

  public void hideLoading() {
    mProgressBar.setVisibility(View.GONE);
    mErrorView.setVisibility(View.GONE);
  }

  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    super.onRenderSuccess(instance, width, height);
    LogUtil.log("onRenderSuccess");
    hideLoading();
  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    super.onRefreshSuccess(instance, width, height);
    hideLoading();
  }

  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
    LogUtil.log("onException:" + errCode + ",msg:" + msg);
    // The spinner is hidden and the error view shown; the error view's click handler then chooses
    // between retry and downgrade.
    mProgressBar.setVisibility(View.GONE);
    mErrorView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
