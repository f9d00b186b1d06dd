package com.welvitro.mobile.train;

/** Waits briefly, then places the tile at the start point and marks its menu done. */
	class DelayedRunner extends Thread 
	{
		private final ImageTile target;
		private final int startX;
		private final int startY;

		DelayedRunner(ImageTile t, int myStartX, int myStartY) {
			this.target = t;
			startX = myStartX;
			startY = myStartY;
		}

		@Override
		public void run() {
			// An interrupted sleep is logged, and placement still goes ahead.
			try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
			
			try
			{
				target.handlePress(startX, startY);
			}
			finally
			{
				// Runs even if handlePress throws, so the menu is always marked done.
				ImageTile.getMenu(target).menuReady = true;
				target.colorCode = target.rowIndex;
			}
		}
	}
