package com.didi.comlab.horcrux.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel;
import com.didi.comlab.horcrux.search.adapter.UserResultsListAdapter;
import com.didi.comlab.horcrux.search.contact.SearchChannel;
import com.didi.comlab.horcrux.search.contact.SearchMember;
import com.didi.comlab.horcrux.search.core.PickChannelCallback;
import com.didi.comlab.horcrux.search.core.PickMemberCallback;
import com.didi.comlab.horcrux.search.core.SearchConfig;
import com.didi.comlab.horcrux.search.core.SearchDataSource;
import com.didi.comlab.horcrux.search.core.SearchParam;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx;
import com.didi.comlab.horcrux.search.filters.SearchMessageType;
import com.didi.comlab.horcrux.search.interf.IFragmentContext;
import com.didi.comlab.horcrux.search.utils.SpUtil;
import com.didi.comlab.horcrux.search.viewbean.Account;
import com.didi.comlab.horcrux.search.viewbean.ResultEntity;
import com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the app sets search up (RainbowAppDelegate, DimInitializer), a query of the contacts tab
 * through the data source that the app hands in, and the teardown at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSdkTest {
  private final List<String> queries = new ArrayList<>();

  /** The app's data source: answers a user search as the server does. */
  private final SearchDataSource dataSource = new SearchDataSource() {
    @Override
    public Observable<HashMap<String, Account>> getUserRealInfo(String names, int limit) {
      return Observable.empty();
    }

    @Override
    public List<SearchMessageType> getMessageFilterTypes() {
      return Collections.emptyList();
    }

    @Override
    public Observable<ResultEntity> getGlobalSearchData(String types, String keyword, String vChannelId,
        String ignoreChannelIds, boolean isExact, String timeCursor, String cursor, int offset, int limit,
        String preTag, String postTag, ChatRecordFilterEx filter) {
      queries.add(types + "|" + keyword + "|" + offset);
      return Observable.just(new Gson().fromJson(
          "{\"users\":{\"total\":1,\"items\":[{\"id\":\"u1\",\"name\":\"ann\",\"fullname\":\"Ann Lee\"}]}}",
          ResultEntity.class));
    }

    @Override
    public void startPickChannel(Activity activity, int requestCode, List<? extends SearchMember> selectedMembers,
        List<? extends SearchChannel> selectedChannels, PickChannelCallback callback) {
    }

    @Override
    public void startPickMembers(Activity activity, int requestCode, List<? extends SearchMember> selectedMembers,
        PickMemberCallback callback) {
    }
  };

  /** The contacts tab that holds the view model. */
  private final IFragmentContext tab = new IFragmentContext() {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override public void initSearchHistoryView() {}
    @Override public void setBottomFootViewVisible(boolean isVisible, String type, int position) {}
    @Override public void updateSearchHistory() {}
    @Override public void addFootView(int type) {}
    @Override public void scrollToPositionWithOffset(int position, int offset) {}
    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public <VM extends DIMLifecycleViewModel<?>> VM getViewModel(String tag) { return null; }
    @Override public void showLoading(String message, boolean cancelable) {}
    @Override public void dismissLoading() {}
    @Override public void postDelay(long delay, Function0<Unit> block) {}
    @Override public Lifecycle getLifecycle() { return lifecycle; }
  };

  @Test
  public void firstConfigStaysAQueryGoesThroughItsDataSourceAndLogoutClearsHistory() throws Exception {
    try {
      SearchSdk.Companion.getSearchConfig();
      fail("a search before init must fail");
    } catch (IllegalArgumentException expected) {
    }

    SearchConfig first = new SearchConfig.Builder().setDataSource(dataSource).build();
    SearchSdk.Companion.init(first, new SearchParam.Builder().setIsDChat(true).build());
    SearchSdk.Companion.init(new SearchConfig.Builder().build(), new SearchParam.Builder().setIsDChat(false).build());

    assertSame(first, SearchSdk.Companion.getSearchConfig());
    assertSame(first, SearchSdk.Companion.requireSearchConfig());
    assertFalse(SearchSdk.Companion.from().getSearchParams().isDChat());

    UserResultsListAdapter adapter = new UserResultsListAdapter(true, null);
    UsersListViewModel viewModel = new UsersListViewModel(tab, adapter);
    viewModel.onSearchChange("ann");
    for (int i = 0; i < 100 && viewModel.getState() != SearchDefaultView.State.NONE; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Collections.singletonList("user_rainbow|ann|0"), queries);
    assertEquals(SearchDefaultView.State.NONE, viewModel.getState());
    assertEquals(1, adapter.getData().size());
    assertEquals("u1", adapter.getData().get(0).getId());

    Context context = RuntimeEnvironment.getApplication();
    SpUtil.saveValue(context, "sp_key_search_user_word", "[]");
    SearchSdk.Companion.release(context);
    SpUtil.prefs = null; // another test's application may have bound it
    SpUtil.initDefault(context);
    assertEquals(0, SpUtil.getPrefs().getAll().size());
  }
}
