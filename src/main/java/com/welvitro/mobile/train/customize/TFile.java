/*
 * Wraps a file path together with a snapshot of its name, size, directory flag and modification
 * time, and also holds static helpers the game calls for storage, images, fonts, the
 * accelerometer, timing, HTTP, dialogs and ads on Android. Instance methods read and write the
 * file at path and size their buffers from the size captured when the object was built. Static
 * factories build snapshots of external-storage directories and create those directories where
 * needed. Several helpers depend on static state in the emulator activity and on a Context stored
 * in SoundService.context under the key "context", so both must be set up before those helpers are
 * called. UI work is posted to the UI thread, while sleeps and HTTP run on new threads or on the
 * caller's thread.
 */
package com.welvitro.mobile.train.customize;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welvitro.mobile.Rater;
import com.welvitro.mobile.RaterCallback;
import com.welvitro.mobile.train.SoundService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.pelbelix.android.device.AndroidDeviceDisplay;
import org.pelbelix.android.device.AndroidFont;
import org.pelbelix.android.device.AndroidFontManager;
import org.pelbelix.android.device.AndroidImmutableImage;
import org.pelbelix.android.device.AndroidMutableImage;

public class TFile {
	public String name;
	public String path;
	public boolean isDirectory;
	public boolean isRoot;
	/**
	 * lastModified and size are taken once, when the object is built, and are never refreshed;
	 * loadAsByteArray and loadAsString size their buffers from size.
	 */
	public long lastModified;
	public long size;

	public static LifecycleListener lifecycleListener;

	public TFile(){}

	/**
	 * Stores the given values as they are, without touching the file system; the static factories
	 * and the listing methods use this constructor.
	 */
	public TFile(String name,String path,boolean isDirectory,boolean isRoot,long lastModified, long size){
		this.name=name;
		this.path=path;
		this.isDirectory=isDirectory;
		this.isRoot=isRoot;
		this.lastModified=lastModified;
		this.size=size;
	}

	/**
	 * Resolves name against the parent's path and reads the metadata from disk now, with isRoot
	 * always false. For a name that does not exist, java.io.File reports isDirectory false,
	 * lastModified 0 and length 0.
	 */
	public TFile(TFile parent,String name) {
		File file = new File((String)parent.path,name);
		this.name=file.getName();
		this.path=file.getAbsolutePath();
		this.isDirectory=file.isDirectory();
		this.isRoot=false;
		this.lastModified=file.lastModified();
		this.size=file.length();
	}

	/**
	 * Makes one read call into a buffer whose length is the cached size, not the file's current
	 * length.
	 */
	public byte[] loadAsByteArray() throws Exception{
		String filePath = this.path;
		FileInputStream fis = null;
		byte[] b;
		try {
			fis = new FileInputStream(filePath);
			b = new byte[(int)this.size];
			fis.read(b);
			return b;
		} finally {
			try {
				// fis is still null if the open failed; the NullPointerException this causes is
				// swallowed, so the original FileNotFoundException is the one that propagates.
				fis.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Opens without append, so any existing content is replaced. Unlike writeToFile, it does not
	 * create parent directories, so they must already exist.
	 */
	public void writeAsByteArray(byte[] text) throws Exception {
		String file = this.path;

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			fos.write(text);
			fos.flush();
		} finally{
			try {
				fos.close();
			} catch (Exception e){}
		}
	}

	public String loadAsString() throws Exception{
		String filePath = this.path;
		String UTF8 = "UTF-8";
		int BUFFER_SIZE = 8192;

		FileInputStream fis = null;
		BufferedReader br = null;

		try {
			fis = new FileInputStream(filePath);
			br = new BufferedReader(new InputStreamReader(fis, UTF8), BUFFER_SIZE);
			char[] c = new char[(int)this.size];
			br.read(c,0,c.length);
			return String.valueOf(c);
		} finally {
			if(br!=null) try{br.close();}catch(Exception e){}
			if(fis!=null) try{fis.close();}catch(Exception e){}
		}
	}

	public void writeAsString(String text) throws Exception {
		String file = this.path;
		String UTF8 = "UTF-8";
		int BUFFER_SIZE = 8192;

		FileOutputStream fos = null;
		BufferedWriter bw = null;

		try {
			fos = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos, UTF8), BUFFER_SIZE);
			char[] c = new char[text.length()];
			text.getChars(0, c.length, c, 0);
			bw.write(c, 0, c.length);
			bw.flush();
		} finally{
			// Closing the writer also flushes and closes fos, so the second close only runs as a
			// guarded fallback.
			if(bw!=null) try{bw.close();}catch(Exception e){}
			if(fos!=null) try{fos.close();}catch(Exception e){}
		}
	}

