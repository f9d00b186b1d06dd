/*
 * Runs a MIDlet emulator inside an Android activity. onCreate stores screen metrics in static
 * fields and builds an EmulatorContext that supplies Android input, display and font objects,
 * loads resources from the app assets, and turns MIDlet platformRequest strings into commands,
 * dialogs and store intents. The activity keeps itself in the static T so static helpers, such as
 * the toddler lock and the ad loaders, can reach the live instance and its UI thread. Lifecycle
 * callbacks notify TFile.lifecycleListener, clear EventDispatcher.paused, and bind or unbind
 * MessengerService, to which lock state strings are sent. Setting doQuit before finish makes
 * onDestroy end the process.
 */
package org.pelbelix.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welvitro.ads.Ad;
import com.welvitro.mobile.train.SoundService;
import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;
import com.sjetayupdpuwdr.AdController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.pelbelix.android.device.AndroidDeviceDisplay;
import org.pelbelix.android.device.AndroidFontManager;
import org.pelbelix.android.device.AndroidInputMethod;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.pelbelix.device.EmulatorContext;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.pelbelix.device.ui.EventDispatcher;

import tv.superawesome.sdk.views.SAInterstitialAd;

/**
 * Implements SensorEventListener so that sensor readings can be turned into the "p_acc" system
 * property that the running MIDlet can read.
 */
public abstract class MicroEmulatorActivity extends Activity implements SensorEventListener {

	public static FullScreenVideo fullscreen_ad;
	public static DisplayMetrics METRICS;
	/**
	 * Default until onCreate overwrites it with the display's scaledDensity.
	 */
	public static float density = 1;
	/**
	 * Screen diagonal in inches; it stays 3 until onCreate computes it from the pixel size and
	 * densityDpi.
	 */
	public static float inches = 3;
	public static int dpi = 160;
	public static int screenArea = 0;
	public static String cbp1, cbp2;

	/**
	 * Toggled by the "record" platformRequest; recordProcess is set to true by "recordProcess".
	 */
	public static boolean record = false;
	public static long recordId = 0;
	public static long recordRateMs = 500;
	public static long recordLastTime = 0;
	public static ArrayList recordList = new ArrayList();
	public static boolean recordProcess = false;
	public static boolean hasAds = false;
	
	/**
	 * While true, the lifecycle sends "resume", "pause;<activity>" and "destroy" to the service
	 * and keeps it bound across pauses; while false, onPause sends "destroy" and unbinds.
	 */
	private static boolean toddlerLock = false;
	public static String toddlerLockActivity;
	/**
	 * Sends through T, so an activity must already have run onCreate; if the service is not yet
	 * connected, doSendMessage only logs the failure.
	 */
	public static void setToddlerLock(boolean l) {
		toddlerLock = l;
		if(toddlerLock) {
			
			T.doSendMessage("lock");
			
		} else {
			T.doSendMessage("unlock");
		}
	}
	public static boolean isToddlerLock() {
		return toddlerLock;
	}
	
	/**
	 * Set in onCreate to the newest instance; the static ad and lock helpers use it as their
	 * Context and for runOnUiThread.
	 */
	public static MicroEmulatorActivity T = null;
	
	/**
	 * Bound to the looper of the thread that constructs the activity; post() queues work here when
	 * it is called from another thread.
	 */
	private Handler handler = new Handler();
	protected EmulatorContext emulatorContext;

	private Dialog dialog;

	public MIDlet midlet;

	protected View contentView;

	public EmulatorContext getEmulatorContext() {
		return emulatorContext;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle icicle) {
	    
		super.onCreate(icicle);
		
		SAInterstitialAd.enableBackButton();
		SAInterstitialAd.disableParentalGate();
		
		T = this;
		// Clears the shared pause flag so event dispatch runs again for the new instance.
		EventDispatcher.paused = false;
		// SoundService.context is a shared map; the sound code gets the asset manager and the
		// application context from it.
		SoundService.context.put("assets", getAssets());
		SoundService.context.put("context", getApplicationContext());
		
		// A window feature has to be requested before any content view is set, which is why this
		// comes before the emulator builds its view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);                                                          
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		 
		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		METRICS = metrics;
		density = metrics.scaledDensity;
		dpi = metrics.densityDpi;
		// Diagonal in pixels divided by dots per inch; for example, 480x800 at 240 dpi gives
		// sqrt(230400 + 640000) = 932.95 / 240, about 3.89 inches.
		inches = (float) (Math.sqrt((Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2))) / metrics.densityDpi);
		// Pixel size in the current orientation; the anonymous context captures width and height
		// for AndroidDeviceDisplay.
		int width = display.getWidth();
		int height = display.getHeight();
		screenArea = width * height;
		
