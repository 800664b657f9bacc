/*
 * Carries three int fields and a latitude and longitude as public mutable data.
 */
package com.didi.map.destinationselector.model;

public class DestinationPrickModel {
	public int method;
	
	public int type;
	
	public int if_first;

	public double lat;
	public double lng;
}
