/*
 * One shared static instance keeps the last latitude and longitude strings, which stay null until
 * changeLocation is called.
 */
package com.welvitro.j2me.service;

public class GPSService {

	public static GPSService SERVICE = new GPSService();
	
	public String latitude = null;
	public String longitude = null;
	
	public void changeLocation(String lat,String lon)
	{
		latitude = lat;
		longitude = lon;
	}
}
