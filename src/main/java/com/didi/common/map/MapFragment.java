/*
 * Fragment that hosts a MapView. onCreate builds the view, chooses its vendor from the
 * "map_vendor" argument, and forwards saved state taken from a nested bundle. The vendor falls
 * back to GOOGLE when there are no arguments or no stored vendor. onCreateView wraps the view in a
 * full-size FrameLayout. onStart, onResume, onPause, onStop, onDestroy and onLowMemory are passed
 * on to the map view, and onSaveInstanceState writes its state under the same nested key that
 * onCreate reads.
 */
package com.didi.common.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class MapFragment extends Fragment {

    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final String MAP_VENDOR = "map_vendor";

    private MapView mMapView;
    private Map mMap;
    private FrameLayout mFrameLayout;
    private boolean isOnTop = true;

    /**
     * Has no null check: called before onCreate, mMapView is still null and this throws
     * NullPointerException.
     */
    public void init(MapVendor vendor) {
        mMapView.init(vendor);
    }

    public final Map getMap() {
        return mMap;
    }

    public final MapView getMapView() {
        return mMapView;
    }

    public MapVendor getMapVendor() {
        if (mMapView != null) {
            return mMapView.getMapVendor();
        }
        // Before onCreate there is no view, so DIDI is reported; after onCreate the view's own
        // vendor is returned.
        return MapVendor.DIDI;
    }

    public void setOnTop(boolean onTop) {
        isOnTop = onTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here; the map view uses the application context, while
        // the FrameLayout in onCreateView uses the activity.
        mMapView = new MapView(getActivity().getApplicationContext());

        // A saved bundle without the nested key also yields null, so the map view then starts
        // without restored state.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(
                MAPVIEW_BUNDLE_KEY) : null;

        Bundle args = getArguments();
        if (args != null) {
            // A value under this key that is not a MapVendor throws ClassCastException here.
            MapVendor vendor = (MapVendor) args.getSerializable(MAP_VENDOR);
            if (vendor == null) {
                mMapView.init(MapVendor.GOOGLE);
            } else {
                init(vendor);
            }
        } else {
            mMapView.init(MapVendor.GOOGLE);
        }
        // Every branch above has set a vendor before onCreate is forwarded to the map view.
        mMapView.onCreate(mapViewSavedInstanceState);
    }

    public void getMapAsync(OnMapReadyCallBack onMapReadyCallBack) {
        if (mMapView != null) {
            mMapView.getMapAsync(onMapReadyCallBack);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrameLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mMapView.setLayoutParams(params);
        // The map view is created once in onCreate and outlives the fragment's view, so on a
        // second onCreateView it still sits in the old FrameLayout; it must be removed there,
        // because adding a view that already has a parent throws IllegalStateException.
        if (mMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMapView.getParent()).removeView(mMapView);
        }
        mFrameLayout.addView(mMapView);
        return mFrameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The map view stays in the old container here; it is detached only when onCreateView runs
        // again.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mapViewSaveState = outState.getBundle(MAPVIEW_BUNDLE_KEY);

        // The nested bundle is put into outState before the map view fills it, and because Bundle
        // holds the reference, those contents are saved under MAPVIEW_BUNDLE_KEY.
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewSaveState);
        }
        if (mMapView != null) {
            // The map view writes its state into the nested bundle that onCreate reads.
            mMapView.onSaveInstanceState(mapViewSaveState);
        }
    }

}
