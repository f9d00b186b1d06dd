package com.welvitro.mobile.train;

import java.io.OutputStream;

/**
 * An output stream that stores every written value as a char in a growing buffer.
 */
public class CharArrayOutputStream extends OutputStream {

   /**
	* The buffer where data is stored.
	*/
   protected char buf[];

   /**
	* The number of valid chars in the buffer.
	*/
   protected int count;

    /**
	* Creates a new char array output stream. The buffer capacity is
	*  set to 32 chars.
	*/
   public CharArrayOutputStream() 
   {
	   this(32);
	}

   /**
	* Creates a new char array output stream, with a buffer capacity of
	*  the specified size, in chars.
	*
	* @param   size   the initial size.
     * @exception  IllegalArgumentException if size is negative.
	*/
   public CharArrayOutputStream(int size) 
   {
	   // Size 0 is accepted; the first write then grows the buffer to 1 char.
	   if (size < 0) 
	   {
		   throw new IllegalArgumentException("Negative initial size: " + size);
      }

	   buf = new char[size];
	}

   /**
    * Copies min(old length, newLength) chars. A shorter newLength truncates, and a longer one pads
    * with zero chars.
    */
   public static char[] resize(char[] theChars, int newLength) {
      char[] newArray = new char[newLength];
      System.arraycopy(theChars, 0, newArray, 0, Math.min(theChars.length, newLength));
      return newArray;
   }

	/**
	 * Closing this stream has no effect.
	 */
	@Override
	public void close() {}

   /**
	 * Resets the <code>count</code> field to zero, so that all currently
	 * accumulated output is discarded. The already allocated buffer space is reused.
	 */
	public synchronized void reset() {
	   // The buffer is kept, and old chars stay in it until they are overwritten.
	   count = 0;
	}

	/**
	 * Returns the current size of the buffer.
	 *
	 * @return  the value of the <code>count</code> field, which is the number
	 *          of valid chars in this output stream.
	 */
	public synchronized int size() {
	   return count;
	}

   /**
	* Creates a newly allocated char array. Its size is the current
	* size of this output stream and the valid contents of the buffer
	* have been copied into it.
	*
	* @return  the current contents of this output stream, as a char array.
	*/
   public char toCharArray()[] 
   {
      return resize(buf, count);
	}

	/**
	 * Writes the specified value as a char to this stream.
	 *
	 * @param   b   the value to be written.
      */
	@Override
	public synchronized void write(int b) 
   {
      // Capacity doubles when full, for example 32 to 64. It grows to exactly end only when
      // doubling is not enough, which happens at capacity 0.
      int end = count + 1;
		if (end > buf.length) {
         buf = resize(buf, Math.max(buf.length << 1, end));
      }
      // The char cast keeps only the low 16 bits of b.
      buf[count] = (char) b;
      count = end;
	}
}
