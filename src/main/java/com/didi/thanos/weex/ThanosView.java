/*
 * Hosts a Weex page inside a FrameLayout. loadUrl creates or reuses a WXSDKInstance, merges the
 * page parameters and calls renderPage, which chooses how to load the bundle. If the bundle
 * manager maps the URL to a network address, the instance renders it by URL. Otherwise a
 * background task reads the bundle text and renders it, falling back to the bundle's update path
 * or to an error. Render callbacks put the rendered view into this layout, report timing and
 * tracking events, and forward to an optional listener. The host must relay activity lifecycle
 * calls and finish with onDestroy.
 */
package com.didi.thanos.weex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.manager.WXPreLoadManager;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didi.thanos.weex.util.ThanosRecorder;
import com.didi.thanos.weex.util.UriUtil;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 加载 weex 页面 */
public class ThanosView extends FrameLayout implements EventEmitter, IOmegaThanosPage, IWXRenderListener {
	private static final String TAG = "ThanosView";
	private static final String PAGE_URL = "pageUrl";
	private static final String QUERY = "query";
	private WXSDKInstance mInstance;
	/**
	 * The page URL given by the caller. It is the key for every bundle lookup and is sent to the
	 * page as pageUrl.
	 */
	private String mUrl;
	/**
	 * The bundle's remote path, used in tracking events and sent as bundleUrl when a bundle is
	 * rendered from text. When no bundle URL is mapped, renderPage loads this address directly.
	 */
	private String mRemoteUrl;
	private Map<String, String> mParams;
	private ThanosBundle mThanosBundle;
	/**
	 * Set to "remote" or "local" by renderPage. It stays empty until then.
	 */
	private String mPageType = "";
	private OmegaTH omegaTH;
	private LoadBundleTask mLoadBundleTask;
	private BroadcastReceiver mBroadcastReceiver;
	private IWXRenderListener mIWXRenderListener;
	/**
	 * Only onDestroy sets this, and nothing resets it.
	 */
	private boolean mIsDestroy;
	private String mPageName;
	private String mBundleUrlByUrl;
	private HashMap<String, String> mExtraParams;
	private HashMap<String,Object> mOptions;
	private ThanosViewLoadListener mViewLoadListener;
	private RenderViewChangeListener mRenderViewChangeListener;
	private WeexInstanceFactory mFactory;

	/** 供外部调用，创建WXSDKInstance实例  */
	public interface WeexInstanceFactory{
		/**
		 * If this returns null, createWeexInstance falls back to a preloaded instance or a new
		 * one.
		 */
		WXSDKInstance createInstance(Context context);
	}

	/** 供外部调用，页面加载时改变view */
	public interface RenderViewChangeListener{
		View changeView(WXSDKInstance instance, View view);
	}

	public ThanosView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加载一个 weex 页面 */
	public ThanosView(Context context, String url) {
		this(context, url, null);
	}

	/** 加载一个 weex 页面 */
	public ThanosView(Context context, String url, HashMap<String, String> params) {
		super(context);
		mUrl = url;
		mExtraParams = params;
	}

	/** 设置与扩展的 params 相关，可不用关心*/
	public void setExtraParams(HashMap<String, String> params) {
		mExtraParams = params;
	}

	/** 设置与扩展的 params 相关，可不用关心，用于给JS层传递opt参数*/
	public void setOptions(HashMap<String, Object> options) {
		mOptions = options;
	}

	/* 销毁 weex 实例 */
	protected void destoryWeexInstance() {
		if (mInstance != null) {
			mInstance.registerRenderListener(null);
			mInstance.destroy();
			mInstance = null;
		}
	}

	/** 初始化 weex 实例 */
	protected void createWeexInstance() {
		// Any previous instance is destroyed first, so calling this again replaces it. The factory
		// is tried first, then a preloaded instance for mUrl, and only then a new instance.
		destoryWeexInstance();
		if (mFactory != null) mInstance = mFactory.createInstance(getContext());
		if (mInstance == null) {
			mInstance = WXPreLoadManager.getInstance().offerPreInitInstance(mUrl);
			if (mInstance == null) {
				mInstance = new WXSDKInstance(getContext());
			} else {
				// A preloaded instance was built ahead of time, so it is bound to this view's
				// context here.
				mInstance.init(getContext());
			}
		}

		mInstance.registerRenderListener(this);
		mInstance.addUserTrackParameter("wx_instance_id", mInstance.getInstanceId());
	}

