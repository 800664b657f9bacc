/*
 * Exercises MapNavigator's static helpers under Robolectric. The navigate calls get the
 * Application as their context. They either start an activity or show a toast, and both are read
 * back from Robolectric's shadows. A package is installed in the shadow package manager before
 * each amap call and left out for the Baidu call. isValidCoordinate is checked at values on and
 * just past its edges.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapNavigatorTest {

    /** Navigating to a shared location hands its coordinates and name to the installed map app. */
    @Test
    public void navigatesWithInstalledAmap() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo amap = new PackageInfo();
        // Only a package with this exact name is installed, and the started intent must be pinned
        // to that same package.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);

        MapNavigator.navigateToAmap(app, 39.9089, 116.3976, "Gate");

        // Read from the application's shadow, since the Application itself was the context passed
        // to the navigator.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        Uri uri = started.getData();
        // The doubles must come back as plain decimal text under the keys dlat and dlon: 39.9089
        // and 116.3976.
        assertEquals("39.9089", uri.getQueryParameter("dlat"));
        assertEquals("116.3976", uri.getQueryParameter("dlon"));
        assertEquals("Gate", uri.getQueryParameter("dname"));
    }

    /** A destination whose name holds an '&' reaches the map app whole. */
    @Test
    public void destinationNameWithAmpersandStaysWhole() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);

        MapNavigator.navigateToAmap(app, 39.9089, 116.3976, "Tom & Jerry Cafe");

        // getQueryParameter decodes the value, so it matches only if the name was encoded into the
        // URI; left raw, the '&' would cut dname short at "Tom " and start a new key.
        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("Tom & Jerry Cafe", uri.getQueryParameter("dname"));
        // dev must still read "0", which shows the name did not break the parameters around it.
        assertEquals("0", uri.getQueryParameter("dev"));
    }

    /** Without the app nothing is started and a toast names the missing app. */
    @Test
    public void missingAppShowsToast() {
        Application app = RuntimeEnvironment.getApplication();

        MapNavigator.navigateToBaiduMap(app, 39.9089, 116.3976, "Gate");

        // No package is installed in this test, so no activity may be started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Baidu Maps is not installed", ShadowToast.getTextOfLatestToast());
    }

    /** The camera moves only to a set position inside the bounds; (0,0) counts as unset. */
    @Test
    public void coordinateRules() {
        // (0,0) is refused, but a zero latitude with a non-zero longitude passes, so only the pair
        // counts as unset.
        assertFalse(MapNavigator.isValidCoordinate(0, 0));
        assertTrue(MapNavigator.isValidCoordinate(0, 116.3976));
        // The bounds are inclusive: 90 and 180 pass, while 90.1 and -180.1 fail.
        assertTrue(MapNavigator.isValidCoordinate(90, 180));
        assertFalse(MapNavigator.isValidCoordinate(90.1, 116));
        assertFalse(MapNavigator.isValidCoordinate(39.9, -180.1));
    }
}
