/*
 * Routes key presses in a menu: a key equal to a child's count selects that child, then passes key
 * -7 to the parent handler. Otherwise the focused child gets the key first, and the parent handles
 * it only when the child declines or no child is focused.
 */
package com.welvitro.mobile.train;

import java.util.Enumeration;

public class GameMenu extends ScreenContainer {
	
	public GameMenu() {
		super();
	}

	public GameMenu(TextItem title) {
		super(title);
	}

	public GameMenu(TextItem title, SoftKeyScreen softKeyScreen) {
		super(title, softKeyScreen);
	}
	
	@Override
	public void keyPressed(int key) {
		Enumeration enumeration = children.elements();
		int count = 0;
		boolean found = false;
		while (enumeration.hasMoreElements()) {
			Object item = enumeration.nextElement();
			if (item instanceof Countable) {
				Countable countable = (Countable) item;
				if (countable.getCount() == key) {
					// count is the child's index in children, counting items that are not
					// Countable as well.
					hasFeature(count);
					found = true;
					break;
				}
			}
			count++;
		}
		if (found == true) {
			super.keyPressed(-7);
		} else {
			if (focusIndex >= 0 && focusIndex < children.size()) {
				UiComponent temp = (UiComponent) children.elementAt(focusIndex);
				if (temp.onKeyPressed(key) == true) {
					GameCanvas2.instance.refresh();
				} else {
					super.keyPressed(key);
				}
			} else {
				super.keyPressed(key);
			}
		}
	}	

}
