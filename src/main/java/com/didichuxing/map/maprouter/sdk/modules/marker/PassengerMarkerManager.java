/*
 * Keeps one MarkerSet per passenger id and draws, moves, re-icons and removes their markers on the
 * map. addPassengerMarkers filters passengers by the age of their fix and their distance to a
 * start point. It hands each passenger that passes to updatePassengerMarker, which creates the
 * set's marker the first time and updates it afterwards. The set list is also the lock object for
 * lookup, creation, removal, clearing and the add loop.
 */
package com.didichuxing.map.maprouter.sdk.modules.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.config.toggle.FeatureToggles;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PassengerMarkerManager {
    private static String logTag = "MarkerManager";

    private Context context;
    private Map map;

    /**
     * Searched linearly by id. Ids are unique in it because getOrCreateMarkerSet appends only
     * after a failed search under the lock.
     */
    private List<MarkerSet> markerSets = new ArrayList<>();

    public PassengerMarkerManager(Map aMap, Context ctx) {
        map = aMap;
        context = ctx;
    }

    public List<MarkerSet> getMarkerSets() {
        return markerSets;
    }

    public void clearMarkerSets() {
        // The lock is held on the list object. The list is emptied but kept, so later calls can
        // still lock on it.
        synchronized (markerSets) {
            if (markerSets == null || markerSets.isEmpty()) {
                return;
            }

            for (MarkerSet markerSet : markerSets) {
                Logger2.log(logTag, logTag + "==removePassengerMarkers:" + markerSet.id);
                if (markerSet.marker != null && map != null) {
                    map.remove(markerSet.marker);
                    markerSet.marker = null;
                }
                if (markerSet.arrowMarker != null && map != null) {
                    map.remove(markerSet.arrowMarker);
                    markerSet.arrowMarker = null;
                }
            }
            markerSets.clear();
        }
    }


    /**
     * 根据乘客ID查找MarkerSet,不存在时新建
     */
    private MarkerSet getOrCreateMarkerSet(String id) {
        // An empty or null id gets no set, so such a passenger is never drawn.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (markerSets) {
            if (markerSets != null) {
                for (MarkerSet markerSet : markerSets) {
                    if (markerSet == null) {
                        continue;
                    }

                    // Exact, case-sensitive id match; the first equal set is returned.
                    if (id.compareTo(markerSet.id) == 0)
                        return markerSet;
                }
            } else {
                markerSets = new ArrayList<>();
            }

            final MarkerSet marketSet = new MarkerSet(id);
            markerSets.add(marketSet);
            return marketSet;
        }
    }

    /**
     * Removes the set's main marker from the map, then drops the set from the list.
     */
    private void removeMarkerSet(MarkerSet markerSet) {
        synchronized (markerSets) {
            if (markerSet == null) {
                return;
            }

            if (map != null && markerSet.marker != null) {
                map.remove(markerSet.marker);
                markerSet.marker = null;
                Logger2.log(logTag, "removeMarkerSet : " + markerSet.id);
            }

            if (markerSets != null && markerSets.contains(markerSet)) {
                markerSets.remove(markerSet);
            }
        }
    }

    /**
     * Only type 0 sets change icon here; see updateMarkerSetIcon.
     */
    public void setNightMode(boolean nightMode) {
        if (markerSets == null) {
            return;
        }

        for (MarkerSet markerSet : markerSets) {
            updateMarkerSetIcon(markerSet, nightMode);
        }
    }

    /**
     * Acts for type 0 only. It rebuilds the icon from the day or night resource when the requested
     * mode differs from the stored one. The stored flag changes first, so a repeat call with the
     * same mode does nothing. Other types keep their icon in both modes.
     */
    private void updateMarkerSetIcon(final MarkerSet ms, boolean nightMode) {
        if (ms == null || ms.marker == null) {
            return;
        }

        if (ms.type == 0) {
            if (ms.nightMode != nightMode) {
                ms.nightMode = nightMode;
                int res = nightMode ? R.drawable.maprouter_passenger_icon_night_1 : R.drawable.maprouter_passenger_icon_1;
    
                final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(context, res);
                if (bitmap != null) {
                    Bitmap sb = BitmapUtil2.scaleBitmap(context, bitmap.getBitmap());
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(sb);
                    if (bd != null && context != null) {
                        ms.marker.setIcon(context, bd);
                    }
                }
            }
        }
    }

    public boolean addPassengerMarkers(List<PassengerLocation> passengerLocations, int zIndex, LatLng startPoint, boolean allowShowName, boolean isValidNavPickupPassenger) {
        if (passengerLocations == null || passengerLocations.size() == 0) {
            return false;
        }

        Logger2.log(logTag, logTag + ",addPassengerMarkers:start ");
        synchronized (markerSets) {
            for (PassengerLocation passenger : passengerLocations) {
            	// A fix counts as stale when it is older than the delay from FeatureToggles, and a
            	// time of 0 is never stale. With a delay of 30000, a fix 45000 older than now is
            	// dropped and one 10000 older is kept.
            	long now = System.currentTimeMillis();
                if (passenger.getLocation() == null || (now - passenger.getLocation().time > FeatureToggles.getNavPickupDelay() && passenger.getLocation().time!=0)) {
                	Logger2.log(logTag, logTag + ",addPassengerMarkers: passenger location is invalid!");
                	// getOrCreateMarkerSet adds a set for an unseen id and removeMarkerSet takes
                	// it straight out again. A stale passenger therefore ends with no set and no
                	// main marker.
                	MarkerSet markerSet = this.getOrCreateMarkerSet(passenger.getId());
                	if (markerSet != null) {
                		removeMarkerSet(markerSet);
                	}
                    continue;
                }

                // Passengers outside the range are skipped, so a marker they already have stays at
                // its last position.
                if (passenger.getLocation() != null && isWithinRange(startPoint, passenger.getLocation())) {
                    updatePassengerMarker(passenger, zIndex, allowShowName);
                    if (isValidNavPickupPassenger){
                        // The report call is made once for each passenger drawn, not once per
                        // list.
                        ApolloUtils.reportPassengerShow(null, "pickup");
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing start point or location counts as in range. Otherwise e.a on the two coordinate
     * pairs must be below the pickup distance from ApolloUtils.
     */
    private boolean isWithinRange(LatLng startPoint, GpsLocation l2) {
        if (startPoint == null || l2 == null) {
            return true;
        }

        return e.a(l2.latitude, l2.longitude, startPoint.latitude, startPoint.longitude) < ApolloUtils.getNavPickupDistance();
    }
    
    /**
     * 检查该乘客是否存在,如果存在进行更新,不存在以进行新增
     */
    public boolean updatePassengerMarker(final PassengerLocation passenger, int zIndex, boolean allowShowName) {
        // Returns false for a null passenger or a missing id. A set whose marker could not be
        // made, because the coordinate was invalid or map or context was missing, stays in the
        // list with a null marker and is tried again on the next call.
        if (passenger == null)
            return false;

        MarkerSet markerSet = getOrCreateMarkerSet(passenger.getId());

        if (markerSet == null)
            return false;

        if (markerSet.marker == null) {
            markerSet.type = passenger.getType();
            // allowShowName is stored as the night-mode flag and, for type 0, chooses the night
            // icon, so later updateMarkerSetIcon calls compare against it.
            markerSet.nightMode = allowShowName;
            if (GeoUtils.isValidCoordinate(passenger.getLocation())) {
                int resid = R.drawable.maprouter_passenger_icon_1;
                // Types 1 to 4 have fixed icons. Type 0 and unknown types use icon 1, and type 0
                // switches to the night variant.
                switch (passenger.getType()) {
                    case 0:
                        resid = allowShowName ? R.drawable.maprouter_passenger_icon_night_1 : R.drawable.maprouter_passenger_icon_1;
                        break;
                    case 1:
                        resid = R.drawable.maprouter_passenger_icon_2;
                        break;
                    case 2:
                        resid = R.drawable.maprouter_passenger_icon_3;
                        break;
                    case 3:
                        resid = R.drawable.maprouter_passenger_icon_4;
                        break;
                    case 4:
                        resid = R.drawable.maprouter_passenger_icon_5;
                        break;
                    default:
                        break;
                }

                markerSet.marker = createMarker(resid,
                        new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude),
                        0,
                        0.5f, 0.5f, zIndex);
                // The passenger's own bitmap replaces the resource icon, cropped to a circle and
                // fitted to the resource icon's pixel size.
                if (passenger.getIconBitmap() != null) {
                    BitmapDescriptor bd = createScaledIcon(
                            passenger.getIconBitmap(),
                            markerSet.marker.getIcon().getBitmap().getWidth(),
                            markerSet.marker.getIcon().getBitmap().getHeight());
                    if (bd != null && context != null) {
                        markerSet.marker.setIcon(context, bd);
                    }
                }

                Logger2.log(logTag, logTag + "==addPassengerMarker:" + passenger.toString());
            }
        } else {
            if (GeoUtils.isValidCoordinate(passenger.getLocation())) {
                markerSet.marker.setPosition(new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude));
                // The arrow, when present, follows the passenger's position and direction.
                if (markerSet.arrowMarker != null) {
                    markerSet.arrowMarker.setPosition(new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude));
                    markerSet.arrowMarker.setRotation(passenger.getLocation().direction);
                }

                Logger2.log(logTag, logTag + "---updatePassengerMarker:" + passenger.toString());
            }
            markerSet.marker.setZIndex(zIndex);
            if (markerSet.arrowMarker != null)
                markerSet.arrowMarker.setZIndex(zIndex - 1);

            updateMarkerSetIcon(markerSet, allowShowName);

            // Applied after updateMarkerSetIcon, so a custom bitmap wins over the day or night
            // resource icon.
            if (passenger.getIconBitmap() != null) {
                BitmapDescriptor bd = createScaledIcon(
                        passenger.getIconBitmap(),
                        markerSet.marker.getIcon().getBitmap().getWidth(),
                        markerSet.marker.getIcon().getBitmap().getHeight());
                if (bd != null && context != null) {
                    markerSet.marker.setIcon(context, bd);
                }
            }
        }

        return true;

    }

    /**
     * Built the same way as in MarkerManager: null without map or context, a scaled resource icon,
     * and a non-flat marker.
     */
    private Marker createMarker(int resId, LatLng loc, float rotation, float anchorU, float anchorV, int zIndex) {
        if (map == null || context == null) {
            return null;
        }
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(context,resId);
        Bitmap bitmap = BitmapUtil2.scaleBitmap(context, bd.getBitmap());
        MarkerOptions markerOption = new MarkerOptions().
                anchor(anchorU, anchorV)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(new LatLng(loc.latitude,loc.longitude))
                .rotation(rotation);
        markerOption.flat(false);
        markerOption.zIndex(zIndex);
        return map.addMarker(markerOption);
    }

    /**
     * Crops the bitmap to a circle, then centre-crops and scales it to width by height.
     * OPTIONS_RECYCLE_INPUT recycles the circle bitmap passed to extractThumbnail. Returns null
     * when there is no input or no result.
     */
    private BitmapDescriptor createScaledIcon(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(BitmapUtil2.toCircleBitmap(bitmap),
                width,
                height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (scaledBitmap == null) {
            return null;
        }
        return BitmapDescriptorFactory.fromBitmap(scaledBitmap);
    }

}
