/*
 * Checks the list adapters built on DIMBaseRecyclerAdapter inside a RecyclerView that is measured
 * and laid out by hand. Paging is tested by counting load-more requests before and after the end
 * is signalled, clicks by the position passed to the listener, and the multi-type and section
 * adapters by adding an item to a fixed-size starting list.
 */
package com.didi.comlab.horcrux.framework.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DIMBaseRecyclerAdapterTest {
  /**
   * A minimal adapter that writes each string into the text1 view of the platform list item
   * layout.
   */
  static class Names extends DIMBaseRecyclerAdapter<String, BaseViewHolder> {
    Names() {
      super(android.R.layout.simple_list_item_1);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
      holder.setText(android.R.id.text1, item);
    }
  }

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Wires the list and lays it out at once, so its children exist as soon as this returns.
   */
  private RecyclerView list(Names adapter) {
    RecyclerView list = new RecyclerView(context);
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(adapter);
    layout(list);
    return list;
  }

  /**
   * The list has no window, so it is measured and laid out explicitly at 300 by 2000; that height
   * leaves room for every row to be created.
   */
  private static void layout(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 300, 2000);
  }

  @Test
  public void asksForTheNextPageUntilTheEnd() {
    Names adapter = new Names();
    adapter.setData(new ArrayList<>(Arrays.asList("Ann", "Bob")));
    List<String> requests = new ArrayList<>();
    // The listener returns Unit because it is a Kotlin function type called from Java, and it only
    // records that a page was asked for.
    adapter.setLoadMoreListener(() -> {
      requests.add("page");
      return Unit.INSTANCE;
    });
    RecyclerView list = list(adapter);
    // The load-more request is only made once the main looper runs its posted work.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, requests.size());
    assertEquals(3, adapter.getItemCount()); // two names and the load-more row

    adapter.addData(Arrays.asList("Cid"));
    // With true, the end of the data hides the load-more row, so after three names the count is
    // still 3.
    adapter.loadMoreEnd(true);
    layout(list);
    shadowOf(Looper.getMainLooper()).idle();

    // No second request is made once the end has been signalled, even after a new layout pass.
    assertEquals(1, requests.size());
    assertEquals(3, adapter.getItemCount());
    // The third child is the new name, which shows the load-more row did not take its place.
    assertEquals("Cid", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1))
        .getText().toString());
  }

  @Test
  public void tellsTheClickedItemsPosition() {
    Names adapter = new Names();
    adapter.setData(new ArrayList<>(Arrays.asList("Ann", "Bob")));
    List<Integer> clicked = new ArrayList<>();
    // The listener gets a view id and the adapter position; only the position is kept.
    adapter.setOnItemClickListener((viewId, position) -> {
      clicked.add(position);
      return Unit.INSTANCE;
    });
    RecyclerView list = list(adapter);

    // Clicking the second child must report position 1.
    list.getChildAt(1).performClick();

    assertEquals(Arrays.asList(1), clicked);
  }

  @Test
  public void multiTypeAndSectionAdaptersEditAReadOnlyList() {
    // Arrays.asList gives a fixed-size list whose add throws UnsupportedOperationException, so
    // each count of 2 shows addData worked on such a starting list.
    DIMBaseMultipleItemRecyclerAdapter<MultiItemEntity, BaseViewHolder> multi =
        new DIMBaseMultipleItemRecyclerAdapter<MultiItemEntity, BaseViewHolder>(
            Arrays.<MultiItemEntity>asList(() -> 0)) {};
    multi.addData(() -> 0);
    DIMBaseSectionRecyclerAdapter<String, SectionEntity<String>, BaseViewHolder> section =
        new DIMBaseSectionRecyclerAdapter<String, SectionEntity<String>, BaseViewHolder>(0, 0,
            Arrays.<SectionEntity<String>>asList(new SectionEntity<String>("Ann") {})) {};
    section.addData(new SectionEntity<String>("Bob") {});

    assertEquals(2, multi.getDataCount());
    assertEquals(2, section.getDataCount());
  }
}
