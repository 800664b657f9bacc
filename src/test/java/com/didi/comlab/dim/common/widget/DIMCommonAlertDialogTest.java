/*
 * Checks that DIMCommonAlertDialog.Builder's texts reach the dialog's views and that each view is
 * shown or hidden depending on which texts were set. A full builder shows the title, the content
 * text and the divider, keeps the edit field gone, and forwards the right button's click to its
 * callback. A builder with only content and a right button hides the title, the left button and
 * the divider.
 */
package com.didi.comlab.dim.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DIMCommonAlertDialogTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void showsTheBuildersTextsThroughItsBindingAndCallsBack() {
    List<View> clicked = new ArrayList<>();
    DIMCommonAlertDialog dialog = new DIMCommonAlertDialog.Builder(context)
        .title("Leave group")
        .content("You will no longer get its messages")
        .leftButtonText("Cancel")
        .rightButtonText("Leave")
        .rightButtonClickCallback(v -> {
          clicked.add(v);
          // The callback is a Kotlin function returning Unit, so the Java lambda must return
          // Unit.INSTANCE explicitly.
          return Unit.INSTANCE;
        })
        .build();

    assertEquals("Leave group", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_content).getVisibility());
    // Content given as text is shown in the TextView, so the editable field stays hidden.
    assertEquals(View.GONE, dialog.findViewById(R.id.et_content).getVisibility());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_vertical_line).getVisibility());
    View right = dialog.findViewById(R.id.tv_right);
    right.performClick();
    // The callback receives the clicked view itself, exactly once.
    assertEquals(Collections.singletonList(right), clicked);
  }

  @Test
  public void hidesWhatTheBuilderLeavesEmpty() {
    DIMCommonAlertDialog dialog = new DIMCommonAlertDialog.Builder(context)
        .content("Saved").rightButtonText("OK").build();

    assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.tv_left).getVisibility());
    // With no left button, the vertical line between the two buttons is hidden as well.
    assertEquals(View.GONE, dialog.findViewById(R.id.view_vertical_line).getVisibility());
  }
}
