/*
 * Reads image bytes from record storage: getResourceBytes fills a FileRecord with dir
 * RESOURCE_IMAGES and the given name, opens a RecordStoreRequest, fetches the matching record and
 * returns its data field as a byte array.
 */
package com.welvitro.mobile.train;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class ResourceLoader
{
	private ChangeListener storage = new ImageResourceListener(this);
	private AlertDialog2 resourceStore = null;
	
	 public static byte[] getResourceBytes(String id) throws IOException, IllegalAccessException, InstantiationException, RecordStoreException
	{    	
	  FileRecord record = new FileRecord();
	  record.setField("dir", "RESOURCE_IMAGES");
	  record.setField("name", id);  
	  RecordStoreRequest req = new RecordStoreRequest(record);
	  req.open();
	  record = (FileRecord)req.fetch(record);
	  return (byte[])record.getField("data");
	  
	}

	public void onVisibilityChanged(boolean visible) {
		// Pops the screen whatever the value of visible.
		ScreenNavigator.popScreen();
	}

	static AlertDialog2 getResourceStore(ResourceLoader resourceLoader) {
		return resourceLoader.resourceStore;
	}
	
	
}
