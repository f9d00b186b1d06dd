/*
 * Holds one candidate position with its depth, an operation label and a Manhattan-style distance
 * to a target, and prints these fields compactly.
 */
package com.welvitro.mobile.train;

class Candidate
{
	private final ReversiCanvas owner;

	public int posX;

	public int posY;

	public int depth;

	public String operation;

	public int distance;

	public Candidate(ReversiCanvas aThis, int z, int y, int zz, String op, int targetX, int targetY)
	{
		owner = aThis;

		posX = z;
		posY = y;
		depth = zz;
		operation = op;
		// Absolute values are compared, with z paired against targetY and y against targetX: z=3,
		// y=-2, targetX=5, targetY=1 gives |3-1| + |2-5| = 5.
		distance = Math.abs(Math.abs(z)-Math.abs(targetY))+Math.abs(Math.abs(y)-Math.abs(targetX));
	}

	@Override
	public String toString()
	{
		return "C y"+posY+",x"+posX+",z"+depth+",op"+operation+",d"+distance;
	}
}
