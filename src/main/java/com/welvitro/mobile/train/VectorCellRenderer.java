/*
 * Labels show element i of a Vector value, or <Not Set> otherwise.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public final class VectorCellRenderer extends ItemList2
{

	public String getLabel(Object value, int index, int i) {

		if( value != null && value instanceof Vector ) {
			return "" + ((Vector)value).elementAt(i);
		} else {
			return "<Not Set>";
		}
	}

}
