package com.welvitro.mobile.train;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The device and theme property registry: colours, fonts, margins and images stored under int keys
 * (Navigator.resume fills it), and whether the device is driven by pointer or by soft keys. A key
 * that was never set reads as null.
 */
public class Resources {

	public static final Resources instance = new Resources();

	// The same registry under the other names the callers use.
	public static final Resources store = instance;
	public static final Resources table = instance;
	public static final Resources settings = instance;
	public static final Resources resources = instance;
	public static final Resources prefs = instance;
	public static final Resources config = instance;
	public static final Resources values = instance;
	public static final Resources valueTable = instance;
	public static final Resources fonts = instance;
	public static final Resources device = instance;
	public static final Resources cache = instance;
	public static final Resources style = instance;
	public static final Resources dataCache = instance;
	public static final Resources current = instance;

	private Hashtable properties = new Hashtable();

	private boolean keyNavigation = false;
	private int[] leftKeys = null;
	private int[] rightKeys = null;

	public Object get(int key) {
		return properties.get(new Integer(key));
	}

	public Object getSetting(int key) {
		return get(key);
	}

	public Object getByKey(int key) {
		return get(key);
	}

	public Object getResource(int key) {
		return get(key);
	}

	public Object getValue(int key) {
		return get(key);
	}

	public Object lookup(int key) {
		return get(key);
	}

	public Object getProperty(int key) {
		return get(key);
	}

	public Object getFont(int key) {
		return get(key);
	}

	public void setProperty(int key, Object value) {
		if (value == null)
			properties.remove(new Integer(key));
		else
			properties.put(new Integer(key), value);
	}

	public void put(int key, Object value) {
		setProperty(key, value);
	}

	/**
	 * Loads an image resource, cached by path; returns null when it cannot be loaded.
	 */
	public Image createImage(String name) {
		return getImage(name, true);
	}

	public Image loadImage(String name) {
		return getImage(name, true);
	}

	public Image loadImage(String name, boolean cached) {
		return getImage(name, cached);
	}

	/**
	 * A name without a leading "/" is taken from the resource root. Never throws: a failed load
	 * gives null.
	 */
	public Image getImage(String name, boolean cached) {
		if (name == null)
			return null;
		String path = name.startsWith("/") ? name : "/" + name;
		try {
			return cached ? ImageLoader.loadImage(path) : ImageLoader.loadResourceOrUrl(path);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean hasPointerEvents() {
		return !keyNavigation;
	}

	public boolean hasSoftKeys() {
		return leftKeys != null || rightKeys != null;
	}

	public int[] getLeftSoftKeys() {
		return leftKeys;
	}

	public int[] getRightSoftKeys() {
		return rightKeys;
	}

	public void setKeyNavigation(boolean keyNavigation) {
		this.keyNavigation = keyNavigation;
	}

	public void setLeftKeys(int[] keys) {
		leftKeys = keys;
	}

	public void setRightKeys(int[] keys) {
		rightKeys = keys;
	}
}
