/*
 * Shows the about page as a Flutter screen inside this activity. onCreate must run setupEngine
 * before setupFragment, because the fragment is built from the engine cached under "engine_about",
 * which setupEngine creates on the first open and reuses afterwards. The engine is kept in
 * FlutterEngineCache, while the method channel handler on it is rebound to each new activity; it
 * answers Dart requests for the version name and for opening the law web page.
 */
package com.didichuxing.rainbow.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginManager;

import didi.com.dicommon.util.AppInfo;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FAboutActivity extends FragmentActivity {

  private static String ROUTE_NAME = "route_about";
  /**
   * Must match the channel name used on the Dart side, or its calls reach no handler here.
   */
  private static String CHANNEL_NAME = "driver_tribe_channel";
  private static String FRAGMENT_TAG = "t";
  private TitleBar titleBar;

  private FlutterFragment flutterFragment;
  private final View.OnClickListener finishListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };
  private final View.OnClickListener backListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      getSupportFragmentManager().popBackStack();
      titleBar.setTitle(getString(R.string.about), finishListener, "", null);
    }
  };


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
      StatusBarUtils.setTintColor(this, 0x55000000);;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.white));
    }

    setContentView(R.layout.activity_about);
    //初始化引擎
    setupEngine();
    //最后初始化并关联Fragment
    setupFragment();
  }

  private void setupFragment() {
    //先尝试查找之前添加的Fragment
    flutterFragment = (FlutterFragment) getSupportFragmentManager()
      .findFragmentByTag(FRAGMENT_TAG);
    if (flutterFragment == null) {
      //不存在则 新建
      flutterFragment = FlutterFragment
        .withCachedEngine("engine_about")
        .a(true)
        .build();

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      //Flutter Fragment关联到 Activity
      transaction.add(R.id.about_fragment_container, flutterFragment, FRAGMENT_TAG);
      transaction.commit();
    }
  }

  private void setupEngine() {
    // The engine is created and started only when the cache has none; the initial route is set
    // before the Dart entrypoint runs, since Flutter reads it when the entrypoint starts.
    if (FlutterEngineCache.getInstance().get("engine_about") == null) {
      //缓存内没有 FlutterEngine, 新建并缓存
      FlutterEngine flutterEngine = new FlutterEngine(this.getApplicationContext());
      //设置初始路由，告诉Flutter使用哪个Dart入口路由函数,对应Dart端的路由声明
      flutterEngine
        .getNavigationChannel()
        .setInitialRoute(ROUTE_NAME);
      //开始执行Dart入口函数
      flutterEngine
        .getDartExecutor()
        .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
      //FlutterEngine注册到application关联的缓存管理类
      FlutterEngineCache.getInstance().put("engine_about", flutterEngine);
    }

    // The handler is registered on every open so that it refers to the current activity.
    setupMethodChannel(this, FlutterEngineCache.getInstance().get("engine_about"));
  }

  private void setupMethodChannel(Activity activity, FlutterEngine flutterEngine) {
    // A new channel with the same name on the same messenger replaces the previous handler, so
    // only the latest activity receives the calls.
    MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), FAboutActivity.CHANNEL_NAME);
    methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method != null) {
          // Only "getVersionName" returns a value, through result.success; "openLawWebview" opens
          // the law URL from the logged-in user's info on the captured activity; other method
          // names are ignored.
          switch (methodCall.method) {
            case "getVersionName":
              result.success(AppInfo.getVersionName(RainbowAppDelegate.getAppContext()));
              break;
            case "openLawWebview":
              HybridRouter.open(activity,
                  LoginManager.getInstance().getUserInfo().getLawUrl());
              break;
          }
        }
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
}