		emulatorContext = new EmulatorContext() {
			
			private InputMethod inputMethod = new AndroidInputMethod();
			
			private DeviceDisplay deviceDisplay = new AndroidDeviceDisplay(this, width, height);
			
			private FontManager fontManager = new AndroidFontManager();
			
			// Returns null, so callers of this context get no separate display component.
			public DisplayComponent getDisplayComponent() {
				return null;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}
			
			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			// Asset paths are relative, so a leading slash is dropped: "/img/a.png" opens asset
			// "img/a.png". A missing asset swallows the IOException and returns null.
			public InputStream getResourceAsStream(String name) {
				InputStream is = null;
				try {
					if (name.startsWith("/")) {
						is = getAssets().open(name.substring(1));
					} else {
						is = getAssets().open(name);
					}
				} catch (IOException e) {
				}
				return is;
			}

			// Dispatches on exact command strings first, then on prefixes; the last branch hands
			// any other URL to a generic VIEW intent. The return value means "handled" for most
			// commands and the answer to the query for heap16 and heap24; the rate:, more and
			// link: branches return false even after opening something.
			public boolean platformRequest(String url) throws ConnectionNotFoundException {
				boolean ret = false;
				if(url.equals("record")) {
					record = !record;
					ret = true;
				} else if(url.equals("recordProcess")) {
					recordProcess = true;
					ret = true;
				} else if(url.equals("quit")) {
					doQuit = true;
					finish();
					ret = true;
				} else {
					// The text after "rate:" is the package id, so "rate:com.a.b" opens the store
					// page for "com.a.b". The market scheme is tried first and the web page is the
					// fallback; "rated" = "done" is then written to preferences.
					if (url.startsWith("rate:")) {
						try {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + url.substring(5))));
						} catch (ActivityNotFoundException et) {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + url.substring(5))));
						}
						Hashtable ht = new Hashtable();
						ht.put("rated", "done");
						save(ht);
					}
					else if (url.startsWith("more")) {
						try {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://search?q=sampledev")));
						} catch (ActivityNotFoundException et) {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/search?q=sampledev")));
						}
					}
					else if (url.startsWith("link:")) {
						startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(url.substring(5))));
					}
					else if (url.startsWith("buy:")) {
						try {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + url.substring(4))));
						} catch (ActivityNotFoundException et) {
						    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + url.substring(4))));
						}
						ret = true;
					} else if(url.equals("heap16")) {
						ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
						ret = true;
						try {
							Method m = am.getClass().getMethod("getMemoryClass");
							int clazz = (Integer) m.invoke(am);
							ret = (clazz <= 16 ? true : false);
						} catch(Exception e) {
							
						}
						
					} else if(url.equals("heap24")) {
						ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
						ret = false;
						try {
							Method m = am.getClass().getMethod("getMemoryClass");
							int clazz = (Integer) m.invoke(am);
							ret = (clazz >= 24 ? true : false);
						} catch(Exception e) {
							
						}
					} else if(url.startsWith("quitdemo") || url.startsWith("demo")) {
						int idx1 = url.indexOf("\0");
						int idx2 = url.indexOf("\0", idx1 + 1);
						int idx3 = url.indexOf("\0", idx2 + 1);
						int idx4 = url.indexOf("\0", idx3 + 1);
						int idx5 = url.indexOf("\0", idx4 + 1);
						int idx6 = url.indexOf("\0", idx5 + 1);
						
						boolean q = url.startsWith("quitdemo");
			            final String buy = url.substring(idx1 + 1, idx2);
			            final String rate = url.substring(idx2 + 1, idx3);
						String text= url.substring(idx3 + 1, idx4);
						String buytext = url.substring(idx4 + 1, idx5);
						String quittext = url.substring(idx5 + 1, idx6);
			            int playedTimes = Integer.valueOf(url.substring(idx6 + 1));
			            
						AlertDialog.Builder builder = new AlertDialog.Builder(MicroEmulatorActivity.this);
						// The quit variant cannot be dismissed with back and is titled with the
						// quit label; the plain demo variant is cancelable and titled "Ad".
						builder.setCancelable(!q)
						       .setTitle((q ? quittext : "Ad"))
						       .setMessage(text)
						       .setPositiveButton(buytext, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
										try {
										    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + buy)));
										} catch (android.content.ActivityNotFoundException et) {
										    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + buy)));
										}
										doQuit = true;
										finish();
						           }
						       });
						// The Rate button appears only in the quit variant and only after at least
						// one play; it marks the app as rated before quitting.
						if(q && playedTimes > 0) {
							builder.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
										try {
										    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + rate)));
										} catch (android.content.ActivityNotFoundException et) {
										    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + rate)));
										}
										Hashtable ht = new Hashtable();
										ht.put("rated", "done");
										save(ht);
										doQuit = true;
										finish();
						           }
						       });
						}
						// The quit-label button ends the app only in the quit variant; in the demo
						// variant it just dismisses the dialog.
						builder.setNegativeButton(quittext, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   if(q) {
								        		   doQuit = true;
								        		   finish();
								        	   }
								           }
							       });
						// platformRequest can arrive on the MIDlet's thread, so the dialog is
						// built and shown on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog alert = builder.create();
								alert.show();
							}
						});
						ret = true;
					} else if(url.startsWith("resumeorquit")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MicroEmulatorActivity.this);
						builder.setCancelable(false)
						       .setTitle("Resume or Quit")
						       .setMessage("If the display is black then just press Quit and start the game from the home screen. Otherwise just press Resume and continue playing.")
						       .setPositiveButton("Resume", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						                dialog.cancel();
						           }
						       })
						       .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
										doQuit = true;
										finish();
						           }
						       });
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog alert = builder.create();
								alert.show();
							}
						});
						ret = true;
					} else if(url.equals("quitdialog")) {
						// quitAlertShown stops repeated requests from stacking dialogs; only "No"
						// clears it, while "Yes" quits.
						if(!quitAlertShown) {
							quitAlertShown = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(MicroEmulatorActivity.this);
							builder.setCancelable(false)
							       .setTitle("Quit?")
							       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							    	   private boolean first = true;
							           public void onClick(DialogInterface dialog, int id) {
											doQuit = true;
											finish();
							           }
							       })
							       .setNegativeButton("No", new DialogInterface.OnClickListener() {
							    	   private boolean first = true;
							           public void onClick(DialogInterface dialog, int id) {
							                dialog.cancel();
							                quitAlertShown = false;
							           }
							       });
							
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog alert = builder.create();
									alert.show();
								}
							});
						}
						
						ret = true;
					} else {
						// Any other string is treated as a URI; when no activity can open it, the
						// MIDP ConnectionNotFoundException is raised instead of the Android one.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(url)));
							ret = true;
						} catch (android.content.ActivityNotFoundException et) {
							throw new ConnectionNotFoundException();
						}
					}
				}
				return ret;				
			}
			
		};
		// Records the thread that ran onCreate, which post() and isActivityThread() compare
		// against.
		activityThread = Thread.currentThread();
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Publishes the screen rotation and the tilt angle as the "p_acc" system property. */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Display.getRotation exists from API 8, so getOrientation is used on older versions.
		int screenRotation;
		if (Build.VERSION.SDK_INT < 8) {
			screenRotation = getWindowManager().getDefaultDisplay().getOrientation();
		} else {
			screenRotation = getWindowManager().getDefaultDisplay().getRotation();
		}
		
		// low-pass filter to isolate gravity, then remove it from the reading
		final float alpha = 0.8f;
		float[] gravity = new float[3];
		float[] linearAcceleration = new float[3];
		gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
		gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
		gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
		linearAcceleration[0] = event.values[0] - gravity[0];
		linearAcceleration[1] = event.values[1] - gravity[1];
		linearAcceleration[2] = event.values[2] - gravity[2];
		
		float[] g = linearAcceleration;
		// Scales the vector to unit length so the angle depends only on its direction.
		float norm = (float) Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
		g[0] = g[0] / norm;
		g[1] = g[1] / norm;
		g[2] = g[2] / norm;
		
		// Angle of the x component against y, in whole degrees: (1, 0) gives 90 and (0, 1) gives
		// 0.
		int rotation = (int) Math.round(Math.toDegrees(Math.atan2(g[0], g[1])));
		// Published as "screenRotation,angle", for example "1,90".
		System.setProperty("p_acc", screenRotation + "," + rotation);
	}

	/**
	 * Runs the task at once when already on the activity thread; otherwise it queues the task and
	 * returns the result of Handler.post.
	 */
	public boolean post(final Runnable r) {
		if (activityThread == Thread.currentThread()) {
			r.run();
			return true;
		} else {
			return handler.post(r);
		}
	}

	public boolean isActivityThread() {
		if (activityThread == Thread.currentThread()) {
			return true;
		} else {
			return false;
		}
	}

	private Thread activityThread;

	public void startMain() {

	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Keeps the view so getContentView can return what was last set.
	 */
	public void setContentView(View view) {
		super.setContentView(view);
		contentView = view;
	}

	/**
	 * Copies the new screen size into the Android device display, tells the MIDlet display its
	 * size changed, and repaints the whole area; the repaint happens only when a MIDlet display
	 * exists. Any failure, including a device display of another type, is only logged.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			Display display = getWindowManager().getDefaultDisplay();
			AndroidDeviceDisplay deviceDisplay  = (AndroidDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
			deviceDisplay.displayRectangleWidth = display.getWidth();
			deviceDisplay.displayRectangleHeight = display.getHeight();
			MIDletAccess ma = MIDletBridge.getMIDletAccess();
			if (ma != null) {
				DisplayAccess da = ma.getDisplayAccess();
				if (da != null) {
					da.sizeChanged();
					deviceDisplay.repaint(0, 0, deviceDisplay.getFullWidth(), deviceDisplay.getFullHeight());
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Android caches the dialog for id 0 after onCreateDialog first builds it; passing null
     * removes that cached dialog so that the next non-null one is built again from this field.
     */
    public void setDialog(Dialog dialog) {
		this.dialog = dialog;
		if (dialog != null) {
			showDialog(0);
		}
		else {
			removeDialog(0);
		}
	}

	protected Dialog onCreateDialog(int id) {
		return dialog;
	}

	/**
	 * Quit paths set this before finish(); onDestroy then kills the process.
	 */
	public boolean doQuit = false;
	boolean quitAlertShown = false;
	@Override
	protected void onDestroy() {
		if (TFile.lifecycleListener != null) {
			TFile.lifecycleListener.onDestroy();
		}
		super.onDestroy();
		if(toddlerLock) {
			try {
				
				doSendMessage("destroy");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        try {
			doUnbindService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(interstitial != null) {
				// Swaps in a listener that does nothing, so late ad callbacks do not change the ad
				// flags or properties after the activity is gone.
				interstitial.setAdListener(new AdListener() {
					@Override public void onAdLoaded() {}
					@Override public void onAdClosed() {}
					@Override public void onAdFailedToLoad(int errorCode) {}
					@Override public void onAdLeftApplication() {}
					@Override public void onAdOpened() {}
				});
				interstitial = null;
			}
		} catch(Exception e) {}
		
		if(doQuit) {
			android.os.Process.killProcess(android.os.Process.myPid()) ;
		}
	}
	
	/**
	 * Writes Boolean, Integer and String values into the "TooTooNi" preferences of
	 * MicroEmulator.A; values of any other type are skipped. Keys must be Strings because of the
	 * cast. commit() writes synchronously.
	 */
	public void save(Hashtable tabela) {
		SharedPreferences settings = MicroEmulator.A.getSharedPreferences("TooTooNi", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		for (Enumeration en = tabela.keys(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			Object value = tabela.get(key);
			if(value != null) {
				if (java.lang.Boolean.class.isAssignableFrom(value.getClass())) {
					editor.putBoolean(key, (java.lang.Boolean) value);
				} else if (java.lang.Integer.class.isAssignableFrom(value.getClass())) {
					editor.putInt(key, (java.lang.Integer) value);
				} else if (java.lang.String.class.isAssignableFrom(value.getClass())) {
					editor.putString(key, (java.lang.String) value);
				}
			}
		}

		editor.commit();
	}
	
	@Override
	protected void onResume() {
		System.out.println("-------------------- RESUME ----------------------------------");

		if (TFile.lifecycleListener != null) {
			TFile.lifecycleListener.onResume();
		}
		
		EventDispatcher.paused = false;
		
		try {
			super.onResume();
		} catch(Exception  e) {
			doQuit = true;
			finish();
			
		}
		
		try {
			MIDletAccess ma = MIDletBridge.getMIDletAccess(midlet);
			if(ma == null) {
				doQuit = true;
				finish();
				
			}
		} catch(Exception  e) {
			doQuit = true;
			finish();
			
		}
		
		try {
			boolean bind = doBindService();
			if(!bind) {
				doQuit = true;
				finish();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(toddlerLock) {
			try {
				doSendMessage("resume");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
	}

	@Override
	protected void onPause() {
		System.out.println("-------------------- PAUSE ----------------------------------");
		
		if (TFile.lifecycleListener != null) {
			TFile.lifecycleListener.onPause();
		}
		
		super.onPause();
		
		if(toddlerLock) {
			try {
				
				doSendMessage("pause;" + toddlerLockActivity);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				doSendMessage("destroy");
			} catch (Exception e) {
				e.printStackTrace();
			}
			doUnbindService();
		}
	}
	
	
	// SERVICE
    boolean mIsBound;
    /**
     * Static, so every instance shares it; it stays null until onServiceConnected runs.
     */
    static Messenger mService = null;

    /** Handler of incoming messages from service. */
    class IncomingHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    
    /**
     * Sends the text as message code 3 with this activity's messenger for replies; any failure,
     * including a null mService before the connection exists, is logged.
     */
    void doSendMessage(String mess) {
	    try {
	        Message msg = Message.obtain(null, 3);
	        msg.obj = mess;
	        msg.replyTo = mMessenger;
	        mService.send(msg);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
    
    /**
     * Binding is asynchronous: mService is filled in later by onServiceConnected, so messages sent
     * before then fail and are logged. Returns true without rebinding when already bound with a
     * messenger.
     */
    boolean doBindService() {
    	boolean ret = true;
        if (!mIsBound || mService == null) {
        	ret = bindService(new Intent(this, MessengerService.class), mConnection, Context.BIND_AUTO_CREATE);
            mIsBound = true;
        }
        return ret;
    }
    /**
     * Sends code 2 with the reply messenger before unbinding, but only if the service connected;
     * unbind errors are logged and the bound flag is always cleared.
     */
    void doUnbindService() {
        if (mIsBound) {
			// If we have received the service, and hence registered with it, then now is the time to unregister.
			if (mService != null) {
			    try {
			        Message msg = Message.obtain(null, 2);
			        msg.replyTo = mMessenger;
			        mService.send(msg);
			    } catch (RemoteException e) {
			    }
			}
			// Detach our existing connection.
			try {
				unbindService(mConnection);
			} catch(Exception e) { e.printStackTrace();}
			mIsBound = false;
        }
    }
    /**
     * The reply target attached to every outgoing message.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    private ServiceConnection mConnection = new ServiceConnection() {
        // Registers with code 1 and this messenger, then sends code 3 carrying the connection's
        // hashCode as arg1.
        public void onServiceConnected(ComponentName className, IBinder service) {
            
        	mService = new Messenger(service);
            
            try {
                Message msg = Message.obtain(null, 1);
                msg.replyTo = mMessenger;
                mService.send(msg);
                
                msg = Message.obtain(null, 3, this.hashCode(), 0);
                mService.send(msg);
                
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
            
        }
        
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected -- that is, its process crashed.
        }
    };
    
public static int FPS=20;
public static boolean adWaiting=false;
public static int adState = -2;


public static void loadAd() {
	
}
/**
 * Created lazily by _loadAd with T as context and dropped in onDestroy.
 */
private static InterstitialAd interstitial;
public static String adId="ca-app-pub-0000000000000000/0000000000";
/**
 * Creates the interstitial once, then requests a load on the UI thread unless one is already
 * loaded or waiting. adWaiting becomes true only in onAdLoaded, and the "admob" property copies it
 * so the MIDlet can read it.
 */
public static void _loadAd() {
	{
		if(interstitial == null) {
			try {
				interstitial = new InterstitialAd(T);
				interstitial.setAdUnitId(adId);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						System.out.println("++++++++++++++++++++++onAdLoaded"); 		
						adWaiting=true;
						System.setProperty("admob", "true");
					}
					@Override
					public void onAdClosed() {
						System.out.println("++++++++++++++++++++++onAdClosed");
						adWaiting=false;
						System.setProperty("admob", "false");
						MicroEmulatorActivity.loadAd();
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						System.out.println("++++++++++++++++++++++onAdFailedToLoad " + errorCode);
						adWaiting=false;
						System.setProperty("admob", "false");
						// Every failure except code 3 calls loadAd again.
						if(errorCode != 3) {
							MicroEmulatorActivity.loadAd();
						}
					}
					@Override
					public void onAdLeftApplication() {
						System.out.println("++++++++++++++++++++++onAdLeftApplication");
						adWaiting=false;
						System.setProperty("admob", "false");
						MicroEmulatorActivity.loadAd();
					}
					@Override
					public void onAdOpened() {
						System.out.println("++++++++++++++++++++++onAdOpened");
						adWaiting=false;
						System.setProperty("admob", "false");
						MicroEmulatorActivity.loadAd();
					}
					
				});
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(!adWaiting) {
			T.runOnUiThread(new Runnable() {
				public void run() {
					if(!interstitial.isLoaded()) {
						System.out.println("++++++++++++++++++++++loadAd-----1.1");
						adState=-2;
						System.out.println("++++++++++++++++++++++loadAd-----1.1-org"); 		
						// The request is marked for child-directed treatment.
						AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
						try{
							System.out.println("++++++++++++++++++++++loadAd-----1.2"); 		
							interstitial.loadAd(adRequest);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
public static boolean showAd() {
	return true;
}
/**
 * Returns true as soon as an ad is flagged as waiting, before the UI thread shows it; the flag and
 * property are cleared whether or not the ad is still loaded.
 */
public static boolean _showAd() {
	if(interstitial != null) {
		if(adWaiting) {
			T.runOnUiThread(new Runnable() {
				public void run() {
					try{
						 if (interstitial.isLoaded()) {
							 interstitial.show();
							 adWaiting = false;
							 System.setProperty("admob", "false");
							 loadAd();
						 } else {
							 adWaiting = false;
							 System.setProperty("admob", "false");
							 loadAd();
						 }
					}catch(Exception e) { e.printStackTrace(); } catch(Error e) { e.printStackTrace(); }
				}
			});
			return true;
		} else {
			loadAd();
			return false;
		}
	} else {
		return false;
	}
}



public static void loadAd2() {
	
}
/**
 * Picks one of four placement ids by diagonal (6 inches or more) and orientation; a 7-inch tablet
 * in landscape loads 33467.
 */
public static void _loadAd2() {
	boolean p = false;
	DeviceMetrics d;
	d = TFile.getMetrics();
	p = TFile.isPortrait();
	if(d.inches >= 6) {
		if(p) {
			SAInterstitialAd.load(33466, T);
		} else {
			SAInterstitialAd.load(33467, T);
		}
	} else {
		if(p) {
			SAInterstitialAd.load(33464, T);
		} else {
			SAInterstitialAd.load(33465, T);
		}
	}
	
}
public static boolean showAd2() {
	return true;
}
/**
 * In portrait it tries the portrait id and then the landscape id of the same size class; in
 * landscape it tries only the landscape id. A large portrait screen with only 33467 ready plays
 * 33467. Returns whether anything played.
 */
public static boolean _showAd2() {
	boolean p = false;
	DeviceMetrics d;
	d = TFile.getMetrics();
	p = TFile.isPortrait();
	if(d.inches >= 6) {
		if(p && SAInterstitialAd.hasAdAvailable(33466)) {
			SAInterstitialAd.play(33466, T);
			return true;
		} else if(SAInterstitialAd.hasAdAvailable(33467)) {
			SAInterstitialAd.play(33467, T);
			return true;
		}
	} else {
		if(p && SAInterstitialAd.hasAdAvailable(33464)) {
			SAInterstitialAd.play(33464, T);
			return true;
		} else if(SAInterstitialAd.hasAdAvailable(33465)) {
			SAInterstitialAd.play(33465, T);
			return true;
		}
	}
	return false;
}

public static void loadAd4() {
	
}
public static boolean showAd4() {
	return false;
}



public static boolean adWaiting2=false;
public static boolean adWaiting3=false;
/**
 * True when any of the three ad sources has an ad ready.
 */
public static boolean isAdWaiting() {
	return adWaiting || adWaiting2 || adWaiting3;
}
public static String mopubId="000000000";
public static AdController leadboltInterstitial;
public static void loadAd3() {
	
}
/**
 * Runs only when no ad is cached; on the UI thread it builds the controller once and then asks it
 * to cache an ad. onAdCached sets adWaiting3 and the "leadbolt" property; click, close, failure
 * and load clear them and cache again.
 */
public static void _loadAd3() {
	if(!adWaiting3) {
		T.runOnUiThread(new Runnable() {
			public void run() {
				try{
					if(leadboltInterstitial == null) {
						leadboltInterstitial = new AdController(T, mopubId, new com.sjetayupdpuwdr.AdListener(){
							public void onAdClicked() {
								adWaiting3 = false;
					 			System.setProperty("leadbolt", "false");
					 			leadboltInterstitial.loadAdToCache();
							}
							public void onAdClosed() {
								adWaiting3 = false;
					 			System.setProperty("leadbolt", "false");
					 			leadboltInterstitial.loadAdToCache();
							}
							public void onAdCompleted() {
								
							}
							public void onAdFailed() {
								adWaiting3 = false;
					 			System.setProperty("leadbolt", "false");
					 			leadboltInterstitial.loadAdToCache();
							}
							public void onAdLoaded() {
								adWaiting3 = false;
					 			System.setProperty("leadbolt", "false");
					 			leadboltInterstitial.loadAdToCache();
							}
							public void onAdProgress() {
								
							}
							public void onAdAlreadyCompleted() {

							}
							public void onAdPaused() {
							}
							public void onAdResumed() {
							}
							@Override
							public void onAdCached() {
								adWaiting3=true;
								System.setProperty("leadbolt", "true");
							}
						});
						leadboltInterstitial.loadAdToCache();
					} else {
						leadboltInterstitial.loadAdToCache();
					}
				} catch(Exception e) { e.printStackTrace(); } catch(Error e) { e.printStackTrace(); }
			}
		});
	}
}
public static boolean showAd3() {
	return true;
}
/**
 * Displays the cached ad on the UI thread and clears the flag right away, returning true without
 * waiting for the display.
 */
public static boolean _showAd3() {
	boolean ret = false;
	
	if(adWaiting3) {
		T.runOnUiThread(new Runnable() {
			public void run() {
				try{
					leadboltInterstitial.loadAd();
				} catch(Exception e) { e.printStackTrace(); }
			}
		});
		adWaiting3=false;
		System.setProperty("leadbolt", "false");
		ret = true;
	}
	
	return ret;
}

/**
 * Starts the Ad activity with T as the launching context.
 */
public static void showAdAmazon() {
    Intent intent = new Intent(T, Ad.class);
    T.startActivity(intent);
}

public static boolean forFamilies = false;

}
