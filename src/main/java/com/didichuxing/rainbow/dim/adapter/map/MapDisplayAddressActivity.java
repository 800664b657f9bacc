/*
 * Shows one address on a map with a pin and, once a location fix arrives, the device's own
 * position. Buttons go back, recenter on the device, open a menu to star or forward the source
 * message, or hand the address to an installed navigation app. Coordinates, names and ids come
 * from the launching intent, with a default place as fallback, and a missing name is filled by
 * reverse geocoding. The map and the fix arrive asynchronously in either order, so both paths call
 * updateAddressMarker, which waits for both.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog;
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker;
import com.didi.comlab.horcrux.core.log.Herodotus;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.rainbow.dim.adapter.R;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.util.Collections;

import kotlin.Unit;

public class MapDisplayAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private Context appContext;
    private Map map;
    private MapView mapView;
    private View menuButton, backButton, naviButton, locResetButton;
    /**
     * Created only in onMapReady. Until then it is null, and marker updates and recentering do
     * nothing.
     */
    private MapHelper addressMarker;
    private String messageId;
    private String channelId;
    private String addressName;
    private String addressDetail;
    /**
     * The device fix stored by the location listener; null until the first valid one arrives.
     */
    private LocationInfo lastLocation;
    private LocationListener locationListener;
    /**
     * One dialog instance serves both the star/forward menu and the navigation menu. Its rows are
     * replaced with setMenuTexts before each show.
     */
    private MapBottomDialog menuFragment;
    /**
     * The coordinates of the displayed address. The camera, the geocoding and the navigation all
     * use these, never the device position.
     */
    private LatLng latLng;

    public static void setStatusBarTransparent(Activity activity) {
        //版本不低于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        //版本不低于5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 全透明实现
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content start under the status bar, and LAYOUT_STABLE keeps
            // the reported insets steady as the bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // This keeps any earlier system UI flags, including the light status bar flags set
            // in onCreate.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //4.4 全透明状态栏.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rainbow_horcrux_map_activity_display_address);
        // A menu restored with the activity is found again, so its rows can dismiss it.
        menuFragment = (MapBottomDialog) getSupportFragmentManager().findFragmentByTag("MapMenu");
        // The restored dialog may sit under either tag, because the same instance is shown as
        // "MapMenu" or "Navi" depending on which menu was opened.
        if (menuFragment == null) {
            menuFragment = (MapBottomDialog) getSupportFragmentManager().findFragmentByTag("Navi");
        }

        Window window = getWindow();

        //状态栏（8.0 以上还有导航栏）图标使用深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On 8.0 and later the navigation bar is painted white so its dark icons stay
                // readable. This call replaces any flags set earlier.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.WHITE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Runs after the light flags, and on 5.0 and later its setSystemUiVisibility keeps
        // them.
        setStatusBarTransparent(this);

        appContext = getApplicationContext();
        double lat;
        double lng;
        Intent intent = getIntent();
        if (intent != null) {
            // Missing coordinate extras fall back to the default place, but missing name, detail
            // and id extras stay null. Only when there is no intent are the name and detail taken
            // from the default place as well.
            lat = intent.getDoubleExtra("param_location_lat", MapHelper.createDefaultPoi().lat);
            lng = intent.getDoubleExtra("param_location_lng", MapHelper.createDefaultPoi().lng);
            messageId = intent.getStringExtra("param_msg_key");
            channelId = intent.getStringExtra("param_vchannel_id");
            addressName = intent.getStringExtra("param_address_name");
            addressDetail = intent.getStringExtra("param_address_detail");
        } else {
            lat = MapHelper.createDefaultPoi().lat;
            lng = MapHelper.createDefaultPoi().lng;
            addressName = MapHelper.createDefaultPoi().displayname;
            addressDetail = MapHelper.createDefaultPoi().address;
        }
        latLng = new LatLng(lat, lng);
        // initLocationListener must run before startLocationUpdates. In the reverse order, the
        // locationListener field handed to requestLocationUpdates would still be null.
        initMap(latLng);
        initLocationListener();
        startLocationUpdates();
    }

    private void initMap(LatLng address) {
        menuButton = findViewById(R.id.btn_menu);
        backButton = findViewById(R.id.btn_back);
        naviButton = findViewById(R.id.navi_btn);
        locResetButton = findViewById(R.id.loc_reset);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.init(MapVendor.DIDI);
        // Runs once the map is ready. Until then, map and addressMarker are null.
        mapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map didiMap) {
                map = didiMap;
                addressMarker = new MapHelper(appContext, map);
                addressMarker.moveCameraTo(latLng);
                // Reverse geocoding runs only when no name came in. Its result fills the labels
                // later through geoCallback.
                if (TextUtils.isEmpty(addressName)) {
                    addressMarker.reverseGeocode(latLng, geoCallback);
                }
                addressMarker.showPinMarker(address);
                configureUiSettings(didiMap);
                // Handles a fix that arrived before the map; the location listener handles the
                // opposite order.
                updateAddressMarker();
            }

            private void configureUiSettings(Map map) {
                map.getUiSettings().setTiltEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
            }
        });
        ((TextView) findViewById(R.id.address_name)).setText(addressName);
        ((TextView) findViewById(R.id.address_detail)).setText(addressDetail);
        // Without a message id there is nothing to star or forward, so the menu button is hidden.
        // INVISIBLE keeps its space in the layout.
        if (TextUtils.isEmpty(messageId)) {
            menuButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses only the first reverse-geocode result. A null or empty result list throws inside the
     * try, gets printed, and leaves the labels unchanged. As a field initializer, it exists before
     * onCreate runs.
     */
    private MapHelper.ReverseGeoCallback geoCallback = new MapHelper.ReverseGeoCallback() {
        @Override
        public void onSuccess(ReverseGeoResult reverseGeoResult) {
            try {
                addressName = reverseGeoResult.rego_result.get(0).base_info.displayname;
                addressDetail = reverseGeoResult.rego_result.get(0).base_info.address;
                ((TextView) findViewById(R.id.address_name)).setText(addressName);
                ((TextView) findViewById(R.id.address_detail)).setText(addressDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(IOException e) {
            //ignore
        }
    };

    private void initLocationListener() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                // A null fix is logged and updates keep running, so a later fix can still arrive.
                if (locationInfo == null) {
                    Herodotus.INSTANCE.e("onLocationChanged error, location is null");
                    return;
                }
                lastLocation = locationInfo;
                Herodotus.INSTANCE.i("onLocationChanged: " + locationInfo.getLatitude() + ", " + locationInfo.getLongitude());
                updateAddressMarker();
                // Updates stop after the first valid fix, so the device marker shows one position
                // and is never refreshed.
                stopLocationUpdates();
            }

            @Override
            public void onStatusUpdate(String provider, int status, String desc) {

            }

            @Override
            public void onLocationError(int errCode, LocationError error) {

            }
        };
    }

    private void updateAddressMarker() {
        if (addressMarker != null && lastLocation != null) {
            LatLng me = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            addressMarker.showLocationMarker(me);
        }
    }

    /**
     * 开启定位
     */
    public void startLocationUpdates() {
        final LocationManager2 locationManager = LocationManager2.getInstance(getApplicationContext());
        DIDILocationUpdateOption option = locationManager.getDefaultLocationUpdateOption();
        // Uses the default options with only the module key changed.
        option.setModuleKey("sug_destination");
        locationManager.requestLocationUpdates(locationListener, option);
    }

    /**
     * 关闭定位
     */
    public void stopLocationUpdates() {
        // Called after the first fix and again in onDestroy, so updates are removed even if no fix
        // ever came.
        LocationManager2.getInstance(getApplicationContext()).removeLocationUpdates(locationListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each activity lifecycle step is passed on to the MapView, here and in the callbacks
        // below.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are removed before the map view is destroyed.
        stopLocationUpdates();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The four buttons are matched by identity first. Any other TextView counts as a dialog
        // row and is matched by its text against the same string resources the menus were given.
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(menuButton)) {
            // Reuses the restored or earlier dialog, so the star and forward labels replace
            // whatever rows it last showed.
            menuFragment = menuFragment == null ? new MapBottomDialog() : menuFragment;
            menuFragment.setMenuTexts(getResources().getString(R.string.horcrux_chat_action_star),
                    getResources().getString(R.string.horcrux_chat_action_repost));
            menuFragment.show(getSupportFragmentManager(), "MapMenu");
        } else if (v.equals(naviButton)) {
            menuFragment = menuFragment == null ? new MapBottomDialog() : menuFragment;
            menuFragment.setMenuTexts(getResources().getString(R.string.rainbow_horchat_chat_map_amap),
                    getResources().getString(R.string.rainbow_horchat_chat_map_baidu));
            menuFragment.show(getSupportFragmentManager(), "Navi");
        } else if (v.equals(locResetButton)) {
            // Recentering needs both a fix and a ready map; otherwise the tap does nothing.
            if (lastLocation != null && addressMarker != null) {
                LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                addressMarker.moveCameraTo(location);
            }
        } else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            if (textView.getText().equals(getResources().getString(R.string.rainbow_horchat_chat_map_amap))) {
                // The navigation app's package is checked first. If it is installed, the menu
                // closes and a confirm dialog opens; otherwise a long toast names the app.
                if (MapNavigator.isAppInstalled(appContext, "com.autonavi.minimap")) {
                    menuFragment.dismiss();
                    showNaviDialog(R.string.rainbow_horchat_chat_map_amap);
                } else {
                    Toast.makeText(appContext, getResources().getString(R.string.rainbow_horchat_chat_map_open_navi_fail, getResources().getString(R.string.rainbow_horchat_chat_map_amap)), Toast.LENGTH_LONG).show();
                }
            } else if (textView.getText().equals(getResources().getString(R.string.rainbow_horchat_chat_map_baidu))) {
                if (MapNavigator.isAppInstalled(appContext, "com.baidu.BaiduMap")) {
                    menuFragment.dismiss();
                    showNaviDialog(R.string.rainbow_horchat_chat_map_baidu);
                } else {
                    Toast.makeText(appContext, getResources().getString(R.string.rainbow_horchat_chat_map_open_navi_fail, getResources().getString(R.string.rainbow_horchat_chat_map_baidu)), Toast.LENGTH_LONG).show();
                }
            } else if (textView.getText().equals(getResources().getString(R.string.horcrux_chat_action_repost))) {
                // Forwarding needs both the channel id and the message id from the intent. If
                // either is missing, a toast is shown and the menu stays open.
                if (channelId == null || messageId == null) {
                    Toast.makeText(appContext, getResources().getString(R.string.rainbow_horchat_chat_map_action_fail), Toast.LENGTH_LONG).show();
                } else {
                    // The single message is wrapped in a one-item list for the forward picker.
                    ForwardPicker.INSTANCE.forwardMessages(this, channelId, Collections.singletonList(messageId), null, false);
                    menuFragment.dismiss();
                }
            } else if (textView.getText().equals(getResources().getString(R.string.horcrux_chat_action_star))) {
                if (messageId == null || channelId == null) {
                    Toast.makeText(appContext, getResources().getString(R.string.rainbow_horchat_chat_map_action_fail), Toast.LENGTH_LONG).show();
                } else {
                    // Starring makes the same id check, then stars the message and closes the
                    // menu.
                    MessageActionOperateHelper.INSTANCE.starMessage(this, channelId, messageId, null);
                    menuFragment.dismiss();
                }
            }
        }
    }

    /**
     * The string resource id chosen in the menu serves twice: as the app name in the prompt, and
     * as the key the confirm callback uses to pick the navigation app.
     */
    private void showNaviDialog(int name) {
        new DIMCommonAlertDialog.Builder(this)
                .content(getResources().getString(R.string.rainbow_horchat_chat_map_open_navi_dialog, getResources().getString(name)))
                .leftButtonText(R.string.rainbow_horchat_chat_map_cancel)
                .rightButtonText(R.string.rainbow_horchat_chat_map_open)
                .rightButtonClickCallback(v -> onNaviDialogConfirmed(name, v))
                .build().show();
    }

    /**
     * Any id other than the first navigation string goes to the second app. The destination is the
     * address's own latLng and addressName, which may be null. Returning null satisfies the Unit
     * return type of the callback lambda.
     */
    private Unit onNaviDialogConfirmed(int name, View view) {
        if (R.string.rainbow_horchat_chat_map_amap == name) {
            MapNavigator.navigateToAmap(appContext, latLng.latitude, latLng.longitude, addressName);
        } else {
            MapNavigator.navigateToBaiduMap(appContext, latLng.latitude, latLng.longitude, addressName);
        }
        return null;
    }

}
