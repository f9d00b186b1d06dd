package com.welvitro.mobile.train;

/**
 * A base class for timers that step through a number of forward/backward cycles
 * after an initial delay and report their progress to a {@link StepListener}.
 */
public abstract class CyclicTimer
{
	/**
	 * Each phase boundary crossed moves position by one, so a run covers 0 to repeatCount*2, with
	 * even positions in phase. inPhase marks a phase lasting backwardDuration; otherwise the phase
	 * lasts cycleDuration.
	 */
	private int position;
	private boolean inPhase;
	private boolean alternating;
	protected float forwardDuration;
	protected float backwardDuration;
	private float cycleDuration;
	private float elapsed;
	private float pendingDelta;
	private boolean started;
	
	private boolean cycleActive;
	
	private boolean outOfRange;
	private boolean cancelled;

	private StepListener listener;
	private int eventMask;
	boolean firstRun;
	boolean atStart;
	
	private int repeatCount;	
	private boolean paused;
	
	private Object userData;
	
	/**
	 * forwardDuration acts as the initial delay. Once time reaches it, the timer enters position 0
	 * in phase and carries over only the time beyond the delay: delay 100, elapsed 80 and delta 50
	 * leave 30.
	 */
	private void wrapCycle()
	{
		if(elapsed + pendingDelta >= forwardDuration)
		{
			this.onCycleEnd();
			this.cycleActive = true;
			this.inPhase = true;
			this.position = 0;
			
			this.pendingDelta -= forwardDuration - this.elapsed;
			this.elapsed = 0;
			
			CyclicTimer.this.fireEvent(1);
			CyclicTimer.this.fireEvent(2);
		}
	}
	
	/**
	 * Re-enters the range from outside when time changes direction. From before the start, time
	 * reaching 0 lands at position 0. From past the end, negative time lands at the end of the
	 * last position's phase.
	 */
	private void handleEdge()
	{
		if(!inPhase
			&&repeatCount>=0
			&&position<0
			&&elapsed + pendingDelta >= 0)
		{
			inPhase=true;
			position=0;
			float sa=0-elapsed;
			pendingDelta -= sa;
			elapsed = 0;
			
			CyclicTimer.this.fireEvent(1);
			CyclicTimer.this.fireEvent(2);
			
			CyclicTimer.this.onStep(position, position-1, inPhase, sa);
		}
		else if(!inPhase
				&&repeatCount>=0
				&&position>repeatCount*2
				&&elapsed + pendingDelta < 0)
		{
			inPhase=true;
			position=repeatCount*2;
			float sa=0-elapsed;
			pendingDelta -= sa;
			elapsed = backwardDuration;
			
			CyclicTimer.this.fireEvent(16);
			CyclicTimer.this.fireEvent(32);
			
			CyclicTimer.this.onStep(position, position+1, inPhase, sa);
		}
	}
	
	/**
	 * Each pass consumes time only up to the next phase boundary, reports that step and loops; the
	 * final branch absorbs the rest and stops. Negative time walks back through the same
	 * boundaries. The loop also ends once position leaves the range.
	 */
	private void advanceState()
	{
		for(;isInRange(position);)
		{
			float sa;
			if(!inPhase
				&&elapsed + pendingDelta <= 0)
			{
				inPhase=true;
				position--;
				sa=0-elapsed;
				
				pendingDelta -= sa;
				elapsed = backwardDuration;
				
				if(isReverseSlot(position))
					onForward();
				else
					onBackward();
				
				CyclicTimer.this.fireEvent(32);
				
				CyclicTimer.this.onStep(position, position+1, inPhase, sa);
			}
			else if(!inPhase
					&&elapsed + pendingDelta >= cycleDuration)
			{
				inPhase=true;
				position++;
				sa=cycleDuration - elapsed;
				pendingDelta -= sa;				
				elapsed = 0;
				
				if(isReverseSlot(position))
					onBackward();
				else
					onForward();
				
				
				CyclicTimer.this.fireEvent(2);
				
				CyclicTimer.this.onStep(position, position-1, inPhase, sa);
			}
			else if(inPhase
					&&elapsed + pendingDelta < 0)
			{
				inPhase=false;
				position--;
				sa=0-elapsed;
				pendingDelta -= sa;
				elapsed = 0;
				
				CyclicTimer.this.onStep(position, position+1, inPhase, sa);
				
				CyclicTimer.this.fireEvent(64);
				
				// Stepping before position 0 of a bounded timer fires 128. Otherwise elapsed is
				// put at the end of the earlier phase so backward stepping continues from there.
				if(position<0&&repeatCount>=0)
					CyclicTimer.this.fireEvent(128);
				else
					elapsed = cycleDuration;
			}
			else if(inPhase
					&&elapsed + pendingDelta > backwardDuration)
			{
				inPhase=false;
				position++;
				sa=backwardDuration - elapsed;
				pendingDelta -= sa;
				
				elapsed = backwardDuration;
				
				CyclicTimer.this.onStep(position, position-1, inPhase, sa);
				
				CyclicTimer.this.fireEvent(4);
				
				// Event 8 marks running past the last position of a bounded timer.
				if(position>repeatCount*2&&repeatCount>=0)
					CyclicTimer.this.fireEvent(8);
				elapsed = 0;
			}
			else
			{
				// We have fully consumed the time in this cycle
				if(inPhase)
				{
					sa=pendingDelta;
					pendingDelta -= sa;
					elapsed += sa;
					this.onStep(position, position, inPhase, sa);
				}
				else
				{
					sa=pendingDelta;
					pendingDelta -= sa;
					elapsed += sa;
				}
				break;
			}
		}
	}
	
	private void updateOutOfRange()
	{
		this.outOfRange = repeatCount >= 0 && ( position > (repeatCount * 2) || position < 0  );
	}
	
