/*
 * Orders route animations by head y: returns -1 when the first head has the smaller y, otherwise
 * 1.
 */
package com.welvitro.mobile.train;

class XOrderComparator implements ObjectComparator {

	private final TrackScreen scene;

	XOrderComparator(TrackScreen scene) {
		this.scene = scene;
	}

	@Override
	public int compare(Object o1, Object o2) {
		RouteAnimation o1Train = (RouteAnimation) o1;
		RouteAnimation o2Train = (RouteAnimation) o2;
		return o1Train.headY < o2Train.headY ? -1 : 1;
	}
}