	/**
	 * Creates the parent directories first, so a later write to the returned path can open the
	 * file. For a bare name with no directory part, getParentFile returns null and this call
	 * throws NullPointerException.
	 */
	public static TFile fromPath(String path){
		File file = new File(path);
		File d = file.getParentFile();
		d.mkdirs();
		return new TFile(file.getName(),file.getAbsolutePath(),file.isDirectory(),false,file.lastModified(),file.length());
	}

	@Override
	public String toString(){
		// Produces, for example, "[/x/a.png, 0, 2048]" for path /x/a.png, lastModified 0 and size
		// 2048.
		return "["+path+ ", " +lastModified+ ", " +size+"]";
	}

	/**
	 * Creates the parent directories, then writes PNG when the path ends in ".png" in any letter
	 * case, and JPEG at quality 90 otherwise. Any Image that is not an AndroidMutableImage is cast
	 * to AndroidImmutableImage.
	 */
	public void writeToFile(Image screenBitmap) throws Exception{
		FileOutputStream fOut = null;
		try {
			File f = new File(path);
			File d = f.getParentFile();
			d.mkdirs();
			fOut = new FileOutputStream(f);
			Bitmap bitmap;
			if(screenBitmap instanceof AndroidMutableImage){
				bitmap = ((AndroidMutableImage)screenBitmap).getBitmap();
			}
			else{
				bitmap = ((AndroidImmutableImage)screenBitmap).getBitmap();
			}
			if(path.toLowerCase().endsWith(".png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			}
			else{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			}
			fOut.flush();
		} finally{
			if(fOut!=null) try{fOut.close();}catch(Exception e){e.printStackTrace();}
		}
	}

	public Image getThumb(int w,int h,boolean micro){
		// With micro set, the media store's micro thumbnail is tried first. A null result or an
		// exception falls through to decoding the file itself.
		if(micro){
			try{
				Bitmap img = getImageThumbnail(path);
				if(img!=null) return new AndroidImmutableImage(img);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		// This first pass reads only the dimensions into o. A failure to open or read the file is
		// ignored here.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(path));
			BitmapFactory.decodeStream(in, null, o);
		} catch (Exception e) {
		} finally {
			if(in!=null) try{in.close();}catch(Exception e){}
		}
		// Halves both sides while both halves stay at least the larger requested side, adding 1 to
		// scale each time. For a 1600x1200 file with w=200 and h=150, it halves to 800x600 and
		// then 400x300, and stops because 300/2 < 200, leaving scale 3.
		final int REQUIRED_SIZE = Math.max(w,h);
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE
					|| height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale++;
		}

		Bitmap bitmap;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		// The decoder rounds inSampleSize down to a power of two, so scale 3 decodes at half size,
		// which is 800x600 in the example above.
		opts.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(path, opts);
		AndroidImmutableImage image;

		// A failed decode, or a result under 10 pixels on either side, yields null. Otherwise the
		// bitmap is passed to resizeImage with the requested w and h.
		if(bitmap!=null && bitmap.getWidth()>=10 && bitmap.getHeight()>=10){
			bitmap = AndroidDeviceDisplay.resizeImage(bitmap,w,h);
			image = new AndroidImmutableImage(bitmap);
		}
		else{
			image = null;
		}
		return image;
	}

	public TFile[] listChildren(){
		return listDirView(this);
	}

	/**
	 * Bubble-sorts in place, newest first by lastModified, and stops after the first pass with no
	 * swaps. Equal times keep their order. For times [1,3,2], the first pass gives [3,1,2] and
	 * then [3,2,1]; the second pass makes no swap and ends the sort.
	 */
	public static void sort(TFile[] a) throws Exception {
		int i = a.length;
		while (--i >= 0) {
			boolean flipped = false;
			for (int j = 0; j < i; j++) {
				if (a[j].lastModified < a[j+1].lastModified) {
					TFile temp = a[j];
					a[j] = a[j+1];
					a[j+1] = temp;
					flipped = true;
				}
			}
			if (!flipped) break;
		}
	}

	/**
	 * On SDK 8 and later, the public pictures directory is reached by reflection. If reflection
	 * fails, or on older SDKs, the result is a gameName folder at the storage root. Nothing is
	 * created here, so the snapshot can report isDirectory false and size 0.
	 */
	public static TFile getDefaultPictureDirectory(String gameName){
		File path;
		if (Build.VERSION.SDK_INT >= 8) {
			try{
				Method method = Environment.class.getMethod("getExternalStoragePublicDirectory", new Class[]{String.class});
				Field field = Environment.class.getDeclaredField("DIRECTORY_PICTURES");
				path = (File)method.invoke(null, new Object[]{field.get(null)});
			}
			catch(Exception e){
				e.printStackTrace();
				path = new File(Environment.getExternalStorageDirectory(),gameName);
			}

		}
		else{
			path = new File(Environment.getExternalStorageDirectory(),gameName);
		}
		return new TFile(path.getName(),path.getAbsolutePath(),path.isDirectory(),false,path.lastModified(),path.length());
	}

	public static TFile getStorageRoot(){
		File file = Environment.getExternalStorageDirectory();
		return new TFile(file.getName(),file.getAbsolutePath(),file.isDirectory(),true,file.lastModified(),file.length());
	}

	/**
	 * Creates <storage>/<gameName>/Screenshots/ and marks it isRoot, like getStorageRoot.
	 * getWelvitroSettingsDirectory does the same for Settings/.
	 */
	public static TFile getWelvitroImagesDirectory(String gameName){
		File file = Environment.getExternalStorageDirectory();
		File file2 = new File(file,gameName+"/Screenshots/");
		file2.mkdirs();
		return new TFile(file2.getName(),file2.getAbsolutePath(),file2.isDirectory(),true,file2.lastModified(),file2.length());
	}
	public static TFile getWelvitroSettingsDirectory(String gameName){
		File file = Environment.getExternalStorageDirectory();
		File file2 = new File(file,gameName+"/Settings/");
		file2.mkdirs();
		return new TFile(file2.getName(),file2.getAbsolutePath(),file2.isDirectory(),true,file2.lastModified(),file2.length());
	}

	public boolean exists(){
		// Checks the disk at call time rather than the snapshot.
		return new File(path).exists();
	}

	public boolean isStorageAvailable(){
		// Returns true only for MEDIA_MOUNTED, so a read-only mount gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns an empty array, never null, in three cases: the snapshot says the path is not a
	 * directory, the directory is hidden, or listFiles returns null because of an I/O error or a
	 * missing directory. Children follow listFiles order; pass the array to sort for newest first.
	 */
	protected TFile[] listDirView(TFile dir) {
		TFile[] retVal;
		if(!dir.isDirectory){
			retVal = new TFile[0];
		}
		else{
			File file = new File(dir.path);
			if(file.isHidden()){
				retVal = new TFile[0];
			}
			else{
				File[] files = file.listFiles();
				if(files == null){
					retVal = new TFile[0];
				}
				else{
					retVal = new TFile[files.length];
					for(int i=0;i<files.length;i++){
						retVal[i] = new TFile(files[i].getName(),files[i].getAbsolutePath(),files[i].isDirectory(),false,files[i].lastModified(),files[i].length());
					}
				}
			}
		}
		return retVal;
	}

	public static TFile[] listRoots() {
		File[] roots = File.listRoots();
		TFile[] retVal = new TFile[roots.length];
		for(int i=0;i<roots.length;i++){
			// Every entry from File.listRoots is marked isRoot true.
			retVal[i] = new TFile(roots[i].getName(),roots[i].getAbsolutePath(),roots[i].isDirectory(),true,roots[i].lastModified(),roots[i].length());
		}

		return retVal;
	}

	public static Image loadSize(TFile filePath,int w,int h){
		// Always takes the full decode path and skips the media-store thumbnail.
		return filePath.getThumb(w, h,false);
	}

	public static Image load(String filePath){
		// Decodes at full size. If decoding fails, the null bitmap is still wrapped.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return new AndroidImmutableImage(bitmap);
	}

	public static void rotate(Image img, int angle){
	}

	/**
	 * Replaces the image's bitmap in place. The immutable variant also calls update() after the
	 * swap. Any non-mutable Image is cast to AndroidImmutableImage.
	 */
	public static void scale(Image img, int w, int h){
		if(img instanceof AndroidMutableImage){
			AndroidMutableImage toscale = (AndroidMutableImage)img;
			toscale.bitmap = AndroidDeviceDisplay.resizeImage(toscale.bitmap,w,h);
		}
		else{
			AndroidImmutableImage toscale = (AndroidImmutableImage)img;
			toscale.bitmap = AndroidDeviceDisplay.resizeImage(toscale.bitmap,w,h);
			toscale.update();
		}
	}

	//Thumbnail
	private static boolean getThumbnailMethodExists = true;
	/**
	 * After any failure in getImageThumbnail, the flag stays false and every later call returns
	 * null at once for the rest of the process. getThumbnail caches the reflected method after the
	 * first lookup.
	 */
	private static Method getThumbnail = null;

	/**
	 * Looks up the media-store row whose DATA column equals the absolute path and asks for that
	 * row's MICRO_KIND thumbnail. If no row matches, it returns null without disabling later
	 * calls.
	 */
	public static Bitmap getImageThumbnail(String path) throws Exception{
		if(!getThumbnailMethodExists) return null;
		try{
			Context context = (Context)SoundService.context.get("context");
			File imageFile = new File(path);
			String filePath = imageFile.getAbsolutePath();
			Cursor cursor = null;

			int id = -1;
			try{
				cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID },
						MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[] { filePath }, null);
				if (cursor != null && cursor.moveToFirst()) {
					id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				}
			}
			finally{
				if(cursor!=null) cursor.close();
			}

			if(id==-1) return null;
			if(getThumbnail==null){
				// Picks the first public getThumbnail that takes four parameters. If none is
				// found, getThumbnail stays null and the invoke below throws, which disables the
				// lookup.
				Method[] methods = MediaStore.Images.Thumbnails.class.getMethods();
				for(int i=0;i<methods.length;i++){
					if(methods[i].getName().equals("getThumbnail") && methods[i].getParameterTypes().length==4){
						getThumbnail = methods[i];
						break;
					}
				}
			}
			Bitmap img = (Bitmap) getThumbnail.invoke(null, context.getContentResolver(), (long) id,MediaStore.Images.Thumbnails.MICRO_KIND, null);
			return img;
		}
		catch(Exception e){
			getThumbnailMethodExists=false;
			throw e;
		}
	}

	/**
	 * Copies the emulator activity's DisplayMetrics. inches is the pixel diagonal divided by
	 * densityDpi, truncated, not the xdpi and ydpi values. For example, 1080x1920 at 480 dpi gives
	 * sqrt(4852800)=2202.9, and 2202.9/480=4.59 becomes 4.
	 */
	public static DeviceMetrics getMetrics(){
		android.util.DisplayMetrics m = (android.util.DisplayMetrics)org.pelbelix.android.MicroEmulatorActivity.METRICS;
		DeviceMetrics dm = new DeviceMetrics();
		dm.density = m.density;
		dm.densityDpi = m.densityDpi;
		dm.heightPixels = m.heightPixels;
		dm.scaledDensity = m.scaledDensity;
		dm.widthPixels = m.widthPixels;
		dm.xdpi = m.xdpi;
		dm.ydpi = m.ydpi;
		double x = Math.pow(m.widthPixels, 2);
		double y = Math.pow(m.heightPixels, 2);
		dm.inches = (int)(Math.sqrt(x+y)/dm.densityDpi);
		return dm;
	}

	/**
	 * update stores the last size it was given. isPortrait is true only when height is strictly
	 * greater than width, so a square size, or no call to update yet (both 0), gives false.
	 */
	private static int currentWidth, currentHeight;
	public static void update(int width, int height){
		currentWidth= width;
		currentHeight=height;
	}

	public static boolean isPortrait(){
		return currentHeight>currentWidth;
	}

	public static void lockPaint(){
		//nothing needed
	}
	public static void unlockPaint(){
		//nothing needed
	}

	/**
	 * Font sizes grow by 1 from 7 until the text's width exceeds width/2 or its height exceeds
	 * height/2. The size returned is the first one that fails that check: if sizes 7 to 11 fit and
	 * 12 does not, 12 is used, and af holds that same size-12 font.
	 */
	public static Font getFont(String text,int width, int height, int id){
		Font f;
		//Calculate pixels that fit
		AndroidFont af;
		int fontSize = 7;

		while(true){
			af = new AndroidFont(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.NORMAL),fontSize,false);
			int w = af.stringWidth(text);
			int h = af.getHeight();
			if(w>(width/2) ||h > (height/2)) break;
			fontSize++;
		}
		// The size times 1024 goes into the font's face, so 12 gives 12288. Each call registers a
		// new Font instance as the key for its AndroidFont, and each call overwrites
		// fontCustomSize.
		f = customFont(fontSize * 1024);
		//Store font and font size
		AndroidFontManager.fonts.put(f, af);
		AndroidFontManager.fontCustomSize = fontSize;
		return f;
	}

