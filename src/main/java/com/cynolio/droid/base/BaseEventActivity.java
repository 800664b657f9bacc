package com.cynolio.droid.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolio.droid.utils.loading.LoadingController;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: lays out getLayoutId(), binds the annotated views, then lets the
 * screen set itself up in initViews(). showLoading/hideLoading put a spinner in place of the view
 * that getLoadingTarget() names.
 */
public abstract class BaseEventActivity extends AppCompatActivity {
    private LoadingController loadingController;
    private View.OnClickListener navigationClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** The view that the loading layout stands in for; by default the screen's content. */
    protected View getLoadingTarget() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The action bar's navigation (home) button, shown with this icon. */
    protected void setNavigationIcon(int resId) {
        getSupportActionBar().setHomeAsUpIndicator(resId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Told when the navigation button is tapped. */
    protected void setNavigationClickListener(View.OnClickListener listener) {
        navigationClickListener = listener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && navigationClickListener != null) {
            navigationClickListener.onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoading(String message) {
        if (loadingController == null) {
            loadingController = new LoadingController(getLoadingTarget());
        }
        loadingController.showLoading(message);
    }

    protected void hideLoading() {
        if (loadingController != null) {
            loadingController.hideLoading();
        }
    }
}
