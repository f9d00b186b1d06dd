package com.welvitro.mobile.train;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameCanvas extends Canvas
{
	/*
	 * Fields
	 */
	private final Resources game;
	
	/*
	 * Methods
	 */
	GameCanvas( Resources game )
	{
		this.game = game;
	}
	
	/**
	 * Draws nothing.
	 */
	protected void paint( Graphics g )
	{
	}

}
