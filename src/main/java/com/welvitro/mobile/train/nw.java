package com.welvitro.mobile.train;

public class nw
{

/**
 * Writes (-vec*y, vec*x) into dest, a quarter turn counterclockwise scaled by vec. Example: (1,0)
 * with vec 1 gives (0,1). The temporary lets dest be the same object as result.
 */
public static final void rotateLeft(float vec, nw result, nw dest) {
float e = result.coordX * vec;
dest.coordX = -vec * result.coordY;
dest.coordY = e;
}

/**
 * Writes (vec*y, -vec*x) into result, a quarter turn clockwise. Example: (1,0) with vec 1 gives
 * (0,-1). The temporary allows result and dest to alias.
 */
public static final void rotateRight(nw dest, float vec, nw result) {
float e = -vec * dest.coordX;
result.coordX = dest.coordY * vec;
result.coordY = e;
}

/**
 * Per-component minimum; each component is read before it is written, so result may alias an
 * input.
 */
public static final void min(nw start, nw dest, nw result)
{
  result.coordX = start.coordX < dest.coordX ? start.coordX : dest.coordX;
  result.coordY = start.coordY < dest.coordY ? start.coordY : dest.coordY;
}

public static final void max(nw start, nw dest, nw result)
{
  result.coordX = start.coordX > dest.coordX ? start.coordX : dest.coordX;
  result.coordY = start.coordY > dest.coordY ? start.coordY : dest.coordY;
}

public static final float dot(nw start, nw dest)
{
  return start.coordX * dest.coordX + start.coordY * dest.coordY;
}

/**
 * Z part of the 3D cross product. It is positive when dest lies counterclockwise of start.
 */
public static final float cross(nw start, nw dest)
{
  return start.coordX * dest.coordY - start.coordY * dest.coordX;
}

public final nw set(nw vec2)
{
  coordX = vec2.coordX;
  coordY = vec2.coordY;
  return this;
}

/**
 * Returns a new vector; addInPlace changes this one instead.
 */
public final nw plus(nw vec2)
{
  return new nw(coordX + vec2.coordX, coordY + vec2.coordY);
}

public final nw minus(nw vec2)
{
  return new nw(coordX - vec2.coordX, coordY - vec2.coordY);
}

public final nw addInPlace(nw vec2)
{
  coordX += vec2.coordX;
  coordY += vec2.coordY;
  return this;
}

public final nw subtractInPlace(nw vec2)
{
  coordX -= vec2.coordX;
  coordY -= vec2.coordY;
  return this;
}

/**
 * Bitwise comparison like nv, so NaN equals NaN and 0.0 differs from -0.0.
 */
public boolean equals(Object obj)
{
  if (this == obj)
    return true;
  if (obj == null)
    return false;
  if (getClass() != obj.getClass())
    return false;
  nw other = (nw)obj;
  if (Float.floatToIntBits(coordX) != Float.floatToIntBits(other.coordX))
    return false;
  if (Float.floatToIntBits(coordY) != Float.floatToIntBits(other.coordY))
    return false;
  return true;
}

/**
 * Returns the length before scaling. Below the float epsilon the vector stays as it is and 0 is
 * returned.
 */
public final float normalize()
{
  float epsilon = 1.1920929e-07F;
  float length = length();
  if (length < epsilon)
  {
    length = 0.0F;
  } else
  {
    float invLength = 1.0F / length;
    coordX *= invLength;
    coordY *= invLength;
  }
  return length;
}

public final void reset()
{
  coordX = 0.0F;
  coordY = 0.0F;
}

public final nw negate()
{
  coordX = -coordX;
  coordY = -coordY;
  return this;
}

public final float length()
{
  return FastMath.sqrt(coordX * coordX + coordY * coordY);
}

public final float lengthSquared()
{
  return coordX * coordX + coordY * coordY;
}

public final nw setXY(float x, float y)
{
  coordX = x;
  coordY = y;
  return this;
}

public int hashCode()
{
  int result = 1;
  result = 31 * result + Float.floatToIntBits(coordX);
  result = 31 * result + Float.floatToIntBits(coordY);
  return result;
}

public final nw scaled(float scale)
{
  return new nw(coordX * scale, coordY * scale);
}

public final nw scaleInPlace(float scale)
{
  coordX *= scale;
  coordY *= scale;
  return this;
}

public final String toString()
{
  return "(" + coordX + "," + coordY + ")";
}

public float coordX;
public float coordY;

public nw()
{
  this(0.0F, 0.0F);
}

public nw(float vec1, float vec2)
{
  coordX = vec1;
  coordY = vec2;
}
}
