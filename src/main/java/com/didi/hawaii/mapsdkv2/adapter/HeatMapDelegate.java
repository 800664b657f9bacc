/*
 * Connects the public heat-overlay API to GL heat maps. addHeatOverlay turns HeatOverlayOptions
 * into a GLHeatMap through a shared adapter, wraps its id in a HeatOverlay and registers the pair
 * with the parent. updateData with an id converts the new nodes through the same adapter and
 * reloads the matching GLHeatMap. Ids that are missing or belong to another overlay type are
 * ignored.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.option.GLHeatMapOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLHeatMap;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.IHeatOverlayDelegate;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.List;
import java.util.Map;

public class HeatMapDelegate extends OverlayDelegate implements IHeatOverlayDelegate {

    private static final GLHeatMapOptionAdapter HEAT_MAP_OPTION_ADAPTER = new GLHeatMapOptionAdapter();

    public HeatMapDelegate(GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> allOverlays) {
        super(viewManager, allOverlays);
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions options, HeatOverlayControl control) {
        GLHeatMap glHeatMap = new GLHeatMap(viewManager, HEAT_MAP_OPTION_ADAPTER.get(options, viewManager));
        HeatOverlay result = new HeatOverlay(control, glHeatMap.getId(), options);
        // The registration key is the HeatOverlay's own id, so updateData and remove must be given
        // that id to find this entry.
        add(result.getId(), result, glHeatMap);
        return result;
    }

    @Override
    public void updateData(String id, List<HeatDataNode> data) {
        GLHeatMap heatMap = findHeatMapById(id);
        if (null != heatMap) {
            // The node list is converted by the adapter before being passed to reloadHeatMap.
            heatMap.reloadHeatMap(HEAT_MAP_OPTION_ADAPTER.changeHeatDataNode(data));
        }
    }

    @Override
    public void updateData(List<HeatDataNode> data) {

    }

    @Override
    public void remove(String id) {
        super.remove(id);
    }

    /**
     * Null for an unknown id or for an entry whose GL view is not a GLHeatMap.
     */
    private GLHeatMap findHeatMapById(String id) {
        Pair<?, GLOverlayView> pair = findPairById(id);
        if (null != pair && pair.second instanceof GLHeatMap) {
            return (GLHeatMap)pair.second;
        }
        return null;
    }
}
