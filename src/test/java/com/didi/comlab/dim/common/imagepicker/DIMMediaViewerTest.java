/*
 * Checks that DIMMediaViewer, given a host activity, a data source and a preview parameter naming
 * one item, starts MediaPreviewActivity, and that this preview shows every item with the named one
 * selected. The Rx io and main-thread schedulers are swapped for trampoline, so the data source's
 * Single runs in place on the test thread. The @After hook puts them back. The intent the host
 * started is read from its shadow and used to build the preview activity with Robolectric.
 */
package com.didi.comlab.dim.common.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager2.widget.ViewPager2;
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData;
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewActivity;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DIMMediaViewerTest {

  /**
   * Resetting both plugin hooks after each test keeps the trampoline schedulers from leaking into
   * later tests in the same JVM.
   */
  @After
  public void resetSchedulers() {
    RxJavaPlugins.reset();
    RxAndroidPlugins.reset();
  }

  @Test
  public void theViewerOpensThePreviewOnTheItemAskedFor() {
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    List<PreviewMediaData> items = Arrays.asList(
        new PreviewMediaData.Image("a", "file:///sdcard/a.png", "a.png", false, 1L, null, null),
        new PreviewMediaData.Image("b", "file:///sdcard/b.png", "b.png", false, 1L, null, null));
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    // setInitIndex takes the item's id "b", not a position, so the preview has to find that id in
    // the list the data source returns.
    DIMMediaViewer.from(host)
        .setPreviewDataSource(() -> Single.just(items))
        .setPreviewParam(new DIMMediaViewer.PreviewParam.Builder().setInitIndex("b").build())
        .startPreview();

    Intent started = shadowOf(host).getNextStartedActivity();
    assertEquals(MediaPreviewActivity.class.getName(), started.getComponent().getClassName());
    ActivityController<MediaPreviewActivity> controller =
        Robolectric.buildActivity(MediaPreviewActivity.class, started).setup();
    // Runs any main-thread work posted during setup before the pager is inspected.
    ShadowLooper.idleMainLooper();
    MediaPreviewActivity preview = controller.get();
    ViewPager2 pager = preview.findViewById(R.id.viewPager);
    assertFalse(preview.isFinishing());
    assertEquals(2, pager.getAdapter().getItemCount());
    // "b" is the second of the two items, so the pager must sit on index 1.
    assertEquals(1, pager.getCurrentItem());
  }
}
