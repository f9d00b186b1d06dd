package com.welvitro.mobile.train;

/** 
	 * Receives checkpoint events from a {@link CyclicTimer} and clears the
	 * registry of animated items at checkpoint 8.
	 */
	class HeapClearListener implements StepListener {
		/**
		 * The listener only keeps both references; nothing happens until onStep runs.
		 */
		HeapClearListener(AnimationRunner p, ItemRegistry stepContext) {
			this.owner = p;
			this.target = stepContext;
		}

	    /** Receives notification that a checkpoint has been passed */
		@Override
		public void onStep(int checkpoint, CyclicTimer source) {
			// Every other checkpoint is ignored. The registry is cleared each time checkpoint 8 is
			// passed.
			if (checkpoint == 8) {
				this.target.clear();
			}
		}

		/** Owner for this listener. */
		private final AnimationRunner owner;
		/** Items to clear. */
		private final ItemRegistry target;
	}
