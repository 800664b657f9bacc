/*
 * Forwards group operations to a native MarkerGroup, which tracks its members by marker id.
 * Methods that take a common Marker pass only marker.getId(), and options are converted with
 * Converter before an update. When the native group is null, boolean methods return false, the
 * list and id getters return null, and void methods do nothing. Removing the group clears it.
 * Z-index and visibility are not offered and throw MapNotExistApiException, and getElement exposes
 * no native object.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MarkerGroup;

import java.util.List;

/**
 * MarkerGroup方法委托
 *
 */
public class MarkerGroupDelegate implements IMarkerGroupDelegate {

    /**
     * Native group that backs every call. If it is null, the delegate falls back to the defaults
     * of each method.
     */
    private MarkerGroup markerGroup;

    public MarkerGroupDelegate(MarkerGroup markerGroup) {

        this.markerGroup = markerGroup;
    }

    @Override
    public void addMarkerById(String id) throws MapNotExistApiException {
        if(markerGroup != null){
            markerGroup.addMarkerById(id);
        }
    }

    @Override
    public void addMarker(Marker marker) {
        if(markerGroup != null){
            // Only the id reaches the group, and marker must be non-null because getId is called
            // on it.
            markerGroup.addMarkerById(marker.getId());
        }
    }

    @Override
    public void addMarkerList(List<Marker> markerList) {
        if(markerGroup != null){
            // Members are added one id at a time in list order, and markerList must be non-null. A
            // marker listed twice is passed as a repeated id for the group to handle.
            for (Marker marker : markerList) {
                markerGroup.addMarkerById(marker.getId());
            }
        }
    }

    @Override
    public boolean removeMarker(Marker marker) {
        if(markerGroup != null){
            // The result is whatever the native group reports for this id, or false when there is
            // no group.
            return markerGroup.removeMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean removeMarkerById(String name) {
        if(markerGroup != null){
            return markerGroup.removeMarkerById(name);
        }
        return false;
    }

    @Override
    public List<String> getMarkerIdList() {
        if(markerGroup != null){
            // The list comes straight from the native group, or null when there is no group.
            return markerGroup.getMarkerIdList();
        }
        return null;
    }

    @Override
    public boolean containMarker(Marker marker) {
        if(markerGroup != null){
            return markerGroup.containMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean containMarkerById(String name) {
        if(markerGroup != null){
            return markerGroup.containMarkerById(name);
        }

        return false;
    }

    @Override
    public boolean updateMarkerOptions(Marker marker, MarkerOptions markerOptions) {
        if(markerGroup != null){
            // The common options are converted and applied to the member with this marker's id;
            // the boolean comes from the native group.
            return markerGroup.updateMarkerOptionById(marker.getId(), Converter.convertToDidiMarkerOption(markerOptions));
        }

        return false;
    }

    @Override
    public boolean updateMarkerOptionsById(String markerName, MarkerOptions markerOptions) {
        if(markerGroup != null){
            return markerGroup.updateMarkerOptionById(markerName, Converter.convertToDidiMarkerOption(markerOptions));
        }

        return false;
    }

    @Override
    public void setMarkerGroupOnTapMapInfowindowHidden(boolean bool) {
        if(markerGroup != null){
            // This flag covers info windows on map tap; bubbles have a separate flag in the next
            // method, and each is forwarded on its own.
            markerGroup.setMarkerGroupOnTapMapInfoWindowHidden(bool);
        }
    }

    @Override
    public void setMarkerGroupOnTapMapBubblesHidden(boolean markerGrouponTapMapBubblesHidden) {
        if(markerGroup != null){
            markerGroup.setMarkerGroupOnTapMapBubblesHidden(markerGrouponTapMapBubblesHidden);
        }
    }

    @Override
    public boolean setMarkerOnTapMapBubblesHidden(Marker marker, boolean bool) {
        if(markerGroup != null){
            // Per-member variant keyed by the marker's id; false also means there is no group.
            return markerGroup.setOnTapMapBubblesHiddenById(marker.getId(), bool);
        }

        return false;
    }

    @Override
    public boolean setOnTapMapBubblesHiddenById(String name, boolean bool) {
        if(markerGroup != null){
            return markerGroup.setOnTapMapBubblesHiddenById(name, bool);
        }

        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if(markerGroup != null){
            return markerGroup.getId();
        }
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if(markerGroup != null){
            // Removal is done with clear() on the native group.
            markerGroup.clear();
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        // Z-index and visibility are not offered for groups, so these four methods always throw,
        // even when the group is null.
        throw new MapNotExistApiException();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setVisible(boolean bol) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // Always false; no native call is made.
        return false;
    }
}