	public WXSDKInstance getWeexInstance() {
		return mInstance;
	}

	private void renderPageByBundle(String strBundle) {
		try {
			// Options go in first, so pageUrl, bundleUrl and query overwrite option keys with the
			// same names.
			HashMap<String, Object> jsonInitData = new HashMap<String, Object>();
			if(mOptions != null){
				jsonInitData.putAll(mOptions);
			}
			jsonInitData.put(PAGE_URL, mUrl);
			jsonInitData.put("bundleUrl", mRemoteUrl);
			if (mParams != null) jsonInitData.put(QUERY, mParams);
			String paramsJson = getParamsInitData();
			mInstance.render(getPageName(), strBundle, jsonInitData, paramsJson, WXRenderStrategy.APPEND_ASYNC);
		} catch (Exception e) {
			// Exceptions are printed and swallowed here, so the render request is simply not made.
			e.printStackTrace();
		}
	}

	/** 加载远程 URL */
	protected void loadPageByURL(String url) {
		try {
			LogUtil.log("loadPageByURL:" + url);
			HashMap<String, Object> jsonInitData = new HashMap<String, Object>();
			if(mOptions != null){
				jsonInitData.putAll(mOptions);
			}
			// Unlike renderPageByBundle, bundleUrl here is the address actually being loaded, not
			// mRemoteUrl.
			jsonInitData.put("bundleUrl", url);
			jsonInitData.put(PAGE_URL, mUrl);
			if (mParams != null) jsonInitData.put(QUERY, mParams);
			String paramsJson = getParamsInitData();
			mInstance.renderByUrl(getPageName(), url, jsonInitData, paramsJson, WXRenderStrategy.APPEND_ASYNC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null whenever mParams is null, even if extra params are set. Entries with empty keys
	 * are skipped, and extra params overwrite same-named keys. For example, mParams {a:1} with
	 * extras {a:2, b:3} gives {"a":"2","b":"3"}.
	 */
	private String getParamsInitData() throws JSONException {
		String paramsJson = null;
		if (mParams != null) {
			JSONObject paramsObj = new JSONObject();
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (!TextUtils.isEmpty(entry.getKey()))
					paramsObj.put(entry.getKey(), entry.getValue());
			}

			if (mExtraParams != null) {
				for (Map.Entry<String, String> entry : mExtraParams.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()))
						paramsObj.put(entry.getKey(), entry.getValue());
				}
			}
			paramsJson = paramsObj.toString();
		}
		return paramsJson;
	}

	private void loadBundleAsync(String url) {
		LogUtil.log("loadBundleAsync begin:" + url);
		mLoadBundleTask = new LoadBundleTask(this);
		// Runs on the shared thread pool. The task is kept in a field so onDestroy can cancel it.
		mLoadBundleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public String getPageName() {
		return mPageName;
	}

	public void setPageName(String pageName) {
		mPageName = pageName;
	}

	/**
	 * Must run before renderPage, because renderPage and initOmegaTH dereference mInstance.
	 */
	public void initialize() {
		createWeexInstance();
		mInstance.onActivityCreate();
		mInstance.onInstanceReady();
		if(mViewLoadListener != null){
			mViewLoadListener.onCreate();
		}
	}

	public void onStart() {
		if (null != mInstance) mInstance.onActivityStart();
	}

	public void onResume() {
		if (null != mInstance) mInstance.onActivityResume();
	}

	public void onPause() {
		if (null != mInstance) mInstance.onActivityPause();
	}

	public void onStop() {
		if (null != mInstance) mInstance.onActivityStop();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (null != mInstance)
			mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mInstance) mInstance.onActivityResult(requestCode, resultCode, data);
	}

	/** 销毁 weex 页面 */
	public void onDestroy() {
		if (mLoadBundleTask != null) {
			mLoadBundleTask.cancel(true);
		}

		if (null != mInstance) {
			mInstance.onActivityDestroy();
		}

		unregisterBroadcastReceiver();
		mIsDestroy = true;
	}

