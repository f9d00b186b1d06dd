/*
 * Mutable three-float vector whose equals and hashCode compare exact float bit patterns, so NaN
 * equals NaN but 0.0 and -0.0 differ.
 */
package com.welvitro.mobile.train;

public class Vec3
{
  public float coordZ;
  public float coordY;
  public float coordX;

  /**
   * Only an instance of exactly Vec3 can be equal, because the getClass check rejects subclasses.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    Vec3 other = (Vec3) obj;
    if (Float.floatToIntBits(coordX) != Float.floatToIntBits(other.coordX))
    {
      return false;
    }
    if (Float.floatToIntBits(coordY) != Float.floatToIntBits(other.coordY))
    {
      return false;
    }
    if (Float.floatToIntBits(coordZ) != Float.floatToIntBits(other.coordZ))
    {
      return false;
    }
    return true;
  }

  /**
   * Combines the same bit patterns that equals compares, so equal vectors hash alike; a vector
   * changed while it is a hash key is no longer found under its old hash.
   */
  public int hashCode()
  {
    int result = 1;
    result = 31 * result + Float.floatToIntBits(coordX);
    result = 31 * result + Float.floatToIntBits(coordY);
    result = 31 * result + Float.floatToIntBits(coordZ);
    return result;
  }

  public String toString()
  {
    return "(" + coordX + "," + coordY + "," + coordZ + ")";
  }

  public Vec3()
  {
    coordZ = 0.0F;
    coordY = 0.0F;
    coordX = 0.0F;
  }
}
