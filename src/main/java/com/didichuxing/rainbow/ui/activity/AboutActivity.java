/*
 * Shows the about screen: a title bar built in code sits above the inflated layout, and an
 * AboutFragment is added into that layout's container. Both setContentView overloads end in
 * wrapWithTitleBar, so a layout id and a ready view are wrapped alike. onCreate styles the status
 * bar, creates the fragment in applyLabelAsTitle and only then commits the transaction that adds
 * it.
 */
package com.didichuxing.rainbow.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.ui.fragment.AboutFragment;

public class AboutActivity extends BaseEventActivity {

  private TitleBar titleBar;
  private View contentView;
  @Bind(R.id.rootView)
  View rootView;
  @Bind(R.id.about_fragment_container)
  FrameLayout container;
  private Fragment currentFragment = new Fragment();
  private Fragment fragment;

  @Override
  protected void initViews() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //状态栏颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // When setDarkStatusIcon reports failure, a partly transparent black tint color is set on the
    // status bar instead.
    if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
        StatusBarUtils.setTintColor(this, 0x55000000);;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.white));
    }

    // Must run before the transaction below, since it is what assigns fragment; without it the add
    // would receive null.
    applyLabelAsTitle();

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.about_fragment_container, fragment);
    transaction.commit();

    // currentFragment follows the fragment now shown in the container.
    currentFragment = fragment;

  }

  @Override
  protected View getLoadingTarget() {
    return rootView;
  }

  @Override
  public void setContentView(int layoutResId) {
    // Inflated with no parent, then routed through setContentView(View) so the title bar wrapping
    // also applies when a layout id is given.
    contentView = getLayoutInflater().inflate(layoutResId, null);
    setContentView(contentView);
  }

  @Override
  public void setContentView(View view) {
    view = wrapWithTitleBar(view);
    super.setContentView(view);
  }

  /**
   * Builds a vertical LinearLayout with a new TitleBar first and the given view below it at
   * MATCH_PARENT (-1) in both directions, so the content takes all the space under the bar. The
   * bar gets the about string and finishListener, which closes the activity, and the titleBar
   * field is replaced on each call.
   */
  private View wrapWithTitleBar(View view) {
    LinearLayout linearLayout = new LinearLayout(view.getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    titleBar = new TitleBar(view.getContext());
    titleBar.setTitle(getString(R.string.about), finishListener, "", null);
    linearLayout.addView(titleBar);
    linearLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));

    return linearLayout;
  }

  private final View.OnClickListener finishListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };

  private void applyLabelAsTitle() {
      fragment = new AboutFragment();
  }

  private final View.OnClickListener backListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Pops the fragment back stack, then restores the about title together with finishListener.
      getSupportFragmentManager().popBackStack();
      titleBar.setTitle(getString(R.string.about), finishListener, "", null);
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
}
