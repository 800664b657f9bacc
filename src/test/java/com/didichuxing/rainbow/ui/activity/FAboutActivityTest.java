/*
 * Opens FAboutActivity by class name, as the personal page does. The first test checks that the
 * about container holds a FlutterFragment, that the engine is cached under "engine_about" with
 * initial route "route_about", and that a getVersionName call on "driver_tribe_channel" is
 * answered with AppInfo's version name. The second test recreates the activity and checks that the
 * fragment is still there.
 */
package com.didichuxing.rainbow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.R;
import com.ralrevo.halo.ShadowHaloClient;

import didi.com.dicommon.util.AppInfo;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The about page, opened by name as the personal page does, runs its page on a cached engine that asks the app for its version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class FAboutActivityTest {

    @Test
    public void theAboutPageAnswersItsVersionCall() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the class as a string, as the personal page opens it.
        Intent open = new Intent().setClassName(app, "com.didichuxing.rainbow.ui.activity.FAboutActivity");
        FAboutActivity activity = Robolectric.buildActivity(FAboutActivity.class, open).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.about_fragment_container) instanceof FlutterFragment);

        // The engine is looked up in the global cache under the id the page uses.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("engine_about");
        assertNotNull(engine);
        assertEquals("route_about", engine.getNavigationChannel().getInitialRoute());
        AtomicReference<Object> version = new AtomicReference<>();
        // A Dart-side call is simulated, and its reply is captured through version::set; the call
        // must return true.
        assertTrue(engine.getDartExecutor().invokeFromDart("driver_tribe_channel", new MethodCall("getVersionName", null), version::set));
        assertEquals(AppInfo.getVersionName(app), version.get());
    }

    /** The about page turned (a configuration change) shows its page again. */
    @Test
    public void theAboutPageOutlivesATurn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent().setClassName(app, "com.didichuxing.rainbow.ui.activity.FAboutActivity");
        // recreate() destroys and rebuilds the activity as a configuration change would, and only
        // the rebuilt instance is checked.
        FAboutActivity turned = Robolectric.buildActivity(FAboutActivity.class, open).setup().recreate().get();
        assertTrue(turned.getSupportFragmentManager().findFragmentById(R.id.about_fragment_container) instanceof FlutterFragment);
    }
}
