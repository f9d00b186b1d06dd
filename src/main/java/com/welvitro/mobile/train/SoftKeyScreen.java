package com.welvitro.mobile.train;

/**
 * Component that passes the two soft keys and the select key to their handlers.
 */
public class SoftKeyScreen extends UiComponent {
    protected Updatable softKeyLeft = null;
    protected Updatable okKey = null;
    protected Updatable softKeyRight = null;

	{
		normalForeground = 0xfefefe; 
		normalBackground = 0;
		setFont(Fonts.valueFont);
	}

	@Override
	protected boolean onKeyPressed(int keyCode)
	{
		boolean ret = true;
		// Only -6, -5 and -7 are handled. A key without a handler returns false, so the caller can
		// still handle it.
		if (keyCode == -6 && softKeyLeft != null)
		{
			softKeyLeft.update();
		} 
		else if (keyCode == -5 && okKey != null)
		{
			okKey.update();
		} 
		else if (keyCode == -7 && softKeyRight != null)
		{
			softKeyRight.update();
		}
		else
		{
			ret = false;
		}
		
		return ret;
	}
}
