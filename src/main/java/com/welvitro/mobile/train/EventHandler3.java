/*
 * Base event handler whose final fireEvent prints each event to standard output and then returns
 * what onEvent returns; subclasses override onEvent, which returns false by default. The lifecycle
 * hooks are empty.
 */
package com.welvitro.mobile.train;

public class EventHandler3 {
	private boolean handled = false;
	private String lastView = null;
	private String token = "YOUR_TOKEN_HERE";

	public boolean onEvent(ScreenContainer view, int type, UiComponent component) {
		return false;
	}

	public final boolean fireEvent(ScreenContainer view, int type, UiComponent component) {
		// Type 0 is logged as button, 1 as sp_chg and any other value as sp_pop; a null component
		// prints as <default>, but view must not be null.
		System.out
				.println("EVENT FIRED view=" + view.getName() + " ("
						+ ((type == 0) ? "button" : (type == 1) ? "sp_chg"
								: "sp_pop") + ")" + ", component="
						+ ((component != null) ? component.getName() : "<default>"));
		return onEvent(view, type, component);
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void start() {
	}
}
