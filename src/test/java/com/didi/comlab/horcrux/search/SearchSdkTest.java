/*
 * Checks the search SDK's lifecycle in one sequence. Reading the config before init throws
 * IllegalArgumentException. A second init keeps the first SearchConfig, yet the SearchParam read
 * back afterwards is the second one. Release then removes the stored search history.
 */
package com.didi.comlab.horcrux.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.didi.comlab.horcrux.search.core.SearchConfig;
import com.didi.comlab.horcrux.search.core.SearchParam;
import com.didi.comlab.horcrux.search.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the app sets search up (RainbowAppDelegate, DimInitializer): the first configuration stays,
 * and the teardown at logout clears the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSdkTest {
  @Test
  public void firstConfigStaysAndLogoutClearsHistory() throws Exception {
    try {
      SearchSdk.Companion.getSearchConfig();
      fail("a search before init must fail");
    } catch (IllegalArgumentException expected) {
    }

    SearchConfig first = new SearchConfig.Builder().build();
    SearchSdk.Companion.init(first, new SearchParam.Builder().setIsDChat(true).build());
    // Its config is dropped but its params replace the first ones, which is why isDChat reads
    // false below.
    SearchSdk.Companion.init(new SearchConfig.Builder().build(), new SearchParam.Builder().setIsDChat(false).build());

    assertSame(first, SearchSdk.Companion.getSearchConfig());
    assertSame(first, SearchSdk.Companion.requireSearchConfig());
    assertFalse(SearchSdk.Companion.from().getSearchParams().isDChat());

    Context context = RuntimeEnvironment.getApplication();
    // An entry is stored first so that release has something to remove.
    SpUtil.saveValue(context, "sp_key_search_user_word", "[]");
    SearchSdk.Companion.release(context);
    SpUtil.prefs = null; // another test's application may have bound it
    // Re-bound to this test's application so getPrefs reads the store that release acted on; a
    // size of 0 means every key is gone, not just the history one.
    SpUtil.initDefault(context);
    assertEquals(0, SpUtil.getPrefs().getAll().size());
  }
}