	/**
	 * Lets the given visitor act on this timer.
	 * @param visitor An execution visitor
	 * @return The receiving timer
	 */		
	public CyclicTimer acceptVisitor(EventArgs visitor)
	{
		visitor.visit(this);
		return this;
	}
		
	/**
	 * Registers the listener that receives step events.
	 * @param listener The {@link StepListener} to register.
	 * @return The receiving timer.
	 */
	public CyclicTimer setListener(StepListener listener)
	{
		this.listener = listener;
		return this;
	}
		
	/**
	 * Invoked when the timer moves between positions or consumes time within a phase.
	 * @param newPosition The new position
	 * @param oldPosition The previous position
	 * @param inPhase The phase flag after the step
	 * @param elapsedTime The amount of time consumed by the step
	 */
	
	protected void onStep(int newPosition, int oldPosition, boolean inPhase, float elapsedTime)
	{
		
	}
	
	/**
	 * Events are single bits, and only those set in eventMask reach the listener; reset leaves
	 * only 8 set.
	 */
	protected void fireEvent(int event)
	{
		if(listener!=null&&(eventMask&event)>0)
		{
			listener.onStep(event, this);
		}
	}
	
	// when alternating is false no slot is reversed
	protected boolean isReverseSlot(int slotOffset)
	{
		// Math.abs makes negative slots match positive ones: 2, 6 and -2 are all reversed.
		return alternating&&Math.abs(slotOffset % 4) == 2;
	}
	
	protected boolean isInRange(int position)
	{
		// A negative repeatCount never leaves the range.
		return (position >=0&&position<=repeatCount*2)||repeatCount < 0;
	}
	

	/**
	 * Hook invoked by {@link #start()}.
	 */
	public CyclicTimer prepare()
	{
		return this;
	}
	
	public void onStop()
	{
		
	}
	
	/** 
	 * Called when the initial delay has elapsed and cycling begins.
	 */
	protected void onCycleEnd()
	{

	}
	
	/**
	 * Moves state forward.
	 */
	protected abstract void onForward();
	
	/**
	 * Moves state backward.
	 */
	protected abstract void onBackward();
	
	
	
	/**
	 * Enables update processing for this timer.
	 * @return The receiving timer
	 */
	public CyclicTimer start()
	{
		this.prepare();
		this.elapsed = 0;
		this.started = true;
		return this;
	}
		
	/**
	 * Stops further updates of this timer.
	 */
	public void cancel()
	{
		// Takes effect at once: update returns early and isFinished reports true.
		this.cancelled=true;
	}
		
	/**
	 * The number of cycles the timer will execute before it is complete; negative means endless.
	 */	
	public int getRepeatCount()
	{
		return repeatCount;
	}
	

	/**
	 * @return The full runtime of the timer, or -1 when it repeats endlessly
	 */
	public float getTotalDuration()
	{
		// Example: delay 100, backward 50, cycle 200 and repeatCount 2 give 100 + 50 + 2*250 =
		// 650.
		return this.repeatCount<0?-1f:
			this.forwardDuration
			+this.backwardDuration
			+((this.cycleDuration+this.backwardDuration)*repeatCount);
	}
	
	/**
	 * Signifies if the timer has run past its range or was cancelled.
	 */
	
	public boolean isFinished()
	{
		return this.outOfRange||this.cancelled;
	}
	
	/**
	 * Sets the timer pre-roll elapsed value.
	 */
	protected void resetToStart()
	{

		this.elapsed = -this.forwardDuration;
		this.position=-1;
		this.inPhase=false;
		
		if(this.isReverseSlot(0))
			onBackward();
		else
			onForward();
	}

	/**
	 * Gets the elapsed time within the current phase.
	 */
	public float getCurrentTime()
	{
		return this.elapsed;
	}


	
	
	/**
	 * Advances the timer. This is invoked by an owning collection.
	 * @param elapsedTimeUs The elapsed time since the last call
	 */
	public void update(float elapsedTimeUs)
	{		
		if(!this.started)
			return;
		
		if(paused)
			return;

		if(cancelled)
			return;
		
		// pendingDelta is replaced, not added to; whatever the steps leave unconsumed is added to
		// elapsed at the end.
		this.pendingDelta = elapsedTimeUs;
		
		// wait for the initial delay before cycling starts
		if(!cycleActive)
			wrapCycle();
		
		// Checked again after wrapCycle so time left over from the delay is applied in the same
		// update.
		if(cycleActive)
		{
			handleEdge();
			advanceState();
			updateOutOfRange();
		}
		
		this.elapsed += this.pendingDelta;
		this.pendingDelta = 0;
	}
	
	protected void jumpToTime(float duration)
	{
		// Puts the timer one position past the end, out of phase; a duration below the total
		// leaves elapsed negative.
		this.elapsed = duration-getTotalDuration();
		this.position=repeatCount*2+1;
		this.inPhase=false;
		if(this.isReverseSlot(this.repeatCount*2))
			this.onForward();
		else
			this.onBackward();
	}
	
	protected void reset()
	{
		// With started and cycleActive false, update does nothing until start() is called and the
		// delay has passed.
		this.position = -2;
		this.repeatCount = 0;
		this.alternating = false;
		this.inPhase = false;
		this.pendingDelta=0;
		this.elapsed = 0;
		this.cycleDuration = 0;
		this.backwardDuration=0;
		this.forwardDuration = 0;
		this.paused = false;
		this.cancelled = false;
		this.outOfRange = false;
		this.cycleActive =false;
		this.started = false;
		
		this.listener=null;
		this.eventMask=0x8;
		
		this.userData = null;
		
		atStart = true;
		firstRun=true;
	}
}
