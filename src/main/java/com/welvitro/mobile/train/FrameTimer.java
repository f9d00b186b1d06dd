/*
 * Measures a repeated task: start() stamps the begin time, run() stamps the end and keeps the
 * worst duration, and every 100 runs it averages the last 100 durations. run() also counts its
 * calls per second into framesPerSecond. All times come from TFile.nanoTimeMs.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class FrameTimer implements Runnable {

   public long startNanos = 0L;
   public long endNanos = 0L;
   public long maxFrameNanos;
   public long averageNanos;
   private int sampleIndex;
   private long[] samples;
   public String name;
   public long framesPerSecond;
   private long windowStartMs;
   private long framesInWindow;


   public FrameTimer(String name) {
      this.averageNanos = 0L;
      this.sampleIndex = 0;
      this.samples = new long[100];
      // Reported until the first one-second window closes.
      this.framesPerSecond = 50L;
      this.windowStartMs = 0L;
      this.framesInWindow = 0L;
      this.name = name;
   }

   @Override
   public void run() {
      if(this.windowStartMs == 0L) {
         this.windowStartMs = TFile.nanoTimeMs();
      }

      ++this.framesInWindow;
      if(TFile.nanoTimeMs() - this.windowStartMs > 1000L) {
         this.framesPerSecond = this.framesInWindow;
         // One, not zero: the call that closes a window is the first of the next window.
         this.framesInWindow = 1L;
         this.windowStartMs = TFile.nanoTimeMs();
      }

      this.endNanos = TFile.nanoTimeMs();
      long elapsed = this.endNanos - this.startNanos;
      this.maxFrameNanos = Math.max(elapsed, this.maxFrameNanos);
      // Averaged just before slot 0 is overwritten, so the first average appears on the 101st
      // call.
      if(this.sampleIndex >= this.samples.length) {
         this.sampleIndex = 0;
         this.averageNanos = 0L;

         for(int i = 0; i < this.samples.length; ++i) {
            this.averageNanos += this.samples[i];
         }

         this.averageNanos /= (long)this.samples.length;
      }

      this.samples[this.sampleIndex] = elapsed;
      ++this.sampleIndex;
   }

   public void start() {
      this.startNanos = TFile.nanoTimeMs();
   }
}
