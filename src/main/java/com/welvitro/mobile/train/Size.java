/*
 * A mutable pair of width and height ints; the no-argument constructor leaves both at 0.
 */
package com.welvitro.mobile.train;

/**
 * A convenience container for sizes in a 2D space - with 2 integers for
 * dimension or size.
 */


//----------------------------------------------------------------------------
public class Size
{

//----------------------------------------------------------------------------
public Size()
//----------------------------------------------------------------------------
  {
  }


//----------------------------------------------------------------------------
public Size(int width,int height)
//----------------------------------------------------------------------------
  {
  this.width = width;
  this.height = height;
  }


//----------------------------------------------------------------------------
@Override
public String toString()
//----------------------------------------------------------------------------
  {
  // Size(3, 4) prints as "[3, 4]".
  return new StringBuffer().append("[").append(width).append(", ").append(height).append("]").toString();
  }


//----------------------------------------------------------------------------
public int width;
public int height;
}
