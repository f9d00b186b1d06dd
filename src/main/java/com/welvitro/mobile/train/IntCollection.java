package com.welvitro.mobile.train;

/**
 * Base for int collections that only supply an iterator. contains and size are built by walking a
 * fresh iterator on each call, so both take time in proportion to the number of values.
 */
public abstract class IntCollection implements EntryProvider
{

	protected IntCollection()
	{
	}

	/**
	 * Walks iterator() while isFinished() returns true, stopping at the first match.
	 */
	public boolean contains(int value)
	{
		boolean contains = false;
		Animation aIterator = iterator();
		while (aIterator.isFinished())
		{
			int n = aIterator.getPriority();
			if (n == value)
			{
				contains = true;
				break;
			}
		}
		return contains;
	}

	public int size()
	{
		int numValues = 0;
		Animation aIterator = iterator();
		while (aIterator.isFinished())
		{
			aIterator.getPriority();
			numValues++;
		}
		return numValues;
	}

}
