package com.cynolio.droid.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: the view is an optional title view over the content, which is
 * getContentView() or, when that is null, getLayoutId() inflated. The annotated views are bound,
 * then initViews() and initData() run once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = getContentView();
        if (content == null) {
            content = inflater.inflate(getLayoutId(), container, false);
        }
        View title = getTitleView();
        View root = content;
        if (title != null) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(title);
            layout.addView(content, new LinearLayout.LayoutParams(-1, -1));
            root = layout;
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    /** A title view shown over the content; none by default. Some screens name it getTitleBarView. */
    protected View getTitleView() {
        return getTitleBarView();
    }

    protected View getTitleBarView() {
        return null;
    }

    /** The content view, or null to inflate getLayoutId(). Some screens name it createCustomView. */
    protected View getContentView() {
        return createCustomView();
    }

    protected View createCustomView() {
        return null;
    }

    /** Drops the subscriptions that the screen holds. */
    protected void clearDisposables() {
    }
}
