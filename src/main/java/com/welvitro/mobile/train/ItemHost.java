/*
 * Declares what a host of items exposes: a navigator, data bound per element and its lookup, plus
 * items, children and size.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public interface ItemHost
{
	public void setNavigator (DisplayTarget dpnav);
	public void bindData (UiComponent element, Object data);
	public Vector getItems ();
	public Size getStyle ();
	public Vector getChildren ();
	public Object getDataOf (UiComponent element);
}
