/*
 * Holds an id, a type and four int slots; each constructor call raises the shared maxId to the new
 * id if it is larger.
 */
package com.welvitro.mobile.train;

public class Node{
	static int maxId=0;
	public int id=0;
	public int type=0;
	public int[] slots=new int[4];
	
	public Node(int id, int type, int slotA, int slotB){
		this.id=id;
		Node.maxId=Math.max(maxId, id);
		this.type=type;
		this.slots[0]=slotA;
		this.slots[1]=slotB;
	}
}
