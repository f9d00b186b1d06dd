package com.welvitro.mobile.train;

/** What CyclicTimer.acceptVisitor lets act on a timer. */
public interface EventArgs {
	void visit(CyclicTimer timer);
}