	public boolean isDestroy() {
		return mIsDestroy;
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		if (mIWXRenderListener != null) mIWXRenderListener.onViewCreated(instance, view);
		if(mRenderViewChangeListener != null){
			view = mRenderViewChangeListener.changeView(instance, view);
		}
		this.removeAllViews();
		this.addView(view);
		ThanosRecorder.reportLoadTime(mUrl, String.valueOf(System.currentTimeMillis()), "onCreate");
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		if (mIWXRenderListener != null) mIWXRenderListener.onRefreshSuccess(instance, width, height);
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		LogUtil.log("onRenderSuccess");
		if(this.mViewLoadListener != null) {
			mViewLoadListener.onRenderFinish();
		}
		if (this.omegaTH != null) {
			this.omegaTH.trackEvent("OMGTHPageLoad", ThanosOmegaReporter.pageLoadEnd(
					mRemoteUrl, getModuleId(), "end", "success", mPageType, System.currentTimeMillis() - mInstance.mRenderStartTime
			));
		}
		ThanosRecorder.reportLoadTime(mUrl, String.valueOf(System.currentTimeMillis()), "renderFinish");
		if (mIWXRenderListener != null) mIWXRenderListener.onRenderSuccess(instance, width, height);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		ThanosRecorder.reportLoadTime(mUrl, String.valueOf(System.currentTimeMillis()), "onFailed");
		if (this.omegaTH != null) {
			this.omegaTH.trackEvent("OMGTHPageLoad", ThanosOmegaReporter.pageLoadEnd(
					mRemoteUrl, getModuleId(), "end", "failed", mPageType, System.currentTimeMillis() - mInstance.mRenderStartTime
			));
		}
		if (mIWXRenderListener != null) mIWXRenderListener.onException(instance, errCode, msg);
	}

