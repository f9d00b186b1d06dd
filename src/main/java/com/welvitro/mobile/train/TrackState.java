/*
 * Groups forward and backward probe sets and pose statistics with a dirty flag; each set and pose
 * starts as a new object.
 */
package com.welvitro.mobile.train;

public class TrackState {

	public boolean dirty;
	public ProbeSet forwardPoints=new ProbeSet();
	public ProbeSet backwardPoints=new ProbeSet();

	public BodyPose forwardStats=new BodyPose();
	public BodyPose backwardStats=new BodyPose();

}
