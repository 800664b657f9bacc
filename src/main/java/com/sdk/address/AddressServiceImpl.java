/*
 * Starts the SDK's pages with startActivityForResult, passing parameters and an optional theme as
 * intent extras and playing one bottom-in enter animation. The two address entry points first
 * check that the request names a city. When it does not, they register a one-shot local broadcast
 * receiver and open the city picker. On a valid city they write it into the AddressParam and then
 * open the address page. Where a launcher takes a clear flag, true adds SINGLE_TOP and CLEAR_TOP.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.destination.DestinationPoiSelectActivity;
import com.sdk.address.address.poiconfirm.PoiConfirmSelectActivity;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.track.CityTracker;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.util.RequestParams;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.concurrent.Executor;

/**
 * AddressService的默认实现类
 */

public class AddressServiceImpl implements AddressService2{

    /**
     * Null when built through the no-argument constructor; the launchers then add no extraTheme
     * extra.
     */
    private DidiAddressTheme theme = null;

    //执行器
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    AddressServiceImpl(DidiAddressTheme theme) {
        this.theme = theme;
    }

    AddressServiceImpl() {
        this(null);
    }

    /**
     * Defaults clear to true, so the address page is started with SINGLE_TOP and CLEAR_TOP.
     */
    @Override
    public void startAddress(Activity activity, final AddressParam param, int requestCode) throws AddressException {
        startAddress(activity, param, requestCode, true);
    }

