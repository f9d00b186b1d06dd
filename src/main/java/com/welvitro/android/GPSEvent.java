/*
 * Forwards a latitude and longitude pair to the shared GPSService instance.
 */
package com.welvitro.android;

import com.welvitro.j2me.service.GPSService;

public class GPSEvent {
	
	public void changeLocation(String lat,String lon)
	{
		GPSService.SERVICE.changeLocation(lat,lon);
	}
}
