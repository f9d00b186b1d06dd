/*
 * Keeps a stack of the screens shown on the MIDlet's display and moves between them. showScreen
 * pushes a screen, backTo and its wrappers pop down to a chosen one, and resetAndShow swaps the
 * top screen for a new one after releasing caches. Each move runs exitScreen on the outgoing
 * screen and enterScreen on the incoming one, and these tell the registered listeners "hide" or
 * "show" by screen name. Displayables go to the Display and ScreenContainers to
 * GameCanvas2.instance, so setMidlet must run before any Displayable is shown, because getDisplay
 * returns null until then.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ScreenNavigator  {
	/**
	 * When true, resetAndShow also makes the two cache-clearing createImage calls.
	 */
	public static boolean clearCacheOnReset = true;
	// The game list; Navigator.screens is the same Vector.
	public static Vector screens = new Vector();
	protected static MIDlet midlet = null;
	protected static Display display = null;
	public static Display getDisplay() {
		return display;
	}
	/**
	 * The top of the stack is the current screen; any Object may be pushed, but only a Displayable
	 * or a ScreenContainer is shown or notified.
	 */
	protected static Stack screenStack = new Stack();
	
	private static Hashtable listeners = new Hashtable();
	
	public static void addListener(String id, StringPairHandler sph) {
		// The first handler registered under an id stays, and a later one with the same id is
		// ignored.
		if (listeners.get(id)==null) {
			listeners.put(id,sph);
		}
	}
	
	/**
	 * Leaves the current screen and pops it. If topScreen is given, it keeps popping and exiting
	 * screens until the top is topScreen itself, or, when topScreen is a String, a screen whose
	 * class name equals that String. If no screen matches, the stack ends empty and null is
	 * returned; otherwise the new top is shown and returned.
	 */
	public static Object backTo(Object topScreen, int orientation) {
		Object toShow = null;
		
		Object last = peekScreen();
		exitScreen(last);
		if (!screenStack.empty()) {
			Object si = screenStack.pop();
			if (si instanceof ScreenContainer) {
				ScreenContainer gameScreen = (ScreenContainer)si;	
				
			}
			if (topScreen != null) {
				if (topScreen instanceof String) {
					while ((!screenStack.empty()) && (!topScreen.equals(screenStack.peek().getClass().getName()))) {
						si = screenStack.pop();
						exitScreen(si);
						if (si instanceof ScreenContainer) {
							ScreenContainer gameScreen = (ScreenContainer)si;
						}
					}		
				
				} else {
					while ((!screenStack.empty()) && (topScreen!=screenStack.peek())) {
						si = screenStack.pop();
						exitScreen(si);
						if (si instanceof ScreenContainer) {
							ScreenContainer gameScreen = (ScreenContainer)si;
						}
					}
				}
			}
			
			if (!screenStack.empty()) {
				toShow = screenStack.peek();
				
				if (toShow != null && toShow instanceof Displayable) {
					Displayable displable = (Displayable)toShow;
					getDisplay().setCurrent(displable);
				}
				if (toShow != null && toShow instanceof ScreenContainer) {
					ScreenContainer gameScreen = (ScreenContainer)toShow;
					gameScreen.restoreCommands();
					enterScreen(gameScreen);
					GameCanvas2.instance.setScreen(gameScreen, orientation);
				}				
			}
		}
		return toShow;
		
	}
	
	public static void showRoot(Object gameScreenClass) {
		showScreen(gameScreenClass, 0);		
	}
	
	/**
	 * The current top is exited before the new screen is entered and pushed, so listeners hear
	 * "hide" before "show".
	 */
	public static void showScreen(Object gameScreenClass, int orientation) {

		exitScreen(peekScreen());
		
		screenStack.push(enterScreen(gameScreenClass));
		
		if (gameScreenClass != null && gameScreenClass instanceof Displayable) {
			Displayable displable = (Displayable)gameScreenClass;
			getDisplay().setCurrent(displable);
		}
		
		if (gameScreenClass != null && gameScreenClass instanceof ScreenContainer) {
			final ScreenContainer gameScreen = (ScreenContainer)gameScreenClass;						
			
			gameScreen.restoreCommands();
			
			GameCanvas2.instance.setScreen(gameScreen, orientation);	
			
		}
		
	}
	public static void setMidlet(MIDlet midlet_) {
		midlet = midlet_;	
		display = Display.getDisplay(midlet);
	}
	
	/**
	 * Goes back with orientation 1; with null it pops only the top screen.
	 */
	public static Object back(Object destinationScreen) {
		return backTo(destinationScreen,1);
	}
	
	public static Object popScreen() {
		return back(null);
	}
	public static Object peekScreen() {
		return !screenStack.empty() ? screenStack.peek() : null;
	}
	
	public static void clearStack() {
		screenStack.removeAllElements();
	}
	
	/**
	 * An exception in one handler is printed, and the remaining handlers are still called.
	 */
	public synchronized static void notifyListeners(String formName, String commandName) {

		Enumeration items = listeners.elements();
		while (items.hasMoreElements()) {
			StringPairHandler sph = (StringPairHandler)items.nextElement();
			try {
				sph.onPair(formName, commandName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
	
	/**
	 * Non-ScreenContainer objects are returned unchanged, so callers can pass any stack entry
	 * through.
	 */
	private static Object exitScreen(Object m) {
		if (m != null && m instanceof ScreenContainer) {
			ScreenContainer gs = (ScreenContainer)m; 
			
			
			notifyListeners(gs.getName(), "hide");

			gs.onShow();
			gs.setVisible(false);
		}
		return m;
	}
	/**
	 * The screen is sized to the canvas before its children are laid out and it is refreshed. The
	 * object is returned so callers can push it in the same step.
	 */
	private static Object enterScreen(Object m) {
		
		if (m != null && m instanceof ScreenContainer) {
			ScreenContainer gs = (ScreenContainer)m; 
			
			notifyListeners(gs.getName(), "show");
			
			gs.setWidth(GameCanvas2.instance.getWidth());
			gs.setHeight(GameCanvas2.instance.getHeight());		
			
			gs.layoutChildren();
			gs.refresh();
			gs.setVisible(true);
			
		} 
		return m;
	}
	/**
	 * Replaces the top screen with gameScreen. The stack must be empty or have a ScreenContainer on
	 * top, or the cast below throws.
	 */
	public static void resetAndShow(final Object gameScreen) {
		// The thread runs while the old screen is torn down, and the finally block stops it
		// whether or not the switch succeeds.
		final RepaintThread repaintThread = new RepaintThread();
		try {
	
			// This is read before the pop, so current is the screen being replaced.
			final ScreenContainer current = (ScreenContainer)peekScreen();
			if (!screenStack.empty()) {
				Object r = screenStack.pop();
				if (r instanceof ScreenContainer) {
					ScreenContainer gs = (ScreenContainer)r;
				}
			}
			
			//start a repaint thread
		
			repaintThread.start();
	
			if (current != null) {
				try {
					exitScreen(current);
					
					ObjectFactory2.instance.remove(current.getClass());
					
				} catch (Exception ex) { 
					ex.printStackTrace();
				}			
			}
			
			//exit any effect
			try {
				// Each cleanup step catches and prints its own exception, so one failed step does
				// not stop the new screen from being shown.
				GameCanvas2.instance.finishEffects();			
				
			} catch (Exception ex) { 
				ex.printStackTrace();
			}
			
			try {
				TFile.sleepYield(50);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (clearCacheOnReset) {
				try {
					Image.createImage("CLEARALL");
				} catch (Exception ex) { 
					ex.printStackTrace();
				}		
				try {
					Image.createImage("CLEARALLCACHE");
				} catch (Exception ex) { 
					ex.printStackTrace();
				}
			}
			
			try {
				TFile.sleepYield(50);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//force the garbage collector to run
			System.gc();
			
			screenStack.push(enterScreen(gameScreen));
			
			if (gameScreen!= null && gameScreen instanceof Displayable) {
				Displayable displable = (Displayable)gameScreen;
				getDisplay().setCurrent(displable);
			}
			
			if (gameScreen != null && gameScreen instanceof ScreenContainer) {
				final ScreenContainer gs = (ScreenContainer)gameScreen;		
				
				try {
					gs.restoreCommands();
				} catch (Exception ex) { 
					ex.printStackTrace();
				}
				
				GameCanvas2.instance.setScreen(gs, 2);
			}
		} finally {
			// lastTime is set in finally, so it is updated even when the switch throws.
			GameCanvas2.instance.lastTime = TFile.nanoTimeMs();		
			repaintThread.running = false;
			
		}
		
	}
}
