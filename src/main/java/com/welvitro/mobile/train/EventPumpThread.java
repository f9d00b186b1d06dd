/*
 * Pumps input for a ScratchScreen while canvas.running stays true. Each pass holds TFile's lock
 * throughout, dispatches drained pointer events under renderLock, then checks the HUD timeout,
 * repaints and queues repaintTask on the display thread.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class EventPumpThread extends Thread {
	private final ScratchScreen canvas;
	private long lastUpdate,elapsed;
	
	EventPumpThread(ScratchScreen canvas) {
		this.canvas=canvas;
		lastUpdate=0;
		elapsed=0;
	}
	
	@Override
	public void run() {
		while(canvas.running) {
			try {
				TFile.lock();		
									
				canvas.repaintTask.start();
					
				try {
					canvas.renderLock.lock();
					// dispatch queued input events by type
					Node[] events=canvas.sortEvents(canvas.drainPointers(),10);
					for(int n=0;n<events.length;n++) {
						// Types 0, 1 and 2 go to startScratch, onDrag and onRelease with the first
						// two slots; any other type is skipped.
						if(events[n].type==0)
							canvas.startScratch(events[n].id,events[n].slots[0],events[n].slots[1]);
						else if(events[n].type==1)
							canvas.onDrag(events[n].id,events[n].slots[0],events[n].slots[1],0,0);
						else if(events[n].type==2)
							canvas.onRelease(events[n].id,events[n].slots[0],events[n].slots[1]);
					}
				} catch(Exception e) {
					// An exception ends dispatch for the rest of this batch, but the loop keeps
					// running.
					canvas.logLine("NST "+e);
					e.printStackTrace();
				} finally {
					canvas.renderLock.unlock();
				}
				
				// Runs after renderLock is released but still under TFile.
				canvas.hud.checkTimeout();
				canvas.repaint();
				GameCanvas2.display.callSerially(canvas.repaintTask);
			} finally {
			TFile.unlock();
			}
		}
	}
}