	public void unregisterBroadcastReceiver() {
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this.getContext().getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	/**
	 * This listener gets every render callback: onViewCreated before any view swap, and
	 * onRenderSuccess after tracking.
	 */
	public void setIWXRenderListener(IWXRenderListener IWXRenderListener) {
		mIWXRenderListener = IWXRenderListener;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setRemoteUrl(String remoteUrl) {
		mRemoteUrl = remoteUrl;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public void setParams(Map<String, String> params) {
		mParams = params;
	}

	/**
	 * The bundle's configured params go in first, then the URL query overwrites them. For example,
	 * bundle params {from:app} with a URL ending ?from=push&id=7 gives {from:push, id:7}.
	 */
	private static HashMap<String, String> getParams(String url) {
		HashMap<String, String> map = new HashMap<>();
		ThanosBundle bundleByOriginUrl = ThanosBundleManager.getBundleByOriginUrl(url);
		if (bundleByOriginUrl != null) {
			ThanosBundle.BundleUrl bundleUrl = bundleByOriginUrl.getBundleByUrl(url);
			if (bundleUrl != null) {
				map.putAll(bundleUrl.getParams());
			}
		}
		map.putAll(UriUtil.getQueryMap(Uri.parse(url)));
		return map;
	}

	/** 开始加载页面 */
	public void loadUrl() {
		if (TextUtils.isEmpty(this.mUrl)) return;
		initialize();
		setParams(getParams(this.mUrl));
		renderPage();
	}

	public void renderPage() {
		// The page name falls back to the URL when none was set.
		if (TextUtils.isEmpty(mPageName)) setPageName(mUrl);
		mBundleUrlByUrl = ThanosBundleManager.getBundleUrlByUrl(mUrl);
		if (!TextUtils.isEmpty(mBundleUrlByUrl)) {
			mThanosBundle = ThanosBundleManager.getBundleByOriginUrl(mUrl);
			if (mThanosBundle != null) {
				ThanosBundle.BundleUrl bundleByUrl = mThanosBundle.getBundleByUrl(mUrl);
				if (bundleByUrl != null) mRemoteUrl = bundleByUrl.getRemotePath();
			}
			// A mapped network URL is rendered by URL. Any other mapped value is read as bundle
			// text on a background thread.
			if (URLUtil.isNetworkUrl(mBundleUrlByUrl)) {
				mPageType = "remote";
				loadPageByURL(mBundleUrlByUrl);
			} else {
				mPageType = "local";
				loadBundleAsync(mBundleUrlByUrl);
			}
		} else {
			// With neither a mapped bundle nor a remote URL, nothing loads and tracking is
			// skipped. omegaTH stays null, so later callbacks send no page-load events.
			if (TextUtils.isEmpty(mRemoteUrl)) return;
			mPageType = "remote";
			loadPageByURL(mRemoteUrl);
		}
		// Tracking is created after the load request, because page type, module id and version are
		// only known once the branch above has run.
		initOmegaTH();
		omegaTH.trackEvent("OMGTHPageLoad", ThanosOmegaReporter.pageLoadStart(mRemoteUrl, getModuleId(), mPageType));
		ThanosOmegaReporter.trackThanosEnter(this.omegaTH, this.mUrl, "weex", "");
	}

	@SuppressLint("RestrictedApi")
	private void initOmegaTH() {
		omegaTH = new OmegaTH(getThanosVersion(), getModuleId(), getModuleVersion(), getModuleUrl());
		mInstance.setContainerInfo("thanos_module_id", getModuleId());
		mInstance.setContainerInfo("thanos_module_version", getModuleVersion());
		mInstance.setContainerInfo("thanos_page_url", getModuleUrl());
		mInstance.setContainerInfo("thanos_page_type", mPageType);
		mInstance.getWXPerformance().cacheType = mPageType;
	}

	/** 获取当前 thanos 包版本 */
	@Override
	public String getModuleVersion() {
		if (mThanosBundle != null) return mThanosBundle.getThanosIdentifier();
		return "";
	}

	@Override
	public String getThanosVersion() {
		// A fixed version string reported in every tracking event.
		return "1.8.22";
	}

	/** 获取当前 thanos 包id */
	@Override
	public String getModuleId() {
		if (mThanosBundle != null) return mThanosBundle.getModuleName();
		return "";
	}

	/** 获取当前 thanos 页面 URL */
	@Override
	public String getModuleUrl() {
		return mUrl;
	}

	public ThanosBundle getThanosBundle() {
		return mThanosBundle;
	}

	/**
	 * Returns null when no instance exists yet.
	 */
	public Object callModuleMethod(String module, String method, JSONArray args) {
		if (mInstance != null) {
			return WXBridgeManager.getInstance().callModuleMethod(mInstance.getInstanceId(), module, method, args);
		}
		return null;
	}

	/**
	 * Reads bundle text off the main thread, then renders it or falls back on the main thread.
	 */
	private class LoadBundleTask extends AsyncTask<String, Void, String> {
		@SuppressLint("StaticFieldLeak")
		private ThanosView mThanosView;

		LoadBundleTask(ThanosView v) {
			mThanosView = v;
		}

		@Override
		protected String doInBackground(String... params) {
			// The task is always started with exactly one URL.
			String url = params[0];
			String bundle = ThanosManager.getInstance().getBundle(url);
			return bundle;
		}

		@Override
		protected void onCancelled() {
			// Dropping the view reference here makes the null check in onPostExecute skip all work
			// for a cancelled task.
			super.onCancelled();
			mThanosView = null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			LogUtil.log("loadBundleAsync end");
			if (mThanosView != null) {
				if (!TextUtils.isEmpty(s)) {
					mThanosView.renderPageByBundle(s);
				} else {
					// An empty result falls back to the bundle's update path, loaded by URL. This
					// reads the outer mThanosBundle and mUrl, which belong to the same view as
					// mThanosView.
					if (mThanosBundle != null) {
						ThanosBundle.BundleUrl bundleByUrl = mThanosBundle.getBundleByUrl(mUrl);
						if (bundleByUrl != null && !TextUtils.isEmpty(bundleByUrl.getUpdatePath())) {
							mThanosView.loadPageByURL(bundleByUrl.getUpdatePath());
							return;
						}
					}
					// Reports a bundle-download error code with an empty message.
					mThanosView.onException(mThanosView.mInstance, WXErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode(), "");
				}
			}
		}
	}

	public void setViewLoadListener(ThanosViewLoadListener view) {
		this.mViewLoadListener = view;
	}

	/** 发送全局事件 */
	@Override
	public void fireGlobalEvent(String eventName, Map<String, Object> params) {
		// Events fired before initialize are dropped.
		if(mInstance == null) return;
		mInstance.fireGlobalEventCallback(eventName, params);
	}

	/** 发送局部事件 */
	@Override
	public void fireEvent(String ref, String type, Map<String, Object> params) {
		if(mInstance == null) return;
		mInstance.fireEvent(ref, type, params);
	}

	/** 供外部调用，页面加载时改变view，需要setRenderViewChangeListener生效*/
	public void setRenderViewChangeListener(RenderViewChangeListener listener){
		mRenderViewChangeListener = listener;
	}

	/** 供外部调用，设置weex页面实例，用于改造WXSDKInstance需求，setWeexInstanceFactory生效*/
	public void setWeexInstanceFactory(WeexInstanceFactory factory){
		mFactory = factory;
	}

}
