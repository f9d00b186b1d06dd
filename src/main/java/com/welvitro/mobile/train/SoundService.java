/*
 * Plays asset clips through MediaPlayer and picks one of two paths by file name. An empty name, or
 * one containing "theme", goes to a single per-instance music player that is rebuilt on every
 * play. Any other name gets a player that is created once and cached in the static sounds map.
 * Callers must first put the AssetManager under ASSETS in the static context map, which every load
 * reads. suspend releases and forgets all cached players, so later calls load them again.
 */
package com.welvitro.mobile.train;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Iterator;

public class SoundService {
	public static final String ASSETS = "assets";
	public static final String CONTEXT = "context";
	/**
	 * Shared by all instances. It is filled through put().
	 */
	public static HashMap context;
	public static HashMap sounds;
	// player for the theme music; other sounds are cached in sounds
	private MediaPlayer musicPlayer = null;

	static {
		sounds = new HashMap();
		context = new HashMap();
	}

	public SoundService() {
	}

	public void put(String key, Object value) {
		context.put(key, value);
	}

	public long getDuration(String fileName, String clipName) {
		// This default is returned when the clip cannot be loaded. A failed load is not cached, so
		// the next call tries again.
		long retVal = 5000;
		MediaPlayer mp = (MediaPlayer) sounds.get(fileName);

		if (mp == null) {
			AssetFileDescriptor asset = null;
			try {
				mp = new MediaPlayer();
				AssetManager assetManager = (AssetManager) context.get(ASSETS);
				asset = assetManager.openFd(clipName);
				mp.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
				asset.close();
				mp.prepare();
				sounds.put(fileName, mp);
				retVal = mp.getDuration();
			}
			catch (Exception e) {
				discard(asset, mp, fileName);
				e.printStackTrace();
			}
		}
		else {			
			try {				
				retVal = mp.getDuration();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return retVal;
	}

	public synchronized void play(final String fileName, String clipName, boolean loop) {
		// fileName must not be null, because a null name reaches contains() and throws outside any
		// try block.
		if ("".equals(fileName) || fileName.contains("theme")) {
			if (musicPlayer != null) {
				try {
					// The previous theme player is released before a new one is built, so only one
					// theme plays at a time.
					musicPlayer.release();
				}
				catch (Exception e) {
				}
			}
			musicPlayer = new MediaPlayer();
			AssetFileDescriptor asset = null;
			try {
				AssetManager assetManager = (AssetManager) context.get(ASSETS);
				asset = assetManager.openFd(clipName);
				musicPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
				asset.close();
				musicPlayer.prepare();
				musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						try {
							SoundService.this.end();
						}
						catch (Exception e) {
						}
						try {
							mediaPlayer.release();
						}
						catch (Exception e) {
						}
					}
				});
				musicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						try {
							SoundService.this.end();
						}
						catch (Exception e) {
						}
						try {
							musicPlayer.release();
						}
						catch (Exception e) {
						}
						return true;
					}
				});
				musicPlayer.setLooping(loop);
				musicPlayer.start();
			}
			catch (Exception e) {
				end();
				discard(asset, null, fileName);
				e.printStackTrace();
			}
		}
		else {
			MediaPlayer mp = null;
			AssetFileDescriptor asset = null;
			try {
				mp = (MediaPlayer) sounds.get(fileName);
				if (mp == null) {
					mp = new MediaPlayer();
					AssetManager assetManager = (AssetManager) context.get(ASSETS);
					asset = assetManager.openFd(clipName);
					mp.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
					asset.close();
					mp.prepare();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							try {
								SoundService.this.end();
							}
							catch (Exception e) {
							}
						}
					});
					sounds.put(fileName, mp);
				}
				// A cached clip that is still playing is left alone rather than restarted.
				// Otherwise it rewinds to the start and plays again.
				if (mp.isPlaying() == false) {
					mp.seekTo(0);
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							try {
								SoundService.this.end();
							}
							catch (Exception e) {
							}
						}
					});
					
					mp.start();			
				}
			}
			catch (Exception e) {
				end();
				// In this branch mp may be the cached player, and discard keeps a cached player
				// alive.
				discard(asset, mp, fileName);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the asset of a failed load and releases its player unless the sounds table holds it.
	 */
	private void discard(AssetFileDescriptor asset, MediaPlayer mp, String fileName) {
		if (asset != null) {
			try {
				asset.close();
			}
			catch (Exception ex) {
			}
		}
		// A player already stored in sounds is kept, because later plays and getDuration reuse it.
		// Only a player that was never cached is released.
		if (mp != null && sounds.get(fileName) != mp) {
			try {
				mp.release();
			}
			catch (Exception ex) {
			}
		}
	}

	public void end() {
	}

	public boolean pause(String fileName) {
		// pause and resume ignore fileName and act only on the theme player. Exceptions from a
		// released player are swallowed, and both methods always return true.
		if (musicPlayer != null) {
			try {
				musicPlayer.pause();
			}
			catch (Exception e) {
			}
		}
		return true;
	}

	public boolean resume(String fileName) {
		if (musicPlayer != null) {
			try {
				musicPlayer.start();
			}
			catch (Exception e) {
			}
		}
		return true;
	}

	public void stop(String fileName) {
		// Releases only the theme player. Cached clips are not stopped here.
		if ("".equals(fileName) || fileName.contains("theme")) {
			if (musicPlayer != null) {
				try {
					musicPlayer.release();
				}
				catch (Exception e) {
				}
			}
		}
	}

	public static void suspend() {
		try {
			// Only cached clips are released here. Each instance's theme player is not touched.
			for (Iterator i = sounds.values().iterator(); i.hasNext(); ) {
				MediaPlayer mp = (MediaPlayer) i.next();
				try {
					mp.release();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sounds.clear();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