	// Font.getFont takes only the standard faces and face is private, so the custom font is a
	// distinct instance made by reflection, with the face set.
	private static Font customFont(int face){
		try{
			// Builds the font with face 0, plain style and large size, then overwrites face. Any
			// reflection failure is rethrown unchecked.
			java.lang.reflect.Constructor c = Font.class.getDeclaredConstructor(new Class[]{int.class, int.class, int.class});
			c.setAccessible(true);
			Font f = (Font)c.newInstance(new Object[]{Integer.valueOf(0), Integer.valueOf(Font.STYLE_PLAIN), Integer.valueOf(Font.SIZE_LARGE)});
			java.lang.reflect.Field fd = Font.class.getDeclaredField("face");
			fd.setAccessible(true);
			fd.setInt(f, face);
			return f;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same search as getFont, but the text must exceed the full width or height to stop the
	 * growth.
	 */
	public static Font getFont2(String text,int width, int height, int id){
		Font f;
		//Calculate pixels that fit
		AndroidFont af;
		int fontSize = 7;

		while(true){
			af = new AndroidFont(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.NORMAL),fontSize,false);
			int w = af.stringWidth(text);
			int h = af.getHeight();
			if(w>width ||h > height) break;
			fontSize++;
		}
		f = customFont(fontSize * 1024);
		//Store font and font size
		AndroidFontManager.fonts.put(f, af);
		AndroidFontManager.fontCustomSize = fontSize;
		return f;
	}

	/**
	 * On SDK 8 and later, registers the listener for the accelerometer at normal rate; older SDKs
	 * do nothing. stopAccelerometer unregisters the same object from all sensors, so the two calls
	 * must be paired.
	 */
	public static void startAccelerometer(){
		if (Build.VERSION.SDK_INT >= 8) {
			SensorEventListener listener = (SensorEventListener)org.pelbelix.android.MicroEmulator.A;
			SensorManager mSensorManager = (SensorManager) ((Context)SoundService.context.get("context")).getSystemService(Context.SENSOR_SERVICE);
			Sensor mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(listener, mOrientation , SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public static void stopAccelerometer(){
		if (Build.VERSION.SDK_INT >= 8) {
			SensorEventListener listener = (SensorEventListener)org.pelbelix.android.MicroEmulator.A;
			SensorManager mSensorManager = (SensorManager) ((Context)SoundService.context.get("context")).getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.unregisterListener(listener);
		}
	}

	/**
	 * Parses the p_acc property as one orientation digit, one separator char, then an integer, and
	 * turns it into an angle per orientation. "1:120" gives -30, "1:60" gives 30, "2:-10" gives
	 * -169 and "2:10" gives 170. Orientations 0 and 3 always give -acc and -(acc+90). Any other
	 * digit gives 0, and a malformed value throws NumberFormatException.
	 */
	public static int getAccelerometerValue(){
		String raw = System.getProperty("p_acc");
		if(raw!=null && raw.length()>0){
			int orientation = Integer.valueOf(raw.substring(0, 1));
			int accvalue = Integer.valueOf(raw.substring(2));
			int angle = 0;
			if(orientation==0){
				if(accvalue>0){
					angle = -(accvalue);
				}
				else{
					angle = -(accvalue);
				}
			}
			else if (orientation==1)
			{
				if(accvalue>90){
					angle = -(accvalue-90);
				}
				else{
					angle = 90 - accvalue;
				}
			}
			else if (orientation==2)
			{
				if(accvalue<0){
					angle = -(accvalue+179);
				}
				else{
					angle = 180 - accvalue;
				}
			}
			else if (orientation==3)
			{
				if(accvalue>-90){
					angle = -(accvalue+90);
				}
				else{
					angle = -(accvalue+90);
				}
			}
			return angle;
		}
		else{
			return 0;
		}
	}

	public static long nanoTimeNano(){
		return System.nanoTime();
	}

	public static long nanoTimeMs(){
		// Uses the monotonic clock, so changes to wall-clock time do not affect it; integer
		// division truncates to whole milliseconds.
		return System.nanoTime() / 1000000;
	}

	/**
	 * Busy-waits, yielding on each turn, instead of sleeping, so the thread stays runnable. A
	 * value of ms at or below 0 returns at once.
	 */
	public static void sleepYield(long ms){
		long start = nanoTimeMs();
		while(nanoTimeMs()-start < ms){
			Thread.yield();
		}
	}

	/**
	 * Sets the lock flag and activity name before anything else. A background thread then waits 2
	 * s and posts the bar-hiding flags to the UI thread: immersive mode on SDK 19 and later, plain
	 * fullscreen on 16 to 18, and nothing below 16.
	 */
	public static void toddlerLock(String activity){
		org.pelbelix.android.MicroEmulatorActivity.setToddlerLock(true);
		org.pelbelix.android.MicroEmulatorActivity.toddlerLockActivity = activity;
		// The window is captured now, on the calling thread, before the delay begins.
		final Window wf = org.pelbelix.android.MicroEmulator.A.getWindow();
		new Thread(){
			@Override
			public void run(){
				// Hide the system bars after a short delay
				try{Thread.sleep(2000);}catch(Exception e){e.printStackTrace();}
				org.pelbelix.android.MicroEmulator.A.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						try {
							if (android.os.Build.VERSION.SDK_INT >= 19) {
								wf.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
							}
							else if (android.os.Build.VERSION.SDK_INT >= 16) {
								wf.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN);
							}
						} catch (Exception e) {}
					}
				});
			}
		}.start();
	}

