package com.didi.comlab.horcrux.search.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.didi.comlab.horcrux.search.viewbean.SearchHistory;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the search result pages and their history rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryRulesTest {

  private static SearchHistory history(String name, String fullName, int type) {
    return new SearchHistory(name, fullName, "", "", type);
  }

  @Test
  public void serverMarkersBecomeOneHighlightAndUserTextIsEscaped() {
    assertEquals("&lt;a&gt; <font color='#FF7D41'>bc</font>d",
        CommonUtils.INSTANCE.formatOnlySearchResult("<a> §§b§/§§§c§/§d"));
    assertEquals("abcd", CommonUtils.INSTANCE.getOriginalSearchResult("a§§bc§/§d"));
    assertEquals("", CommonUtils.INSTANCE.formatOnlySearchResult(""));
  }

  @Test
  public void historyKeepsTheFirstOfEachEntryInOrder() {
    SearchHistory alice = history("alice", "Alice A", SearchHistory.TYPE_CONTACT);
    SearchHistory aliceAgain = history("alice", "Alice (renamed)", SearchHistory.TYPE_CONTACT);
    SearchHistory aliceKeyword = history("alice", "", SearchHistory.TYPE_KEY);
    SearchHistory bob = history("bob", "Bob", SearchHistory.TYPE_CONTACT);

    LinkedList<SearchHistory> result = CommonUtils.INSTANCE.removeDuplicateWithOrder(
        new LinkedList<>(Arrays.asList(alice, bob, aliceAgain, aliceKeyword)));

    assertEquals(Arrays.asList(alice, bob, aliceKeyword), result);
    assertEquals("Alice A", result.getFirst().getFullName());
  }

  @Test
  public void historyIsSavedUnderItsKeyAndNotWithoutOne() {
    Context context = RuntimeEnvironment.getApplication();
    CommonUtils.INSTANCE.saveSearchHistory(context, SearchConstant.INSTANCE.getSP_KEY_SEARCH_USER_WORD(), "[\"x\"]");
    CommonUtils.INSTANCE.saveSearchHistory(context, "", "[\"lost\"]");

    SpUtil.initDefault(context);
    assertEquals("[\"x\"]", SpUtil.getPrefs().getString(SearchConstant.INSTANCE.getSP_KEY_SEARCH_USER_WORD(), null));
    assertNull(SpUtil.getPrefs().getString("", null));
  }
}
