package com.welvitro.mobile.train;

/**
 * update writes its results into direction, midpoint and residual, and uses the private fields as
 * scratch, so each call overwrites the previous result. A body type not matched below leaves every
 * field as it was.
 */
class ConstraintSolver {
    public final Vec2 direction = new Vec2();
    public final Vec2 midpoint = new Vec2();
    public float residual;
    private final Vec2 anchorA = new Vec2();
    private final Vec2 anchorB = new Vec2();
    private final Vec2 offset = new Vec2();
    private final Vec2 scratch = new Vec2();
    private final Vec2 scratchB = new Vec2();

    public void update(BodyData body, int targetVertex) {
        if (body.type == Manifold.SEGMENT) {
            // Direction runs between the two anchor points, or along x when they coincide.
            body.prevContact.multiplyTransform(body.velocity, anchorA);
            // This branch always uses vertices[0]; targetVertex is used only by the other two
            // branches.
            body.contact.multiplyTransform(body.vertices[0], anchorB);
            // Below this threshold the two anchors are treated as one point and the fallback axis
            // is used.
            if (FastMath.distanceSquared(anchorA, anchorB) > 1.421085471520200E-14f) {
                direction.set(anchorB).subtractInPlace(anchorA);
                direction.normalize();
            } else {
                direction.setXY(1.0f, 0.0f);
            }
            midpoint.set(anchorA).addInPlace(anchorB).scaleInPlace(0.5f);
            offset.set(anchorB).subtractInPlace(anchorA);
            // residual is zero when the measured value equals body.depth.
            residual = Vec2.dot(offset, direction) - body.depth;
        } else if (body.type == Manifold.FACE_A) {
            // Direction comes from the source side; the target vertex is measured along it.
            body.prevContact.rotateVector(body.position, direction); // source axis
            body.prevContact.multiplyTransform(body.velocity, scratch); // source point
            body.contact.multiplyTransform(body.vertices[targetVertex], scratchB); // target point
            offset.set(scratchB).subtractInPlace(scratch);
            residual = Vec2.dot(offset, direction) - body.depth;
            midpoint.set(scratchB);
        } else if (body.type == Manifold.FACE_B) {
            // Direction comes from the target side; the source vertex is measured along it.
            body.contact.rotateVector(body.position, direction); // target axis
            body.contact.multiplyTransform(body.velocity, scratch); // target point
            body.prevContact.multiplyTransform(body.vertices[targetVertex], scratchB); // source point
            offset.set(scratchB).subtractInPlace(scratch);
            residual = Vec2.dot(offset, direction) - body.depth;
            midpoint.set(scratchB);
            // flip so the direction points from the source side
            direction.negate();
        }
    }

}
