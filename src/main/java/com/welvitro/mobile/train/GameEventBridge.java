package com.welvitro.mobile.train;

// custom class so we can send events about touching other bodies
public class GameEventBridge extends Contact
{
	public GameEventBridge(final ComponentHost componentHost)
	{
		super(componentHost);
	}

	@Override
	public void reset(final Sprite body1, final Sprite body2)
	{
		super.reset(body1, body2);
	}

	@Override
	public void computeManifold(Manifold m, BodyPose bodyPose1, BodyPose bodyPose2)
	{
		// forward the contact result together with both body models
		world.getQueryContext().collideCircles(m, (CircleShape) bodyA.getModel(), bodyPose1, (CircleShape) bodyB.getModel(), bodyPose2);
	}
}