    @Override
    public void startAddress(final Activity activity, final AddressParam param, int requestCode, boolean clear)
            throws AddressException {

        // A null activity returns silently, while a null param would throw NullPointerException at
        // the city check below. The picker runs first when city_id is below 1, when there is no
        // target address, or when the target's city_id is below 1; e.g. city_id 5 with a target
        // whose city_id is 0 still opens the picker.
        if (activity == null) {
            return;
        }

        // if city is nondefine
        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {

            //  listen city_result change
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent data) {
                    // The receiver unregisters itself on the first matching broadcast, before the
                    // city is checked. A broadcast with no city or a city id below 1 then ends the
                    // flow without opening the address page, and later broadcasts are ignored.
                    if (data != null && "sdk_address_city_selected_action_for_inner".equals(data.getAction())) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                        try {
                            // A failed cast, and any exception from launchAddress including an
                            // AddressException from validation, is caught and dropped here, so the
                            // caller sees no error for the deferred launch.
                            RpcCity rpcCity = (RpcCity) data.getSerializableExtra("city");
                            if (rpcCity != null && rpcCity.cityId >= 1) {
                                // Builds the target address from the picked city's coordinates, id
                                // and name and writes it into the caller's AddressParam, so that
                                // object is changed in place.
                                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                                rpcPoiBaseInfo.lat = rpcCity.lat;
                                rpcPoiBaseInfo.lng = rpcCity.lng;
                                rpcPoiBaseInfo.city_id = rpcCity.cityId;
                                rpcPoiBaseInfo.city_name = rpcCity.name;
                                param.targetAddress = rpcPoiBaseInfo;
                                param.city_id = rpcCity.cityId;
                                // Uses the requestCode and clear values captured from the original
                                // call, so the address result still arrives under the caller's
                                // request code.
                                launchAddress(activity, param, requestCode, clear);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            };

            //注册listener
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            //启动选城页面
            CityTracker.trackAddressType(param.addressType);
            // fontScale is copied only when non-zero, otherwise CityParam keeps its own value; the
            // picker's top city tab is turned off in this path.
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            cityParam.isDisplayTopCityTab = false;
            // The picker uses the fixed code 1112 whatever the caller passed; the chosen city
            // reaches this flow through the broadcast above.
            cityParam.requestCode = 1112;
            startCity(activity, cityParam, 1112);
            return;
        }

        // The city is known, so the address page opens at once, and an AddressException from
        // validation reaches the caller.
        launchAddress(activity, param, requestCode, clear);
    }

    private void launchAddress(Activity activity, AddressParam param, int requestCode, boolean clear)
            throws AddressException {
        // if city is defined, then start
            RequestParams.validateParam(param);
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("ExtraAddressParam", param);
            if (theme != null) {
                intent.putExtra("extraTheme", theme);
            }
            // With clear, an AddressActivity already in the task receives the intent and the
            // activities above it are finished, instead of a new copy being stacked.
            if(clear) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            activity.startActivityForResult(intent, requestCode);
            // Called right after starting the activity so the bottom-in animation applies to that
            // transition; 0 gives the calling page no exit animation.
            activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }
    
    @Override
    public void startAddressFromFragment(final Fragment fragment, final AddressParam param, final int requestCode,
            boolean clear, RpcRecSug rpcRecSug) throws AddressException {
        // Returns silently when the fragment is null or not added, since the launch needs its
        // activity and context.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        // if city is nondefine
        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {

            //  listen city_result change
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent data) {
                    if (data != null && "sdk_address_city_selected_action_for_inner".equals(data.getAction())) {
                        LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                        try {
                            RpcCity rpcCity = (RpcCity) data.getSerializableExtra("city");
                            if (rpcCity != null && rpcCity.cityId >= 1) {
                                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                                rpcPoiBaseInfo.lat = rpcCity.lat;
                                rpcPoiBaseInfo.lng = rpcCity.lng;
                                rpcPoiBaseInfo.city_id = rpcCity.cityId;
                                rpcPoiBaseInfo.city_name = rpcCity.name;
                                param.targetAddress = rpcPoiBaseInfo;
                                param.city_id = rpcCity.cityId;
                                launchAddressFromFragment(fragment, param, requestCode, clear, rpcRecSug);
                            }
                        } catch (Exception ignored){
                        }
                    }
                }
            };

            //注册listener
            LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(receiver,
                    new IntentFilter("sdk_address_city_selected_action_for_inner"));

            //启动选城页面
            CityTracker.trackAddressType(param.addressType);
            // Unlike the Activity path, isDisplayTopCityTab is left at the CityParam default here.
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            cityParam.requestCode  = 1112;
            startCity(fragment, cityParam, 1112);
            return;
        }
        launchAddressFromFragment(fragment, param, requestCode, clear, rpcRecSug);
    }

    private void launchAddressFromFragment(Fragment fragment, AddressParam param, int requestCode, boolean clear, RpcRecSug rpcRecSug)
            throws AddressException {
            RequestParams.validateParam(param);
            // The fragment's Activity builds the intent and plays the transition, while the result
            // goes to the fragment through its own startActivityForResult.
            Activity activity = fragment.getActivity();
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("ExtraAddressParam", param);
            if (theme != null) {
                intent.putExtra("extraTheme", theme);
            }
            if(clear) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Unlike the Activity path, the request code and the RpcRecSug are also passed as
            // extras, as given.
            intent.putExtra("poi_confirm_to_sug_request_code_extra",requestCode);
            intent.putExtra("rec_sug_result", rpcRecSug);
            fragment.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);

    }


    public void startCity(Activity activity, final CityParam param, int requestCode) {
        startCity(activity, param, requestCode, true);
    }

    public void startCity(Activity activity, final CityParam param, int requestCode, boolean clear) {
        if (activity == null) {
            return;
        }
        // Overwrites the param's requestCode so it matches the code the result comes back under.
        param.requestCode = requestCode;
        Intent intent = createCityIntent(activity, param, clear);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    public void startCity(Fragment fragment, final CityParam param, int requestCode) {
        startCity(fragment, param, requestCode, true);
    }

    /**
     * Shared by the Activity and Fragment variants so both send the same extras and flags; the
     * theme is added only when set.
     */
    private Intent createCityIntent(Activity activity, CityParam param, boolean clear){
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if(clear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public void startCity(Fragment fragment, CityParam param, int requestCode, boolean clear){
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        param.requestCode = requestCode;
        Intent intent = createCityIntent(fragment.getActivity(), param, clear);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void startPoiSelect(Activity activity, PoiSelectParam param, int requestCode, String mapType) {
        // Unlike the other launchers, this one checks nothing for null and adds neither the theme
        // nor the clear flags; only the param and mapType go in as extras.
        Intent intent = new Intent(activity, DestinationPoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }


    @Override
    public void startConfirmAddress(Activity activity, final AddressParam param, int requestCode, boolean clear, String mapType) {
        if (activity == null) {
            return;
        }
        // Takes the theme and clear flag like the address page but skips validateParam and the
        // city check, passing the param unchanged.
        Intent intent = new Intent(activity, PoiConfirmSelectActivity.class);

        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if(clear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("map_choose_type_param", mapType);
        intent.putExtra("ExtraAddressParam", param);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void startWayPoint(Fragment fragment, final AddressParam param, final int requestCode,boolean clear)
            throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // Skips the city check, validateParam and the theme, and passes the request code as an
        // extra as the Fragment address path does.
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, WayPointActivity.class);
        intent.putExtra("ExtraAddressParam",param);
        intent.putExtra("poi_confirm_to_sug_request_code_extra",requestCode);
        if(clear){
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        fragment.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

}
