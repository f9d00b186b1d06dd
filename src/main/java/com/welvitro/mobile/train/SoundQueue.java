/*
 * Plays queued sound paths one at a time. enqueue adds a path under queueLock, dropping it once
 * three are waiting; each playNext call starts the head path when nothing is playing, with a
 * SoundService whose end callback clears playing so that a later playNext can start the following
 * path.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Vector;

public class SoundQueue {
    
    private final ThreadLock queueLock;
    private Vector pending;
    private boolean playing;
    private long startTimeMs;
    private SoundService player;
    
    public SoundQueue() {
        queueLock = new ThreadLock();
        
        pending = new Vector();
        playing = false;
        startTimeMs = 0L;
        player = null;
    }

    public void playNext() {
        try {
            queueLock.lock();
            if (!playing && pending.size() > 0) {
                playing = true;
                startTimeMs = TFile.nanoTimeMs();
                
                String path = (String)pending.elementAt(0);
                pending.removeElementAt(0);
                
                player = new SoundService() {
                
                    public void end() {
                        // restart queue
                        playing = false;
                    }
                };
                player.play(path, path, false);
            } else {
                // After 3000 ms the flag clears even if end never fired, so the queue cannot
                // stall.
                if (playing && (TFile.nanoTimeMs() - startTimeMs) > 3000L)
                    playing = false;
            }
        } finally {
            queueLock.unlock();
        }
    }

    /** EndListener's way to clear the flag when a sound ends. */
    static void setPlaying(SoundQueue queue, boolean playing) {
        queue.playing = playing;
    }

    public void enqueue(String s) {        
        try {
            queueLock.lock();
            if (pending.size() < 3)
                pending.addElement(s);
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Clears both the playing flag and the queue, so the next playNext starts whatever is enqueued
     * after this.
     */
    public void reset() {
        playing = false;
        try {
            queueLock.lock();
            pending.removeAllElements();
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Empties the queue but leaves playing as it is, so a sound in progress still blocks the next
     * start until it ends or 3000 ms pass.
     */
    public void stop() {
        try {
            queueLock.lock();
            pending.removeAllElements();
        } finally {
            queueLock.unlock();
        }
    }
}
