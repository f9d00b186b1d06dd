/*
 * Runs on its own thread to play an optional click sound, then fire scripted event 0 for the
 * owner's track, and finally restore the owner's canvas and clear its active flag.
 */
package com.welvitro.mobile.train;

class ClickSoundThread extends Thread
{			
	private final TrackPainter owner;
	
	ClickSoundThread(TrackPainter owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{		
		owner.frameDelay = 15;
		
		try {     

			if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue())
				new SoundService().play("click", PaintScreen.soundFolder + "/click" + PaintScreen.oggExtension, false);			
		} catch (Exception e) {e.printStackTrace();}
		
		
		// The finally block re-enables drawing even if fireEvent throws.
		try {
			// slow it down
			owner.frameDelay = 40;
						
			ScriptedScreen.sharedInstance.fireEvent(TrackPainter.getCanvas(owner), 0, owner.track);
		} finally {
			TrackPainter.getCanvas(owner).setEnabled(true);
			TrackPainter.getCanvas(owner).suspendedDraw = false;		
			owner.active = false;			
		}
	}
}