	public static void toddlerUnlock(){
		org.pelbelix.android.MicroEmulatorActivity.setToddlerLock(false);
	}

	public static boolean toddlerIsLocked(){
		return org.pelbelix.android.MicroEmulatorActivity.isToddlerLock();
	}

	public static int getCacheSize(){
		// Returns 130 on SDK 14 and later, 200 otherwise.
		return android.os.Build.VERSION.SDK_INT >= 14 ? 130 : 200;
	}

	/**
	 * A single process-wide reentrant lock. Every lock() needs a matching unlock() on the same
	 * thread, or ReentrantLock throws IllegalMonitorStateException. unlock(String) further down is
	 * a separate overload and does not touch this lock.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	public static void lock(){
		lock.lock();
	}

	public static void unlock(){
		lock.unlock();
	}

	public static void setFPS(int fps){
		// Clamps to the range 30 to 60: 90 becomes 60, 15 becomes 30 and 45 stays 45.
		if(fps>60) org.pelbelix.android.MicroEmulatorActivity.FPS=60;
		else if(fps<30) org.pelbelix.android.MicroEmulatorActivity.FPS=30;
		else org.pelbelix.android.MicroEmulatorActivity.FPS=fps;
	}

	public static void loadAd(){
		// Clears the toddler lock before loading; loadAd2 and loadAd3 do the same, but loadAd4
		// does not.
		if(org.pelbelix.android.MicroEmulatorActivity.isToddlerLock()) org.pelbelix.android.MicroEmulatorActivity.setToddlerLock(false);
		org.pelbelix.android.MicroEmulatorActivity.loadAd();
	}

	public static boolean showAd(){
		return org.pelbelix.android.MicroEmulatorActivity.showAd();
	}

	public static void loadAd2(){
		if(org.pelbelix.android.MicroEmulatorActivity.isToddlerLock()) org.pelbelix.android.MicroEmulatorActivity.setToddlerLock(false);
		org.pelbelix.android.MicroEmulatorActivity.loadAd2();
	}
	public static boolean showAd2(){
		return org.pelbelix.android.MicroEmulatorActivity.showAd2();
	}
	public static void loadAd3(){
		if(org.pelbelix.android.MicroEmulatorActivity.isToddlerLock()) org.pelbelix.android.MicroEmulatorActivity.setToddlerLock(false);
		org.pelbelix.android.MicroEmulatorActivity.loadAd3();
	}
	public static void loadAd4(){
		org.pelbelix.android.MicroEmulatorActivity.loadAd4();
	}
	public static boolean showAd4(){
		return org.pelbelix.android.MicroEmulatorActivity.showAd4();
	}
	public static boolean showAd3(){
		return org.pelbelix.android.MicroEmulatorActivity.showAd3();
	}
	public static void setAdsEnabled(boolean enabled){
		org.pelbelix.android.MicroEmulatorActivity.hasAds = enabled;
	}
	public static boolean isAdWaiting(){
		return org.pelbelix.android.MicroEmulatorActivity.isAdWaiting();
	}

	/**
	 * Sends a GET to req, or to a built-in status URL when req is null, with 5 s connect and read
	 * timeouts. It returns true only for HTTP 200; any exception, including Android rejecting
	 * network use on the main thread, gives false.
	 */
	public static boolean hasInternet(String req){
		HttpURLConnection urlc = null;
		try{
			urlc = (HttpURLConnection)new java.net.URL(req==null?"http://www.vendor.example/status.html":req).openConnection();
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(5000);
			urlc.setReadTimeout(5000);
			urlc.connect();
			return urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch(Exception e){
			return false;
		}
		finally{
			if (urlc != null) {
				try {
					urlc.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Fire-and-forget: send's result is dropped and its errors are only printed.
	 */
	public static void sendAsync(final String req, final String[] params){
		Runnable run = new Runnable(){
			@Override
			public void run(){
				send(req,params);
			}
		};
		Thread t = new Thread(run);
		t.start();
	}

	/**
	 * params holds flat key/value pairs appended to req with "&" between them; no "?" is added, so
	 * req must already end where the query begins. An odd-length params throws before the try.
	 * Returns the body on HTTP 200 and null on any other status or on any exception.
	 */
	public static String send(String req, String[] params){
		String result;
		InputStream is = null;
		HttpURLConnection urlc = null;
		for(int i=0;i<params.length;i+=2){
			if(i>0){
				req+="&";
			}
			req+=params[i]+"="+encodeHTMLRequest(params[i+1]);
		}
		try{
			urlc = (HttpURLConnection)new java.net.URL(req).openConnection();
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(3000);
			urlc.setReadTimeout(3000);
			urlc.connect();
			if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//Read result
				try {
					is = urlc.getInputStream();
					StringBuffer sb = new StringBuffer();
					int ch;
					// Each byte becomes one char, so a multibyte UTF-8 sequence turns into several
					// chars.
					while((ch = is.read())!=-1){
						sb.append((char)ch);
					}
					result = sb.toString();
					return result;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
				finally{
					if(is!=null) is.close();
					is=null;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		finally{
			try{if(urlc!=null)urlc.disconnect();}catch(Exception e){}
		}
	}

	/**
	 * Percent-encodes only the text after the first "?", keeping the prefix, and turns
	 * URLEncoder's "+" into "%20": "a?b c&d" gives "a?b%20c%26d". Text without "?" is returned
	 * unchanged. null returns null, which send appends as "null".
	 */
	private static String encodeHTMLRequest(String request){
		if(request==null) return null;
		String firstPart;
		String toEncode;
		int idx = request.indexOf("?");
		if(idx>-1){
			firstPart = request.substring(0,idx+1);
			toEncode = request.substring(idx+1);
			try{
				return firstPart + URLEncoder.encode(toEncode,"UTF-8").replaceAll("\\+", "%20");
			}
			catch(Exception e){
				return request;
			}
		}
		else{
			return request;
		}
	}
	public static void setAdId(String adId){
		org.pelbelix.android.MicroEmulatorActivity.adId = adId;
	}
	public static void setForFamilies(boolean forFamilies) {
		org.pelbelix.android.MicroEmulatorActivity.forFamilies = forFamilies;
	}
	public static void setMopubAdId(String adId){
		org.pelbelix.android.MicroEmulatorActivity.mopubId = adId;
	}

	/**
	 * Prints the current stack trace to standard error; the name argument is not printed.
	 */
	public static void print(String name){
		java.lang.Exception ex = new Exception();
		ex.fillInStackTrace();
		ex.printStackTrace();
	}

	/**
	 * Fills every pixel with color. Any non-mutable Image is cast to AndroidImmutableImage, as in
	 * scale.
	 */
	public static void clearImage(Image img, int color){
		if(img instanceof AndroidMutableImage){
			AndroidMutableImage toclear = (AndroidMutableImage)img;
			toclear.bitmap.eraseColor(color);
		}
		else{
			AndroidImmutableImage toclear = (AndroidImmutableImage)img;
			toclear.bitmap.eraseColor(color);
		}
	}
	public static void screenShot(String filename){
		org.pelbelix.android.device.ui.AndroidCanvasUI.saveImage(filename);
	}
	public static void setScreenNotifyShow(String screen){}
	public static void setScreenNotifyHide(String screen){}
	public static void setScreenClick(String screen, String action){}
	public static void setAdImpression(String who){}
	public static void setAdClick(String who){}
	
	/**
	 * Builds the dialog on the UI thread. A non-null cancelCallback adds an upper-case text field
	 * and a negative button. Before okCallback runs, the typed text is stored in the system
	 * property PROMOCODE, but only when cancelCallback is set. With okCallback null there is no
	 * positive button.
	 */
	public static void showDialog(final String title, final String ok, final String cancel, final String text, final Runnable okCallback, final Runnable cancelCallback){
		org.pelbelix.android.MicroEmulator.A.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText input = new EditText(org.pelbelix.android.MicroEmulator.A);
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				AlertDialog.Builder b = new AlertDialog.Builder(org.pelbelix.android.MicroEmulator.A).setTitle(title).setMessage(text);
				if(cancelCallback != null ) b.setView(input);
				if(okCallback!=null) {
					b.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(okCallback!=null)
							{
								if(cancelCallback!=null) System.setProperty("PROMOCODE", input.getText().toString());
								okCallback.run();
							}
						}
					});
				}
				if(cancelCallback!=null) {
					b.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(cancelCallback!=null) cancelCallback.run();
						}
					});
				}
				b.show();
			}
		});
	}
	
	public static void showProgressDialog(final java.lang.Runnable run){
		// ProgressDialog.show builds the dialog immediately, so this must be called on the UI
		// thread. run then executes on a new thread, its exceptions are swallowed, and the dialog
		// is dismissed in finally whether or not run succeeded.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(org.pelbelix.android.MicroEmulator.A, "Please wait", "Verifying code ...", true);
		ringProgressDialog.setCancelable(false);
        ringProgressDialog.setMax(100);
        ringProgressDialog.setProgress(40);
        new Thread(new Runnable() {
                @Override
                public void run() {
                        try {
                        	run.run();
                        } catch (Exception e) {
                        }finally{
                        	ringProgressDialog.dismiss();
                        }
                }
        }).start();
	}
	
	/**
	 * Both arrays need at least 3 entries: index 0 is the positive button, 1 the neutral and 2 the
	 * negative. A null text leaves that button out, and a null callback makes the button only
	 * close the dialog.
	 */
	public static void showDialog(final String title, final String text, final String[] buttonText, final Runnable[] buttonCallbacks){
		org.pelbelix.android.MicroEmulator.A.runOnUiThread(new java.lang.Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(org.pelbelix.android.MicroEmulator.A).setTitle(title).setMessage(text);
				if(buttonText[0]!=null) {
					b.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(buttonCallbacks[0]!=null) buttonCallbacks[0].run();
						}
					});
				}
				if(buttonText[1]!=null) {
					b.setNeutralButton(buttonText[1], new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(buttonCallbacks[1]!=null) buttonCallbacks[1].run();
						}
					});
				}
				if(buttonText[2]!=null) {
					b.setNegativeButton(buttonText[2], new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(buttonCallbacks[2]!=null) buttonCallbacks[2].run();
						}
					});
				}
				b.show();
			}
		});
	}
	
	public static void startGoogleApiClient(){}
	public static void unlock(String id){}
	public static void showAchievements(){}
	public static boolean isAchievementable(){return true;}
	public static void increment(String id, int inc){}
	
	public static void rate(final String marketPkg, final int w, final int h, final RaterCallback rcb){
		org.pelbelix.android.MicroEmulator.A.runOnUiThread(new java.lang.Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread and passes the truncated diagonal inches and densityDpi
				// from getMetrics, which is read twice.
				new Rater().show(org.pelbelix.android.MicroEmulator.A, marketPkg,w,h,TFile.getMetrics().inches,TFile.getMetrics().densityDpi, rcb);	
			}
		});
	}
	
	public static void showAmazon(){
		org.pelbelix.android.MicroEmulatorActivity.showAdAmazon();
	}
	
	public static void setChartboostParams(String p1, String p2){
		org.pelbelix.android.MicroEmulatorActivity.cbp1 = p1;
		org.pelbelix.android.MicroEmulatorActivity.cbp2 = p2;
	}
}
