package com.welvitro.mobile.train;

import java.util.Hashtable;

/**
 * The table of achievement ids by achievement name (PaintScreen.defaultValues), filled by the MIDlet
 * setup; a name without an id reads as null.
 */
class SettingsTable extends Hashtable {
}
