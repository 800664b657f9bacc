/*
 * Base search screen. It adds the subclass's result fragment to the container and passes typed
 * text to that fragment's search method after a 300 ms delay. Blank text searches "" at once.
 * setSearchText clears autoSearchEnabled so the text change it causes does not search, and the
 * watcher sets the flag again after that change. Search history is read from preferences as JSON
 * through Gson and written back by removeHistory. onDestroy removes any waiting search.
 */
package com.didichuxing.rainbow.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.cynolio.droid.activity.BaseActivity;
import com.cynolio.droid.event.EventMessage;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.config.Constants;
import com.didichuxing.rainbow.model.SearchHistory;
import com.didichuxing.rainbow.utils.ActivityNavigator;
import com.didichuxing.rainbow.utils.PrefUtils;
import com.didichuxing.rainbow.widget.SearchView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public abstract class BaseSearchActivity extends BaseActivity {
    /**
     * Read and reset by each afterTextChanged call, so a false value covers only one text change.
     */
    private boolean autoSearchEnabled = true;
    private String keyword;
    /**
     * The search currently queued on mSearchView, or null when none is waiting.
     */
    private Runnable pendingSearch;
    protected Gson gson;
    @Bind(R.id.tvSearch)
    SearchView mSearchView;
    SearchFragment resultFragment = null;
    private LinkedList<SearchHistory> searchHistory;

    protected abstract SearchFragment createResultFragment();

    @Override
    protected void initViewsAndEvents() {
        this.gson = new Gson();
        // The fragment must exist before the watcher is added, because a text change calls
        // resultFragment.search.
        this.resultFragment = createResultFragment();
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        ftransaction.add(R.id.container, this.resultFragment);
        ftransaction.commit();
        this.mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();
                // Cancels the previously queued search first. Typing "a" then "b" within 300 ms
                // leaves only the search for "ab".
                BaseSearchActivity.this.mSearchView.removeCallbacks(BaseSearchActivity.this.pendingSearch);
                BaseSearchActivity.this.pendingSearch = null;
                // Whitespace-only text counts as blank. The clear icon uses 0 (VISIBLE) for text
                // and 4 (INVISIBLE) for blank.
                if (!TextUtils.isEmpty(text.trim())) {
                    if (BaseSearchActivity.this.autoSearchEnabled) {
                        // The search runs 300 ms later with the text captured now; a newer
                        // change cancels any search still waiting.
                        BaseSearchActivity.this.pendingSearch = new Runnable() {
                            @Override
                            public void run() {
                                BaseSearchActivity.this.keyword = text;
                                BaseSearchActivity.this.resultFragment.search(BaseSearchActivity.this.keyword);
                            }
                        };
                        BaseSearchActivity.this.mSearchView.postDelayed(BaseSearchActivity.this.pendingSearch, 300);
                    }
                    BaseSearchActivity.this.mSearchView.setClearIconVisible(0);
                } else {
                    BaseSearchActivity.this.resultFragment.search("");
                    BaseSearchActivity.this.mSearchView.setClearIconVisible(4);
                }
                // Reset after every change, so setSearchText only suppresses the change its own
                // setText triggers.
                BaseSearchActivity.this.autoSearchEnabled = true;
            }
        });
        // The stored history JSON is parsed back into a LinkedList of SearchHistory through a
        // TypeToken, which keeps the element type.
        this.searchHistory = (LinkedList) this.gson.fromJson(PrefUtils.getString(Constants.SEARCH_HISTORY, ""), new TypeToken<LinkedList<SearchHistory>>() {
        }.getType());
        Bundle bundle = getIntent().getExtras();
        // A "key" extra fills the box. The watcher then queues a search for it, because
        // autoSearchEnabled is still true.
        if (bundle != null && bundle.containsKey("key")) {
            this.keyword = bundle.getString("key");
            this.mSearchView.setText(this.keyword);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_base_search;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cancel) {
            finish();
        }
        return true;
    }

    public void setSearchText(String text) {
        // Cleared before setText, because setText triggers afterTextChanged synchronously and that
        // call reads the flag.
        this.autoSearchEnabled = false;
        this.mSearchView.setText(text);
    }

    public void clearHistory() {
        if (this.searchHistory != null) {
            this.searchHistory.clear();
        }
    }

    /**
     * Synchronized so concurrent removals update and persist the list one at a time. An emptied
     * list removes the preference key instead of storing an empty JSON list.
     */
    public synchronized void removeHistory(LinkedList<SearchHistory> removeList) {
        this.searchHistory.removeAll(removeList);
        if (this.searchHistory.size() == 0) {
            PrefUtils.remove(Constants.SEARCH_HISTORY);
        } else {
            ActivityNavigator.putString(Constants.SEARCH_HISTORY, this.gson.toJson(this.searchHistory));
        }
        org.greenrobot.eventbus.c.a().d(new EventMessage<>(50));
    }

    @Override
    protected boolean isRegisteredEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (this.mSearchView != null) {
            // Removing the callback keeps a queued search from running against the result fragment
            // after the activity is destroyed.
            this.mSearchView.removeCallbacks(this.pendingSearch);
        }
        this.pendingSearch = null;
        super.onDestroy();
    }
}
