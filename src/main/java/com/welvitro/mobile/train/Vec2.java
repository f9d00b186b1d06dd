/*
 * A mutable two-float vector with the arithmetic the physics code needs. The static helpers write
 * into a vector the caller passes, so they allocate nothing. The instance methods either change
 * this vector and return it for chaining, or return a new vector (plus, minus, scaled). Equality
 * and hashing compare the raw bits of both coordinates.
 */
package com.welvitro.mobile.train;

public class Vec2
{

/**
 * Sets dest to (-vec * result.y, vec * result.x), which turns result a quarter turn
 * counter-clockwise and scales it by vec. The new y is read into e first, so dest may be the same
 * object as result.
 */
public static final void rotateLeft(float vec, Vec2 result, Vec2 dest) {
float e = result.coordX * vec;
dest.coordX = -vec * result.coordY;
dest.coordY = e;
}

/**
 * Sets result to (vec * dest.y, -vec * dest.x), a clockwise quarter turn scaled by vec; e lets
 * result and dest be the same object.
 */
public static final void rotateRight(Vec2 dest, float vec, Vec2 result) {
float e = -vec * dest.coordX;
result.coordX = dest.coordY * vec;
result.coordY = e;
}

public static final void min(Vec2 start, Vec2 dest, Vec2 result)
{
  result.coordX = start.coordX < dest.coordX ? start.coordX : dest.coordX;
  result.coordY = start.coordY < dest.coordY ? start.coordY : dest.coordY;
}

public static final void max(Vec2 start, Vec2 dest, Vec2 result)
{
  result.coordX = start.coordX > dest.coordX ? start.coordX : dest.coordX;
  result.coordY = start.coordY > dest.coordY ? start.coordY : dest.coordY;
}

public static final float dot(Vec2 start, Vec2 dest)
{
  return start.coordX * dest.coordX + start.coordY * dest.coordY;
}

/**
 * Gives the z part of the 3D cross product, for example cross((1,0),(0,1)) = 1; its sign tells
 * which side of start dest lies on.
 */
public static final float cross(Vec2 start, Vec2 dest)
{
  return start.coordX * dest.coordY - start.coordY * dest.coordX;
}

public final Vec2 set(Vec2 vec2)
{
  coordX = vec2.coordX;
  coordY = vec2.coordY;
  return this;
}

public final Vec2 plus(Vec2 vec2)
{
  return new Vec2(coordX + vec2.coordX, coordY + vec2.coordY);
}

public final Vec2 minus(Vec2 vec2)
{
  return new Vec2(coordX - vec2.coordX, coordY - vec2.coordY);
}

public final Vec2 addInPlace(Vec2 vec2)
{
  coordX += vec2.coordX;
  coordY += vec2.coordY;
  return this;
}

public final Vec2 subtractInPlace(Vec2 vec2)
{
  coordX -= vec2.coordX;
  coordY -= vec2.coordY;
  return this;
}

/**
 * Bitwise comparison like Vec3, so NaN equals NaN and 0.0 differs from -0.0.
 */
public boolean equals(Object obj)
{
  if (this == obj)
    return true;
  if (obj == null)
    return false;
  if (getClass() != obj.getClass())
    return false;
  Vec2 other = (Vec2)obj;
  if (Float.floatToIntBits(coordX) != Float.floatToIntBits(other.coordX))
    return false;
  if (Float.floatToIntBits(coordY) != Float.floatToIntBits(other.coordY))
    return false;
  return true;
}

/**
 * Scales this vector to unit length and returns its old length, so (3,4) becomes (0.6,0.8) and
 * returns 5. A length under epsilon leaves the vector unchanged and returns 0.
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

public final Vec2 negate()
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

public final Vec2 setXY(float x, float y)
{
  coordX = x;
  coordY = y;
  return this;
}

/**
 * Hashes the same float bits that equals compares, so vectors that are equal get equal hashes.
 */
public int hashCode()
{
  int result = 1;
  result = 31 * result + Float.floatToIntBits(coordX);
  result = 31 * result + Float.floatToIntBits(coordY);
  return result;
}

public final Vec2 scaled(float scale)
{
  return new Vec2(coordX * scale, coordY * scale);
}

public final Vec2 scaleInPlace(float scale)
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

public Vec2()
{
  this(0.0F, 0.0F);
}

public Vec2(float vec1, float vec2)
{
  coordX = vec1;
  coordY = vec2;
}
}
