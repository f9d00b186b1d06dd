/*
 * Wraps a string key with an enabled flag, a group and a slot; equals and toString use only the
 * key.
 */
package com.welvitro.mobile.train;

public class LabelKey
{
	public boolean enabled=true;
	public int groupId=-1;
	public int slot=-1;
	public String key=null;
	public LabelKey (String key)
	{
		this.key=key;
	}

	public boolean equals(Object lk)
	{
		LabelKey p=(LabelKey)lk;
		return key.equals(p.key);
	}

	public String toString()
	{
		return key;
	}
}
