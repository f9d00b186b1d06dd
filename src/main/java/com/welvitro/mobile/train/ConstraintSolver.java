package com.welvitro.mobile.train;

/**
 * update writes its results into direction, midpoint and residual, and uses the private fields as
 * scratch, so each call overwrites the previous result. A body type not matched below leaves every
 * field as it was.
 */
class ConstraintSolver {
    public final nw direction = new nw();
    public final nw midpoint = new nw();
    public float residual;
    private final nw anchorA = new nw();
    private final nw anchorB = new nw();
    private final nw offset = new nw();
    private final nw scratch = new nw();
    private final nw scratchB = new nw();

    public void update(BodyData body, int targetVertex) {
        if (body.type == qd.Lg) {
            // Direction runs between the two anchor points, or along x when they coincide.
            body.prevContact.b(body.velocity, anchorA);
            // This branch always uses vertices[0]; targetVertex is used only by the other two
            // branches.
            body.contact.b(body.vertices[0], anchorB);
            // Below this threshold the two anchors are treated as one point and the fallback axis
            // is used.
            if (nh.d(anchorA, anchorB) > 1.421085471520200E-14f) {
                direction.a(anchorB).e(anchorA);
                direction.fA();
            } else {
                direction.g(1.0f, 0.0f);
            }
            midpoint.a(anchorA).d(anchorB).p(0.5f);
            offset.a(anchorB).e(anchorA);
            // residual is zero when the measured value equals body.depth.
            residual = nw.f(offset, direction) - body.depth;
        } else if (body.type == qd.Lh) {
            // Direction comes from the source side; the target vertex is measured along it.
            body.prevContact.c(body.position, direction); // source axis
            body.prevContact.b(body.velocity, scratch); // source point
            body.contact.b(body.vertices[targetVertex], scratchB); // target point
            offset.a(scratchB).e(scratch);
            residual = nw.f(offset, direction) - body.depth;
            midpoint.a(scratchB);
        } else if (body.type == qd.Li) {
            // Direction comes from the target side; the source vertex is measured along it.
            body.contact.c(body.position, direction); // target axis
            body.contact.b(body.velocity, scratch); // target point
            body.prevContact.b(body.vertices[targetVertex], scratchB); // source point
            offset.a(scratchB).e(scratch);
            residual = nw.f(offset, direction) - body.depth;
            midpoint.a(scratchB);
            // flip so the direction points from the source side
            direction.fx();
        }
    }

}
