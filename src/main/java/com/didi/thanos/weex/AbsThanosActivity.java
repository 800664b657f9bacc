/*
 * Base activity hosting one ThanosView. onCreate inflates the subclass layout, wraps it with an
 * optional title bar and debug refresh button, then takes the ThanosView from the subclass and
 * registers itself as render listener. Lifecycle callbacks go to the ThanosView and, once loadUrl
 * has created it, to the Weex analyzer delegate; permission and activity results go only to the
 * ThanosView. Title-bar calls go through the operate object from the title factory and do nothing
 * when there is no title. Back presses go first to the Weex instance, then to the Bridge module,
 * and only then to default handling.
 */
package com.didi.thanos.weex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.thanos.weex.debug.DebugSwitch;
import com.didi.thanos.weex.debug.WXAnalyzerDelegate;
import com.didi.thanos.weex.extend.module.BridgeModule;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.widget.MovableButton;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public abstract class AbsThanosActivity extends FragmentActivity
        implements EventEmitter, ThanosContainer, IWXRenderListener {

    private static final String TAG = "AbsThanosActivity";

    protected final ThanosView getThanosView() {
        return mThanosView;
    }

    /**
     * Example: with a title factory and the refresh switch on, the result is
     * FrameLayout{LinearLayout{title, content}, button}; with neither, the inflated view is
     * returned as it is.
     */
    protected View addTitleBar(View innerView) {
        ThanosContext context = ThanosManager.getInstance().getThanosContext();
        // mOperate and mTitleBar are set only here; with no factory they stay null and every navi
        // method below does nothing.
        if (context.getTitleFactory() != null){
            ThanosManager.TitleWrapper titleWrapper = context.getTitleFactory().createFactory(this);
            mOperate = titleWrapper.getOperate();
            mTitleBar = titleWrapper.getTitle();
        }
        if (mTitleBar != null) {
            LinearLayout linearLayout = new LinearLayout(innerView.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(mTitleBar);
            linearLayout.addView(innerView, new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            innerView = linearLayout;
        }

        if (DebugSwitch.showRefreshBtn){
            FrameLayout frameLayout = new FrameLayout(innerView.getContext());
            frameLayout.addView(innerView, new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mButton = new MovableButton(innerView.getContext());
            mButton.setText("刷新");
            mButton.setTextColor(Color.parseColor("#ffffff"));
            mButton.setBackgroundColor(Color.parseColor("#c2185b"));
            mButton.setPadding(10, 10, 10, 10);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads through loadUrl, which also creates the analyzer delegate on its
                    // first run.
                    loadUrl();
                }
            });
            FrameLayout.LayoutParams buttonParam = new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The button floats over the content in the bottom-right corner.
            buttonParam.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            frameLayout.addView(mButton, buttonParam);
            innerView = frameLayout;
        }

        return innerView;
    }

    private ThanosManager.TitleOperate mOperate;
    private View mTitleBar;

    /**
     * Errors thrown by the title operate are swallowed here and in the other navi methods.
     */
    public void setNaviTitle(String text) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.setNaviTitle(mTitleBar, text);
            } catch (Exception e) {
            }
        }
    }

    public void setNaviLeft(String jsonStr) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.setNaviLeft(mTitleBar, jsonStr);
            } catch (Exception e) {
            }
        }
    }

    public void clearNaviLeft(String callId) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.clearNaviLeft(mTitleBar, callId);
            } catch (Exception e) {
            }
        }
    }

    public void setNaviRight(String jsonStr) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.setNaviRight(mTitleBar, jsonStr);
            } catch (Exception e) {
            }
        }
    }

    public void clearNaviRight(String callId) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.clearNaviRight(mTitleBar, callId);
            } catch (Exception e) {
            }
        }
    }

    public void setNaviMore(String jsonStr) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.setNaviMore(mTitleBar, jsonStr);
            } catch (Exception e) {
            }
        }
    }

    public void clearNaviMore(String callId) {
        if (mTitleBar != null && mOperate != null){
            try {
                mOperate.clearNaviMore(mTitleBar, callId);
            } catch (Exception e) {
            }
        }
    }

    public void hideTitle() {
        if (mTitleBar != null){
            // GONE removes the title from the vertical layout, so the content takes its space.
            mTitleBar.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        if (mTitleBar != null){
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fireEvent(String event, String eventName, Map<String, Object> params) {
        if(mThanosView != null){
            mThanosView.fireEvent(event, eventName, params);
        }
    }

    @Override
    public void fireGlobalEvent(String event, Map<String, Object> params) {
        if(mThanosView != null){
            mThanosView.fireGlobalEvent(event, params);
        }
    }

    /*****Weex Activity*****/
    private ThanosView mThanosView;
    /**
     * Created only if the refresh switch was on when onCreate ran; onResume then toggles its
     * visibility.
     */
    private MovableButton mButton;

    protected abstract int setContentViewResId();

    /**
     * Called after setContentView, so the layout is already attached when the subclass supplies
     * its view; the lifecycle methods below use the result without null checks.
     */
    protected abstract ThanosView setThanosView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(addTitleBar(getLayoutInflater().inflate(setContentViewResId(),
                null)));
        mThanosView = setThanosView();
        mThanosView.setIWXRenderListener(this);
        // Lets the analyzer replace each Weex view; before loadUrl the delegate is null and the
        // original view is kept.
        mThanosView.setRenderViewChangeListener(new ThanosView.RenderViewChangeListener() {
            @Override
            public View changeView(WXSDKInstance wxsdkInstance, View view) {

                //把weex的所有view替换为weex analyzer view
                View analyzerView = null;
                if (mWxAnalyzerDelegate != null) {
                    analyzerView = mWxAnalyzerDelegate.onWeexViewCreated(wxsdkInstance, view);
                }

                return (analyzerView == null ? view : analyzerView);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mThanosView.onStart();

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mThanosView.onResume();

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }

        if (mButton != null){
            // Reapplies the switch on each resume, so turning it off hides the button; a button
            // that was never created cannot be shown.
            mButton.setVisibility(DebugSwitch.showRefreshBtn?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mThanosView.onPause();

        if (mWxAnalyzerDelegate != null){
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mThanosView.onStop();

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The ThanosView sees the result before the framework's own handling runs.
        mThanosView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mThanosView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThanosView.onDestroy();

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    public boolean isDestroy() {
        return mThanosView.isDestroy();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
    }

    protected String getUrl() {
        return mThanosView.getUrl();
    }

    protected Map<String, String> getParams_2() {
        return mThanosView.getParams();
    }

    /** 加载渲染ThanosView */
    protected void loadUrl(){
        mThanosView.loadUrl();

        if (mWxAnalyzerDelegate == null) {
            // The delegate is created and started only on the first load; later loads reuse it.
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            mWxAnalyzerDelegate.onCreate();
        }
    }

    private WXAnalyzerDelegate mWxAnalyzerDelegate;

    @Override
    public ThanosView getThanosViewById(String instanceId) {
        // The id is ignored because this activity hosts a single view.
        return this.getThanosView();
    }

    @Override
    public void onBackPressed() {
        // If the Weex instance consumes back, nothing else runs.
        if (mThanosView != null
                && mThanosView.getWeexInstance() != null
                && mThanosView.getWeexInstance().onBackPressed()) {
            return;
        }

        boolean onBackFlag = false;
        try {
            // A null view or instance throws here and is swallowed, which leaves the flag false so
            // default back handling runs.
            WXModule module = WXModuleManager.getModule(mThanosView.getWeexInstance().getInstanceId(), "Bridge");
            if (module instanceof BridgeModule) {
                onBackFlag = ((BridgeModule) module).invokeOnBack();
            }
        } catch (Exception e) {
        }

        if (!onBackFlag) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The analyzer sees the key first, and super runs only if the analyzer did not consume it.
        return (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) ||
                super.onKeyUp(keyCode, event);
    }

}
