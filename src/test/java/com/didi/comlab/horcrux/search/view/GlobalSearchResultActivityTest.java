/*
 * Drives GlobalSearchResultActivity through its search box, with a hand-written SearchDataSource
 * installed via SearchSdk.init. Typing a word and letting 300 ms of looper time pass sends a query
 * for each tab to getGlobalSearchData. The data source logs each query as "types|keyword" and
 * answers with Gson-built ResultEntity objects over three users and two chat messages. It fails
 * every query for "boom", and it pages 25 "crew" users ten at a time, failing the first request
 * for offset 10. Tests read the tabs' adapters through waitFor, because results show only after
 * the main looper runs. SearchSdk's stored config is reset by reflection around each test, so
 * every test installs this data source.
 */
package com.didi.comlab.horcrux.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.SearchSdk;
import com.didi.comlab.horcrux.search.adapter.ChatRecordsListFragmentAdapter;
import com.didi.comlab.horcrux.search.adapter.UserResultsListAdapter;
import com.didi.comlab.horcrux.search.contact.SearchChannel;
import com.didi.comlab.horcrux.search.contact.SearchMember;
import com.didi.comlab.horcrux.search.core.PickChannelCallback;
import com.didi.comlab.horcrux.search.core.PickMemberCallback;
import com.didi.comlab.horcrux.search.core.SearchConfig;
import com.didi.comlab.horcrux.search.core.SearchDataSource;
import com.didi.comlab.horcrux.search.core.SearchParam;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterSend;
import com.didi.comlab.horcrux.search.filters.SearchMessageType;
import com.didi.comlab.horcrux.search.utils.SearchConstant;
import com.didi.comlab.horcrux.search.utils.SpUtil;
import com.didi.comlab.horcrux.search.viewbean.Account;
import com.didi.comlab.horcrux.search.viewbean.ChatRecordResult;
import com.didi.comlab.horcrux.search.viewbean.ResultEntity;
import com.didi.comlab.horcrux.search.widget.ChatRecordFilterView;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;
import com.didi.comlab.horcrux.search.widget.SearchView;
import com.didi.comlab.horcrux.search.widget.TagGroup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The global search screen as the app opens it: a word typed in its search box reaches every tab's
 * query through the configured data source, and the chat-record tab's filter narrows the records.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchResultActivityTest {
  /**
   * Every query the screen sends, in call order, so tests can check which tab asked for which
   * word.
   */
  private final List<String> queries = new ArrayList<>();
  /**
   * Offsets requested for the crew user list, in order; the paging failure below is keyed on this
   * history.
   */
  private final List<Integer> crewPages = new ArrayList<>();

  /** Answers as the search server does, over two members and their messages in two chats. */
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
      queries.add(types + "|" + keyword);
      // Fails every tab's query for this word, which is how the error view is reached.
      if (keyword.equals("boom")) {
        return Observable.error(new IOException("search server down"));
      }
      JsonObject result = new JsonObject();
      if (types.equals("user_rainbow") && keyword.equals("crew")) {
        // 25 members, ten a page; the first ask for the second page fails
        crewPages.add(offset);
        // Trace: the first page makes it [0] and passes; the first next-page ask makes it [0, 10],
        // which matches and fails; the retry makes it [0, 10, 10] and succeeds.
        if (crewPages.equals(Arrays.asList(0, 10))) {
          return Observable.error(new IOException("search server down"));
        }
        JsonArray users = new JsonArray();
        // Offset 0 gives crew00 to crew09, offset 10 gives crew10 to crew19, and offset 20 gives
        // crew20 to crew24 because the bound is capped at 25.
        for (int i = offset; i < Math.min(offset + 10, 25); i++) {
          JsonObject user = new JsonObject();
          user.addProperty("id", "u-crew" + i);
          user.addProperty("name", String.format("crew%02d", i));
          users.add(user);
        }
        JsonObject page = data(users);
        // Overwrites the page-sized total that data() set, so the answer reports all 25 members
        // rather than the 10 on this page.
        page.addProperty("total", 25);
        result.add("users", page);
        return Observable.just(new Gson().fromJson(result, ResultEntity.class));
      }
      // Matches by substring over ann, anna and bob: 'ann' gives ann and anna, 'b' gives bob, and
      // an empty word gives all three.
      if (types.startsWith("user")) {
        JsonArray users = new JsonArray();
        for (String name : new String[] {"ann", "anna", "bob"}) {
          if (name.contains(keyword)) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "u-" + name);
            user.addProperty("name", name);
            users.add(user);
          }
        }
        result.add("users", data(users));
      } else if (types.equals("vchannel")) {
        Set<String> senders = new HashSet<>();
        // The filter or its sender list may be null when no filter is set; an empty sender set
        // means no narrowing.
        if (filter != null && filter.getFilterSends() != null) {
          for (ChatRecordFilterSend send : filter.getFilterSends()) {
            senders.add(send.getId());
          }
        }
        JsonArray chats = new JsonArray();
        String[][] messages = {{"c1", "u-ann", "plan ann"}, {"c2", "u-bob", "plan bob"}};
        for (String[] message : messages) {
          // 'plan' matches both messages; with u-bob picked only c2 passes. Each matching message
          // becomes a chat of its own with one match.
          if (message[2].contains(keyword) && (senders.isEmpty() || senders.contains(message[1]))) {
            JsonObject text = new JsonObject();
            text.addProperty("uid", message[1]);
            text.addProperty("text", message[2]);
            JsonArray matched = new JsonArray();
            matched.add(text);
            JsonObject chat = new JsonObject();
            chat.addProperty("vchannel_id", message[0]);
            chat.addProperty("name", message[0]);
            chat.addProperty("match_count", 1);
            chat.add("matched_messages", matched);
            chats.add(chat);
          }
        }
        result.add("vchannels", data(chats));
      }
      return Observable.just(new Gson().fromJson(result, ResultEntity.class));
    }

    // Wraps items with a total equal to their count, the shape every tab's answer uses here.
    private JsonObject data(JsonArray items) {
      JsonObject data = new JsonObject();
      data.addProperty("total", items.size());
      data.add("items", items);
      return data;
    }

    // Picking channels or members is not exercised here, so both pickers do nothing.
    @Override
    public void startPickChannel(Activity activity, int requestCode, List<? extends SearchMember> selectedMembers,
        List<? extends SearchChannel> selectedChannels, PickChannelCallback callback) {
    }

    @Override
    public void startPickMembers(Activity activity, int requestCode, List<? extends SearchMember> selectedMembers,
        PickMemberCallback callback) {
    }
  };

  private ActivityController<GlobalSearchResultActivity> controller;

  @Before
  public void configureSearch() throws Exception {
    // Cleared first so the init below installs this data source instead of a config left by an
    // earlier test.
    forgetSearchConfig();
    SearchSdk.Companion.init(new SearchConfig.Builder().setDataSource(dataSource).build(),
        new SearchParam.Builder().setIsDChat(false).build());
    controller = Robolectric.buildActivity(GlobalSearchResultActivity.class).setup();
    // setup() leaves posted tasks queued; running them here lets the tabs' fragments and views
    // exist before a test looks them up.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void closeSearch() throws Exception {
    controller.destroy();
    // Reset again so a later test that calls init does not find this test's config.
    forgetSearchConfig();
  }

  /** SearchSdk keeps the first config for the process: each test starts from none. */
  private static void forgetSearchConfig() throws Exception {
    Field config = SearchSdk.class.getDeclaredField("mSearchConfig");
    config.setAccessible(true);
    // The field is static, so the target object is null; a renamed field makes getDeclaredField
    // throw NoSuchFieldException.
    config.set(null, null);
  }

  @Test
  public void aWordTypedInTheSearchBoxShowsTheMatchingUsers() throws Exception {
    type("ann");

    // The failure message lists every query that went out.
    assertTrue(queries.toString(), queries.contains("user_rainbow|ann"));
    UserResultsListAdapter users = (UserResultsListAdapter) recyclerOf(UsersFragment.class).getAdapter();
    // 'ann' matches ann and anna but not bob, and rows keep the data source's order.
    waitFor(() -> users.getData().size() == 2);
    assertEquals("ann", users.getData().get(0).getName());
    assertEquals("anna", users.getData().get(1).getName());
    ChatRecordsListFragmentAdapter records =
        (ChatRecordsListFragmentAdapter) recyclerOf(FilterChatRecordsFragment.class).getAdapter();
    // Only 'plan ann' contains 'ann', so a single chat, c1, is shown.
    waitFor(() -> chats(records).size() == 1);

    // a word that finds nothing leaves no row of the last one
    type("zzqx");
    // Waiting for the chat tab's query makes sure the new word reached the data source before the
    // lists are checked.
    waitFor(() -> queries.contains("vchannel|zzqx"));
    waitFor(() -> users.getData().isEmpty() && records.getData().isEmpty());
  }

  @Test
  public void aSenderPickedInTheChatRecordFilterNarrowsTheRecords() throws Exception {
    type("plan");
    ChatRecordsListFragmentAdapter records =
        (ChatRecordsListFragmentAdapter) recyclerOf(FilterChatRecordsFragment.class).getAdapter();
    waitFor(() -> chats(records).size() == 2);

    ChatRecordFilterView filter = fragment(FilterChatRecordsFragment.class).requireView()
        .findViewById(R.id.chat_record_filter);
    // Setting the senders sends a new chat-record query whose filter carries u-bob's id, which the
    // data source narrows by.
    filter.setFilterSenders(Collections.singletonList(
        new SearchMember("u-bob", "", "bob", "", "", "", "", false, false, "u-bob")));

    waitFor(() -> chats(records).size() == 1);
    assertEquals(Collections.singletonList("c2"), chats(records));

    // a new word drops the filter
    type("pla");
    // 'pla' still matches both messages, so two chats mean the new query went out without the
    // sender filter.
    waitFor(() -> chats(records).size() == 2);
  }

  @Test
  public void aFailedQueryShowsTheTabsErrorView() throws Exception {
    type("boom");

    SearchDefaultView placeholder = fragment(UsersFragment.class).requireView().findViewById(R.id.view_default);
    // The error view counts as shown once the placeholder holds it as its child.
    waitFor(() -> placeholder.getView(SearchDefaultView.State.ERROR).getParent() == placeholder);
  }

  @Test
  public void clearingTheBoxAfterAHistoryPickShowsNoResultsOfThePick() throws Exception {
    // The first screen is destroyed so that a fresh one reads the history saved next during its
    // setup.
    controller.destroy();
    // One chat-record history entry named bob; the history tags of the chat-record tab are read
    // from this key.
    SpUtil.saveValue(controller.get(), SearchConstant.INSTANCE.getSP_KEY_SEARCH_CHAT_RECORD_WORD(),
        "[{\"name\":\"bob\",\"type\":14}]");
    controller = Robolectric.buildActivity(GlobalSearchResultActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    SearchDefaultView placeholder = fragment(FilterChatRecordsFragment.class).requireView()
        .findViewById(R.id.view_default);
    TagGroup history = placeholder.getView(SearchDefaultView.State.DEFAULT).findViewById(R.id.tag_history);
    waitFor(() -> history.getChildCount() == 1);

    history.getChildAt(0).performClick();
    UserResultsListAdapter users = (UserResultsListAdapter) recyclerOf(UsersFragment.class).getAdapter();
    // Tapping the tag searches 'bob', so the users tab shows bob alone.
    waitFor(() -> users.getData().size() == 1);

    type("");
    // Emptying the box must clear the results of the picked word as well.
    waitFor(() -> users.getData().isEmpty());
  }

  @Test
  public void aFailedNextPageIsAskedAgainOnTheRetryTap() throws Exception {
    type("crew");
    RecyclerView list = recyclerOf(UsersFragment.class);
    UserResultsListAdapter users = (UserResultsListAdapter) list.getAdapter();
    // The first page, crew00 to crew09.
    waitFor(() -> users.getData().size() == 10);

    // the list's end asks for the next page, which fails: the row waits for a tap to retry
    layOut(list);
    // Laying out the list brings its last row into view, which asks for offset 10; the data source
    // fails that request.
    waitFor(() -> crewPages.size() == 2);
    layOut(list);
    shadowOf(Looper.getMainLooper()).idle();
    // Another layout after the failure must not ask again on its own, so the offsets stay [0, 10].
    assertEquals(Arrays.asList(0, 10), crewPages);

    layOut(list);
    // After the failure the last row is the retry row, and its tap asks for offset 10 again.
    list.findViewHolderForAdapterPosition(users.getItemCount() - 1).itemView.performClick();
    layOut(list);
    waitFor(() -> users.getData().size() == 20);
    // First page, failed ask, retry.
    assertEquals(Arrays.asList(0, 10, 10), crewPages);
    // Index 10 is the first user of the retried page.
    assertEquals("crew10", users.getData().get(10).getName());
  }

  private static void layOut(RecyclerView list) {
    // A fixed 1080x1920 size lets RecyclerView bind rows and reach the end of the list.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
  }

  private void type(String word) {
    SearchView searchView = controller.get().findViewById(R.id.tvSearch);
    searchView.getTvSearch().setText(word);
    // Advances the main looper's clock by 300 ms and runs what falls due, so work delayed after
    // the text change runs too.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  private static List<String> chats(ChatRecordsListFragmentAdapter adapter) {
    List<String> chats = new ArrayList<>();
    for (ChatRecordResult<?> row : adapter.getData()) {
      // Only rows with the chat item layout are chats; other rows are skipped, so the list holds
      // vchannel ids alone.
      if (row.getType() == R.layout.fragment_chat_record_vchannel_item) {
        chats.add(((com.didi.comlab.horcrux.search.viewbean.ChatRecord) row.getBean()).getVchannelId());
      }
    }
    return chats;
  }

  private <F extends Fragment> F fragment(Class<F> type) {
    for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    // Fails with the missing tab's name instead of returning null.
    throw new AssertionError("no tab " + type.getSimpleName());
  }

  private RecyclerView recyclerOf(Class<? extends Fragment> type) {
    return fragment(type).requireView().findViewById(R.id.recycler);
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so posted results
    // are applied; the final assert fails if the condition never held.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
