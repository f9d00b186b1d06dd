package com.welvitro.mobile.train;

/**
 * Subclasses implement both apply forms and copy. id stays -1 until assigned.
 */
public abstract class Effect { 
	
	public float weight;
	
	public int id=-1;	
	
	public abstract void apply(Position phys, float millis);
	
	public abstract void apply(AABB world, BodyPose phys);
	
	// return the id of this instance
	public int getId(){
		return id;
	}
	
	// return a copy
	public abstract Effect copy();
}
