package com.welvitro.mobile.train;

import javax.microedition.midlet.MIDlet;

/**
* Holds application-wide shared state and cache keys.
**/

public class AppGlobals {
	
	// UI State
	public static AttributeHolder uiState = new AttributeHolder();
	
	// Toolkit State
	public static TaskScheduler toolkitState = new TaskScheduler();
	
	// application-wide state
	public static MIDlet midlet=null;
	
	// keys to get at our misc caches
	public static String cachedItemsKey="CACHED_ITEMS_MAP",
			cachedEconomicsKey="CACHED_ECONOMICS_MAP",
			cachedImagesKey="CACHED_IMAGES",
			cachedDragTempImagesKey="CACHED_DRAG_TEMP_IMAGES";
	
	/**
	 * Static caches are shared by every screen and live as long as the class stays loaded.
	 */
	public static NestedMap imageCache=new NestedMap();
	public static Localizer dataCache=new Localizer();

}
