/*
 * Records one scene edit as an action code plus its operands, and execute applies it to the
 * BricksScreen. Codes 0 to 4 do these things in order: create a block, remove a body, park a body
 * in a pointer slot, move that slot's block to dragStart, and reactivate it at dragEnd. Codes 3
 * and 4 act on the pointerJoints slot chosen by index, which code 2 fills.
 */
package com.welvitro.mobile.train;

/**
 * One recorded edit on the scene; execute() applies it.
 */
public class EditAction
{
	int action;
	PhysicsBody target;
	Point pointA;
	Point dragStart, dragEnd;
	float startX,startY,startZ;
	int duration;
	int index;
	
	private final BricksScreen scene;

	public EditAction(BricksScreen scene)
	{
		this.scene = scene;
	}


    public void execute()
    {
    	// Create
    	if (action == 0)
    	{
    		scene.createBlock(startX, startY, startZ, duration);
    	}

    	// Destroy
    	if (action == 1)
    	{
    		// The contains check turns a repeated destroy into a no-op, so the world is not asked
    		// to remove the body twice.
    		if (scene.bodies.contains(target))
    		{
    			scene.bodies.removeElement(target);
    			scene.world.removeBody(target);
    		}
    	}
    	
    	// Grab
    	if (action == 2)
    	{
    		scene.pointerJoints[index] = target;
    		scene.pointerJoints[index].setAwake(false);
    		scene.pointerJoints[index].setActive(false);
    	}
    	
    	// Drop pointer
    	if (action == 3)
    	{
    		int newLeft = dragStart.posX;
    		int newTop = dragStart.posY;

    		scene.moveBlockTo(newLeft, newTop, scene.pointerJoints[index]);   
    	}

    	// Drop released
    	if (action == 4)
    	{
    		int newLeft = dragEnd.posX;
    		int newTop = dragEnd.posY;
    		
    		// The current pose is written back right after setActive(true), before the body is
    		// woken.
    		BodyPose pose = scene.pointerJoints[index].getTransform();
    		
    		scene.pointerJoints[index].setActive(true);
    		scene.pointerJoints[index].setTransform(pose.position, pose.getAngle());
    		scene.pointerJoints[index].setAwake(true);
			// The tag of the fixture returned by getFixtureList is cast to Tile, so it must be a
			// Tile. The tile then takes the dragEnd coordinates.
			Tile tile = ((Tile)scene.pointerJoints[index].getFixtureList().getTag());
			tile.left = newLeft;
			tile.top = newTop;	
    	}
    	
    }
}
