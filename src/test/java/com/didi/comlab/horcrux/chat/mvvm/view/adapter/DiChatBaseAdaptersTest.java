/*
 * Exercises the two base adapters directly. The pager adapter binds to a ViewPager that has
 * already had its layout pass, and the recycler adapter edits data it was handed as a fixed-size
 * list.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiChatBaseAdaptersTest {
  @Test
  public void pagerBindsAPagerThatIsLaidOutAlready() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ViewPager pager = new ViewPager(activity);
    activity.setContentView(pager);
    // Idling runs the pending main-thread work, including the pager's layout pass, before
    // bindViewPager is called.
    shadowOf(Looper.getMainLooper()).idle();

    new DiChatBasePagerAdapter<String>(android.R.layout.simple_list_item_2, Arrays.asList("Ann")) {
      @Override
      public void onBindView(ViewGroup group, int position) {
      }
    }.bindViewPager(pager);

    // The single item Ann must give the pager exactly one page view.
    assertEquals(1, pager.getChildCount());
  }

  @Test
  public void recyclerAdapterEditsAReadOnlyList() {
    // Arrays.asList returns a fixed-size list, so addData and setData must work without growing
    // the list that was passed in. setData replaces Ann and Bob, leaving Cid and then Dan.
    DiChatBaseRecyclerAdapter<String, BaseViewHolder> adapter =
        new DiChatBaseRecyclerAdapter<String, BaseViewHolder>(0, Arrays.asList("Ann")) {};
    adapter.addData("Bob");
    adapter.setData(Arrays.asList("Cid"));
    adapter.addData("Dan");

    assertEquals(Arrays.asList("Cid", "Dan"), adapter.getData());
  }
}
