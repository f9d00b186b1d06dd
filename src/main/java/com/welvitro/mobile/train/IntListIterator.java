/*
 * Walks an AbstractValueList from a start index: isFinished returns true while elements remain,
 * and getPriority returns the current element and advances.
 */
package com.welvitro.mobile.train;

class IntListIterator implements Ruleset {

	private final AbstractValueList list;
	private final int startIndex;
	private int cursor;
	private int lastIndex;
	
	IntListIterator(AbstractValueList list, int startIndex) {
		super();
		this.list = list;
		this.startIndex = startIndex;
		this.cursor = startIndex;
		this.lastIndex = -1;
	}

	@Override
	public boolean isFinished() {
		return cursor < this.list.size();
	}

	@Override
	public int getPriority() {
		this.lastIndex = cursor++;
		return this.list.get(lastIndex);
	}

}
