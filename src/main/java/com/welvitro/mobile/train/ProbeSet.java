/*
 * Keeps a fixed array of preallocated Vec2 probes that circle or polygon updates overwrite in
 * place, and picks the probe with the largest dot product against a target.
 */
package com.welvitro.mobile.train;

public class ProbeSet
{
	public final Vec2[] probes = new Vec2[Config.probeCapacity];
	
	public int probeCount;	
	
	public float confidence;
	
	public ProbeSet()
	{
		for(int i = 0; i < probes.length; i++)
		{
			probes[i]=new Vec2();
		}
		this.probeCount=0;
		this.confidence=0;
	}
	
	/**
	 * Id 0 stores the circle's single position and id 1 copies each polygon vertex. Any other id
	 * leaves the set unchanged.
	 */
	public final void applyUpdate(Effect u)
	{
		switch(u.getId())
		{
			case 0:
			{
				final CircleShape u2 = (CircleShape)u;
				probes[0].set(u2.position);
				probeCount = 1;
				confidence = u2.weight;
				break;
			}
			case 1:
			{
				final Polygon2 u2 = (Polygon2) u;
				probeCount = u2.vertexCount;
				confidence = u2.weight;
				for(int i = 0; i < probeCount; i++)
				{
					probes[i].set(u2.vertices[i]);
				}
				break;
			}
			default:
				break;
		}
	}
	
	public final Vec2 getProbe(int index)
	{
		return probes[index];
	}
	
	public final int findBestProbe(Vec2 target)
	{		
		int bestProbe = 0;
		float best=Vec2.dot(probes[0], target);
		for(int i=1; i<probeCount; i++)
		{			
			final float score = Vec2.dot(probes[i], target);
			// Strict comparison keeps the lower index on ties.
			if(score>best)
			{
				bestProbe=i;
				best=score;
			}
		}
		return bestProbe;
	}
}
