/*
 * Checks that BearyRecyclerView turns raw touch streams into item callbacks. A quick down and up
 * reports a click on the row under the finger. A down held past the long-press timeout reports a
 * long click and no click. Five fixed 50 px rows in a 250 px list give each position a known y
 * band, and events are fed through dispatchTouchEvent as a parent would deliver them.
 */
package com.dradarix.nagini.views.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BearyRecyclerViewTest {
  /**
   * Five rows of 50 px fill the 250 px list exactly, so row n spans y from 50n to 50n + 50.
   */
  private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      TextView row = new TextView(parent.getContext());
      row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
      return new RecyclerView.ViewHolder(row) { };
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ((TextView) holder.itemView).setText("row " + position);
    }

    @Override public int getItemCount() {
      return 5;
    }
  }

  /**
   * Every event keeps the down time of its gesture and takes the current uptime as its event time.
   * x is fixed at 10, which is inside every row.
   */
  private static void touch(RecyclerView list, long downTime, int action, float y) {
    list.dispatchTouchEvent(
        MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, y, 0));
  }

  @Test
  public void tellsWhichItemWasTappedOrHeld() {
    Context context = RuntimeEnvironment.getApplication();
    BearyRecyclerView list = new BearyRecyclerView(context);
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(new Rows());
    // Measure and layout have to run before any touch, so that child views exist under the touch
    // points.
    list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY));
    list.layout(0, 0, 200, 250);
    List<String> seen = new ArrayList<>();
    list.setOnItemClickListener((view, position) -> seen.add("click " + position));
    list.setOnItemLongClickListener((view, position) -> seen.add("hold " + position));

    long down = SystemClock.uptimeMillis();
    // y 75 lies in 50..100, which is row 1. The up follows at once, so "click 1" is expected.
    touch(list, down, MotionEvent.ACTION_DOWN, 75);
    touch(list, down, MotionEvent.ACTION_UP, 75);
    down = SystemClock.uptimeMillis();
    // A fresh down time starts a new gesture. y 210 lies in 200..250, which is row 4.
    touch(list, down, MotionEvent.ACTION_DOWN, 210);
    // Running the main looper past the long-press timeout lets the delayed long-press check fire
    // while the finger is still down. The up that follows must then not also count as a click.
    ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200L,
        java.util.concurrent.TimeUnit.MILLISECONDS);
    touch(list, down, MotionEvent.ACTION_UP, 210);

    assertEquals(Arrays.asList("click 1", "hold 4"), seen);
  }
}
