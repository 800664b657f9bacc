/*
 * Plain holder for a POI's position, name and id. The constructor sets position and name; poiId is
 * assigned directly.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;

public class PoiInfo {

  public String poiId;

  public LatLng position;

  public String name;

  public PoiInfo(LatLng ll,String name){
    this.position =ll;
    this.name = name;
  }

  @Override
  public String toString() {
    // Prints all three fields when position is set, and otherwise only a fixed marker without name
    // or id.
    return position!= null ?"position:"+position.toString()+",poi_id:"+poiId+",poi_name:"+name :"position =null";
  }
}
