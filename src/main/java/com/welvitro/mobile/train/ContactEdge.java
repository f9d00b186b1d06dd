package com.welvitro.mobile.train;

/**
 * Links a body to one of its contacts and to the body on the other side; the edges of a body form
 * a doubly linked list.
 */
public class ContactEdge {
	public PhysicsBody other = null;
	public Contact contact = null;
	public ContactEdge prev = null;
	public ContactEdge next = null;
}
