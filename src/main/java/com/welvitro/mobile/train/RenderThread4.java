/*
 * Render and input loop for a WaterPaintScreen, run while its running flag is set. Each pass holds
 * the TFile lock, starts the repaint task, checks the HUD timeout and repaints. It then drains and
 * sorts pending pointer events under the buffer lock and sends each to stroke placement, stroke
 * movement or drag handling by type. Finally it queues the repaint task on the display thread.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;

class RenderThread4 extends Thread {

  private final com.welvitro.mobile.train.WaterPaintScreen canvas;
  private long lastTick;
  private long lastRun;  

  RenderThread4(com.welvitro.mobile.train.WaterPaintScreen canvas) {
	this.canvas = canvas;
	lastTick = 0;
	   lastRun=0;
  }

  public void run() { 	  	 
	  
  	  // Nothing sleeps between passes, so the loop spins until running is cleared.
  	  while (canvas.running) {
		  try {
			  TFile.lock();
			  
	      canvas.repaintTask.start();
	     
	      try {
	    	 
	        canvas.hud.checkTimeout();
	        canvas.repaint();				
		    canvas.bufferLock.lock();
			Node[] pendingEvents= canvas.sortEvents(canvas.drainPointers(), 10);
			// only the first move event per pointer id is handled in each pass
			Hashtable moves=new Hashtable();
			// Type 0 places a stroke point, type 1 moves one and type 2 drags. slots[0] and
			// slots[1] are passed through as the second and third arguments.
			for(int i=0;i<pendingEvents.length;i++) {
			  if (pendingEvents[i].type==0) {
				  canvas.placeStrokePoint(pendingEvents[i].id, pendingEvents[i].slots[0], pendingEvents[i].slots[1]);
			  }
			  else if (pendingEvents[i].type==1) {
                  final Integer xd=new Integer(pendingEvents[i].id);					
				  final Integer sd=(Integer)moves.get(xd);
				  // If pointer 2 has three move events in one pass, only the first reaches
				  // moveStrokePoint and the later two are dropped.
				  if (sd==null) {
					  moves.put(xd,new Integer(1));
					  canvas.moveStrokePoint(pendingEvents[i].id, pendingEvents[i].slots[0], pendingEvents[i].slots[1]);
				  }				   
			  }
			  else if (pendingEvents[i].type==2) {
			     canvas.onDrag(pendingEvents[i].id,pendingEvents[i].slots[0], pendingEvents[i].slots[1]);
			  }
		    }
	      }
	      catch(Exception e) {
              canvas.logLine("NST "+e);
              e.printStackTrace();
          }
	      finally {
	        canvas.bufferLock.unlock();
          }
	      // The task is queued after the buffer lock is released but while the TFile lock is still
	      // held.
	      GameCanvas2.display.callSerially(canvas.repaintTask);   
		  }
		  finally {
			  TFile.unlock();
		  }
  	}
  }
}
