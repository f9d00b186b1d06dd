/*
 * Tracks the two cards a player has turned in a memory game and drives flip, match and mismatch
 * timing through a state number: 0 idle, 1 flipping, 2 revealed, 3 matched, 4 mismatched.
 * beginFlip starts an animation that update advances once per call. When the animation finishes,
 * the pending card is picked on the selection that MemoryGame.getGame returns, and the pair is
 * classified. In the other states update marks the board busy, starts a hold timer on its first
 * call and returns to idle once the timeout passes, clearing the pair after a match or mismatch.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class CardSelection {
   int firstIndex;
   int firstFrames;
   int secondIndex;
   int secondFrames;
   long secondStartMs;
   int state;
   long holdStartMs;
   /**
    * Hold length in milliseconds for the current state; -1 marks it expired, and update goes idle
    * when this is zero or less.
    */
   long timeoutMs;
   private final MemoryGame board;
   int pendingIndex;
   int maxSteps;
   int step;

   private CardSelection(MemoryGame board) {
      this.board = board;
      this.firstIndex = -1;
      this.firstFrames = 0;
      this.secondIndex = -1;
      this.secondFrames = 0;
      this.secondStartMs = 0L;
      this.state = 0;
      this.holdStartMs = 0L;
      this.timeoutMs = 0L;
      this.pendingIndex = -1;
      // update finishes the flip once step goes past this, that is when step reaches 19.
      this.maxSteps = 18;
      this.step = 0;
   }

   /**
    * The second argument is not used.
    */
   CardSelection(MemoryGame board, RenderThread2 ignored) {
      this(board);
   }

   static MemoryGame getBoard(CardSelection selection) {
      return selection.board;
   }

   public boolean isSelected(int index) {
      return index == this.firstIndex || index == this.secondIndex;
   }

   public void beginFlip(int index) {
      this.state = 1;
      this.pendingIndex = index;
      this.step = 0;
   }

   public boolean isPending(int index) {
      return this.state == 1 && this.pendingIndex == index;
   }

   /**
    * A full matching pair is cleared first, so this pick starts a new pair. Cards that are already
    * selected or matched are ignored. The first card gets a 100 ms hold and the second a 750 ms
    * hold, and holdStartMs is zeroed so the next update starts the clock.
    */
   public void pick(int index) {
      if(this.isMatch()) {
         this.reset();
         this.timeoutMs = -1L;
         this.board.setBusy(false);
         this.state = 0;
      }

      if(!this.isSelected(index)) {
         if(!MemoryGame.getMatchedFlags(this.board)[index]) {
            if(this.firstIndex == -1) {
               this.firstIndex = index;
               this.firstFrames = 0;
               this.timeoutMs = 100L;
               this.holdStartMs = 0L;
            } else if(this.secondIndex == -1) {
               this.secondIndex = index;
               this.secondFrames = 0;
               this.secondStartMs = TFile.nanoTimeMs();
               this.timeoutMs = 750L;
               this.holdStartMs = 0L;
            }

         }
      }
   }

   /**
    * Reports false during a flip whatever the slots hold.
    */
   public boolean hasFreeSlot() {
      return this.state != 1 && (this.firstIndex == -1 || this.secondIndex == -1);
   }

   public void update() {
      if(this.state == 1) {
         // flip animation advances with a non-uniform step sequence
         switch(this.step) {
         // Starting from 0, step runs 1, 3, 5, 7, 9, 15, 16, 17, then 18 and 19 through the
         // default branch, so the flip ends on the tenth update.
         case 0:
            this.step = 1;
            break;
         case 1:
            this.step = 3;
            break;
         case 3:
            this.step = 5;
            break;
         case 5:
            this.step = 7;
            break;
         case 7:
            this.step = 9;
            break;
         case 9:
            this.step = 15;
            break;
         case 15:
            this.step = 16;
            break;
         case 16:
            this.step = 17;
            break;
         default:
            ++this.step;
         }

         // Reveals the pending card and classifies the pair; the match sound is queued only when
         // the sound setting is on.
         if(this.step > this.maxSteps) {
            MemoryGame.getGame(this.board).pick(this.pendingIndex);
            MemoryGame.getGame(this.board).markRevealed();
            if(MemoryGame.getGame(this.board).isMatch()) {
               MemoryGame.getGame(this.board).markMatched();
               if(((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue()) {
                  this.board.messenger.enqueue((new StringBuffer()).append(PaintScreen.soundFolder).append("/matched").append(PaintScreen.oggExtension).toString());
               }
            } else if(MemoryGame.getGame(this.board).isMismatch()) {
               MemoryGame.getGame(this.board).markMismatch();
            }
         }
      } else if(this.state != 0) {
         // Any state other than idle or flipping keeps the board busy until the timeout lapses.
         this.board.setBusy(true);
         // The first update after a pick starts the hold clock. Later updates mark the timeout
         // expired once it is exceeded, for example 750 ms after a second card is picked.
         if(this.holdStartMs == 0L) {
            this.holdStartMs = TFile.nanoTimeMs();
         } else if(TFile.nanoTimeMs() - this.holdStartMs > this.timeoutMs) {
            this.timeoutMs = -1L;
         }

         if(this.state == 4) {
            if(this.timeoutMs <= 0L) {
               this.reset();
            }
         } else if(this.state == 3) {
            if(this.timeoutMs <= 0L) {
               this.reset();
               if(this.isBoardFull()) {
                  PaintScreen.postCommand(new MemoryIntroTransition(this));
               }
            } else {
               int[] pair = this.selectedPair();
               MemoryGame.getMatchedFlags(this.board)[pair[0]] = true;
               MemoryGame.getMatchedFlags(this.board)[pair[1]] = true;
            }
         } else if(this.state != 2) {
            if(this.state == 1) {
               ;
            }
         }

         // Going idle clears the busy flag so the board takes input again.
         if(this.timeoutMs <= 0L) {
            this.board.setBusy(false);
            this.state = 0;
         }

      }
   }

   public void markRevealed() {
      this.state = 2;
   }

   public void markMatched() {
      this.state = 3;
   }

   /**
    * Returns false at the first unmatched card; an empty board counts as full.
    */
   public boolean isBoardFull() {
      boolean full = false;

      for(int i = 0; i < MemoryGame.getMatchedFlags(this.board).length; ++i) {
         if(!MemoryGame.getMatchedFlags(this.board)[i]) {
            return full;
         }
      }

      full = true;
      return full;
   }

   public void markMismatch() {
      this.state = 4;
   }

   /**
    * Both slots must be filled and map to the same value in the board's card order.
    */
   public boolean isMatch() {
      return !this.hasFreeSlot() && this.firstIndex != -1 && this.secondIndex != -1 && MemoryGame.getCardOrder(this.board)[this.firstIndex] == MemoryGame.getCardOrder(this.board)[this.secondIndex];
   }

   /**
    * Same preconditions as isMatch with the values differing, so at most one of the two can be
    * true.
    */
   public boolean isMismatch() {
      return !this.hasFreeSlot() && this.firstIndex != -1 && this.secondIndex != -1 && MemoryGame.getCardOrder(this.board)[this.firstIndex] != MemoryGame.getCardOrder(this.board)[this.secondIndex];
   }

   public int[] selectedPair() {
      return new int[]{this.firstIndex, this.secondIndex};
   }

   /**
    * Clears only the indices; state and timers keep their values.
    */
   public void reset() {
      this.firstIndex = -1;
      this.secondIndex = -1;
   }
}
