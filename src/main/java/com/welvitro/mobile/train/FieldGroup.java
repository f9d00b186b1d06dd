/*
 * Joins three text segments into one date entry whose flat caret positions 0 to 8 map onto a
 * segment and an offset inside it, in an order set by layout.format. Format 1 gives segment 0
 * positions 0-3, segment 1 positions 4-5 and segment 2 from 6; format 2 reverses that order (2, 1,
 * 0); format 3 runs 1, 2, 0. isAllowedAt moves into a flat position and getCaretPosition maps
 * back, and the caret moves fall through to them when a segment runs out.
 */
package com.welvitro.mobile.train;

class FieldGroup extends CompositeTextInput {
	private final DateField layout;

	FieldGroup(DateField layout, PaddedTextField[] children) {
		super(children);
		this.layout = layout;
	}

	@Override
	public boolean isAllowedAt(int iAt) {
		boolean result = true;
		if (iAt < 0 || iAt > 8) {
			result = false;
		} else {
			if (layout.format == 1) {
				if (iAt < 4) {
					activeIndex = 0;
					segments[0].isAllowedAt(iAt);
				} else if (iAt < 6) {
					activeIndex = 1;
					segments[1].isAllowedAt(iAt - 4);
				} else {
					activeIndex = 2;
					segments[2].isAllowedAt(iAt - 6);
				}
			} else if (layout.format == 2) {
				if (iAt < 2) {
					activeIndex = 2;
					segments[2].isAllowedAt(iAt);
				} else if (iAt < 4) {
					activeIndex = 1;
					segments[1].isAllowedAt(iAt - 2);
				} else {
					activeIndex = 0;
					segments[0].isAllowedAt(iAt - 4);
				}
			} else if (layout.format == 3) {
				if (iAt < 2) {
					activeIndex = 1;
					segments[1].isAllowedAt(iAt);
				} else if (iAt < 4) {
					activeIndex = 2;
					segments[2].isAllowedAt(iAt - 2);
				} else {
					activeIndex = 0;
					segments[0].isAllowedAt(iAt - 4);
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int getCaretPosition() {
		int result = 0;
		if (layout.format == 1) {
			if (activeIndex == 0) {
				result = segments[0].getCaretPosition();
				return result;
			} else if (activeIndex == 1) {
				result = segments[1].getCaretPosition() + 4;
				return result;
			} else if (activeIndex == 2) {
				result = segments[2].getCaretPosition() + 6;
				return result;
			}
		}
		if (layout.format == 2) {
			if (activeIndex == 0) {
				result = segments[0].getCaretPosition() + 4;
				return result;
			} else if (activeIndex == 1) {
				result = segments[1].getCaretPosition() + 2;
				return result;
			} else if (activeIndex == 2) {
				result = segments[2].getCaretPosition();
				return result;
			}
		}
		if (layout.format == 3) {
			if (activeIndex == 0) {
				result = segments[0].getCaretPosition() + 4;
			} else if (activeIndex == 1) {
				result = segments[1].getCaretPosition();
			} else if (activeIndex == 2) {
				result = segments[2].getCaretPosition() + 2;
			}
		}
		return result;
	}

	@Override
	public boolean moveCaretLeft() {
		boolean result = true;
		// When the segment can't move left (or its caret fell below 0) and its content is valid,
		// the caret steps to the previous flat position, which can land in another segment.
		// Otherwise the move stayed inside the segment and counts as success.
		if ((!segments[activeIndex].moveCaretLeft() || segments[activeIndex].getCaretPosition() < 0) && segments[activeIndex].isValid()) {
			if (isAllowedAt(getCaretPosition() - 1)) result = true; else result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public boolean moveCaretRight() {
		boolean result = true;
		// Here the current flat position is used directly, because a caret at getMaxSize already
		// maps to the next segment's first slot; for example, format 1 with segment 0 at 4 gives
		// 4, which is segment 1 offset 0.
		if ((!segments[activeIndex].moveCaretRight() || segments[activeIndex].getCaretPosition() >= segments[activeIndex].getMaxSize()) && segments[activeIndex].isValid()) {
			if (isAllowedAt(getCaretPosition())) result = true; else result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void setText(String text) {
	}
}
