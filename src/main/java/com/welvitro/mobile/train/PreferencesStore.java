/*
 * Copies a Hashtable of settings to and from the private SharedPreferences file "TooTooNi". Only
 * Boolean, Integer and String values are kept, and other types are skipped in both directions.
 */
package com.welvitro.mobile.train;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.pelbelix.android.MicroEmulator;

public class PreferencesStore {
	@SuppressWarnings("unchecked")
	public void save(Hashtable d) {
		SharedPreferences settings = MicroEmulator.A.getSharedPreferences("TooTooNi", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Keys must be Strings. Entries are only added or replaced, so stored keys that are absent
		// from the table stay in the file.
		for (Enumeration e = d.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Object value = d.get(name);
			if (value != null) {
				if (Boolean.class.isAssignableFrom(value.getClass()))
					editor.putBoolean(name, (Boolean) value);
				else if (Integer.class.isAssignableFrom(value.getClass()))
					editor.putInt(name, (Integer) value);
				if (String.class.isAssignableFrom(value.getClass()))
					editor.putString(name, (String) value);
			}
		}
		// commit() writes synchronously, so the file is updated before save returns.
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	public void load(Hashtable d) {
		SharedPreferences settings = MicroEmulator.A.getSharedPreferences("TooTooNi", Activity.MODE_PRIVATE);
		// Every stored Boolean, Integer or String is copied in and replaces any value the table
		// already holds for that key. Table keys with no stored value are left as they are.
		for (Iterator i = settings.getAll().keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			Object defObj = settings.getAll().get(name);
			if (defObj != null) {
				if (Boolean.class.isAssignableFrom(defObj.getClass())) {
					boolean value = settings.getBoolean(name, (Boolean) defObj);
					d.put(name, new Boolean(value));
				} else if (Integer.class.isAssignableFrom(defObj.getClass())) {
					int value = settings.getInt(name, (Integer) defObj);
					d.put(name, new Integer(value));
				} else if (String.class.isAssignableFrom(defObj.getClass())) {
					String value = settings.getString(name, (String) defObj);
					d.put(name, value);
				}
			}
		}
	}
}
