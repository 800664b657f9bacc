/*
 * Public-field data holder for a route: points, traffic items, route id and ETA.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class PassengerRoute {
	public ArrayList<LatLng> points;
	public ArrayList<PassengerTrafficItem> traffics;
	public String routeid; // 车辆的当前轨迹id
	public int eta; // 车到客户点的eta
}
