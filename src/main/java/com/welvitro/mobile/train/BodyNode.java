/*
 * Doubly linked list node that pairs a physics body with its scene node; every link starts null.
 */
package com.welvitro.mobile.train;

public class BodyNode{
	public PhysicsBody body;
	public SceneNode node;
	public BodyNode prev;
	public BodyNode next;
	public BodyNode(){
		body = null;
		node = null;
		prev = null;
		next = null;
	}
}
