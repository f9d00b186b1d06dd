/*
 * Turns a contact manifold stored in body-local coordinates into world space for two posed bodies,
 * leaving a unit normal in axis and one world point per manifold point in points. Each point is
 * placed midway between the two shapes' surfaces, which lie radius1 and radius2 out from the
 * stored geometry. The two private vectors are scratch space reused by every call, and axis and
 * points are overwritten in place, so callers read them after solveSeparation and before the next
 * call.
 */
package com.welvitro.mobile.train;

public class ContactSolver {

    private final Vec2 startPoint;
    private final Vec2 endPoint;

    public final Vec2 axis;
    /**
     * Holds Config.MAX_POINTS entries; a call writes only the first manifold.pointCount of them,
     * so pointCount must not exceed that size.
     */
    public final Vec2[] points;

    public ContactSolver() {
        this.startPoint = new Vec2();
        this.endPoint = new Vec2();
        this.axis = new Vec2();
        this.points = new Vec2[Config.MAX_POINTS];
        for (int i = 0; i < Config.MAX_POINTS; ++i) {
            this.points[i] = new Vec2();
        }
    }

    // Computes the world normal and the world contact points of the manifold.
    public final void solveSeparation(Manifold manifold, BodyPose body1Pose,
            float radius1, BodyPose body2Pose, float radius2) {
        // An empty manifold leaves axis and points as the previous call set them.
        if (manifold.pointCount == 0) {
            return;
        }

        if (manifold.type == Manifold.SEGMENT) {
            Vec2 v0 = this.startPoint;
            Vec2 v1 = this.endPoint;
            Vec2 cpLocalPoint = manifold.localPoint;

            Matrix2 R = body1Pose.rotation;

            // Fallback normal used when the two centres coincide.
            this.axis.coordX = 1.0f;
            this.axis.coordY = 0.0f;

            // Each local point is rotated by its body's matrix and then translated by that body's
            // position.
            v0.coordX = body1Pose.position.coordX + (R.column0.coordX * cpLocalPoint.coordX)
                    + (R.column1.coordX * cpLocalPoint.coordY);
            v0.coordY = body1Pose.position.coordY + (R.column0.coordY * cpLocalPoint.coordX)
                    + (R.column1.coordY * cpLocalPoint.coordY);

            R = body2Pose.rotation;

            v1.coordX = body2Pose.position.coordX + (R.column0.coordX * manifold.points[0].position.coordX)
                    + (R.column1.coordX * manifold.points[0].position.coordY);
            v1.coordY = body2Pose.position.coordY + (R.column0.coordY * manifold.points[0].position.coordX)
                    + (R.column1.coordY * manifold.points[0].position.coordY);

            // The normal comes from the centre difference only when the squared distance exceeds a
            // tiny threshold, so the direction is not taken from a near-zero vector.
            if (FastMath.distanceSquared(v0, v1) > 1.4210855e-14f) {
                this.axis.coordX = v1.coordX - v0.coordX;
                this.axis.coordY = v1.coordY - v0.coordY;
                this.axis.normalize();
            }

            // Example: centres (0,0) and (3,0) with both radii 1 give axis (1,0), surface points
            // (1,0) and (2,0), and point (1.5,0).
            float cpPoint1X = v0.coordX + (this.axis.coordX * radius1);
            float cpPoint1Y = v0.coordY + (this.axis.coordY * radius1);

            float cpPoint2X = v1.coordX - (this.axis.coordX * radius2);
            float cpPoint2Y = v1.coordY - (this.axis.coordY * radius2);

            // Midpoint between the two surface points.
            this.points[0].coordX = 0.5f * (cpPoint1X + cpPoint2X);
            this.points[0].coordY = 0.5f * (cpPoint1Y + cpPoint2Y);
        } else if (manifold.type == Manifold.FACE_A) {
            final Vec2 v1 = this.startPoint;
            {
                Vec2 localNormal = manifold.localNormal;
                Matrix2 R = body1Pose.rotation;
                // The normal is only rotated, not translated, because it is a direction.
                this.axis.coordX = (R.column0.coordX * localNormal.coordX) + (R.column1.coordX * localNormal.coordY);
                this.axis.coordY = (R.column0.coordY * localNormal.coordX) + (R.column1.coordY * localNormal.coordY);
            }

            Vec2 localPoint = manifold.localPoint;
            Matrix2 R = body1Pose.rotation;
            // v1 is a point on body 1's reference face in world space.
            v1.coordX = body1Pose.position.coordX + (R.column0.coordX * localPoint.coordX)
                    + (R.column1.coordX * localPoint.coordY);
            v1.coordY = body1Pose.position.coordY + (R.column0.coordY * localPoint.coordX)
                    + (R.column1.coordY * localPoint.coordY);

            final Vec2 v2 = this.endPoint;
            R = body2Pose.rotation;

            // Manifold points are in body 2's frame here, and each is projected onto the face
            // plane pushed out by radius1.
            for (int i = 0; i < manifold.pointCount; i++) {
                v2.coordX = body2Pose.position.coordX + (R.column0.coordX * manifold.points[i].position.coordX)
                        + (R.column1.coordX * manifold.points[i].position.coordY);
                v2.coordY = body2Pose.position.coordY + (R.column0.coordY * manifold.points[i].position.coordX)
                        + (R.column1.coordY * manifold.points[i].position.coordY);

                // Distance along the normal from the point to the face surface.
                final float offset = radius1 - ((v2.coordX - v1.coordX) * this.axis.coordX
                        + (v2.coordY - v1.coordY) * this.axis.coordY);
                // Example: axis (0,1), face point (0,0), manifold point (0,0.8) and both radii 0
                // give offset -0.8, surface points (0,0) and (0,0.8), and result (0,0.4).
                final float PointA_X = this.axis.coordX * offset + v2.coordX;
                final float PointA_Y = offset * this.axis.coordY + v2.coordY;

                // The incident surface lies radius2 back along the normal from the manifold point.
                final float PointB_X = v2.coordX - (this.axis.coordX * radius2);
                final float PointB_Y = v2.coordY - (this.axis.coordY * radius2);

                this.points[i].coordX = 0.5f * (PointA_X + PointB_X);
                this.points[i].coordY = 0.5f * (PointA_Y + PointB_Y);
            }
        } else if (manifold.type == Manifold.FACE_B) {
            final Vec2 v1 = this.startPoint;
            {
                Vec2 localNormal = manifold.localNormal;
                Matrix2 rotation = body2Pose.rotation;
                // Mirror of FACE_A: the reference face and normal belong to body 2, and manifold
                // points are in body 1's frame.
                this.axis.coordX = (rotation.column0.coordX * localNormal.coordX) + (rotation.column1.coordX * localNormal.coordY);
                this.axis.coordY = (rotation.column0.coordY * localNormal.coordX) + (rotation.column1.coordY * localNormal.coordY);
            }

            Vec2 cpLocalPoint = manifold.localPoint;

            Matrix2 R = body2Pose.rotation;
            v1.coordX = body2Pose.position.coordX + (R.column0.coordX * cpLocalPoint.coordX)
                    + (R.column1.coordX * cpLocalPoint.coordY);
            v1.coordY = body2Pose.position.coordY + (R.column0.coordY * cpLocalPoint.coordX)
                    + (R.column1.coordY * cpLocalPoint.coordY);

            final Vec2 v2 = this.endPoint;

            R = body1Pose.rotation;

            for (int i = 0; i < manifold.pointCount; i++) {
                v2.coordX = body1Pose.position.coordX + (R.column0.coordX * manifold.points[i].position.coordX)
                        + (R.column1.coordX * manifold.points[i].position.coordY);
                v2.coordY = body1Pose.position.coordY + (R.column0.coordY * manifold.points[i].position.coordX)
                        + (R.column1.coordY * manifold.points[i].position.coordY);

                // Distance along the normal from the point to the face surface.
                final float offset = radius2 - ((v2.coordX - v1.coordX) * this.axis.coordX
                        + (v2.coordY - v1.coordY) * this.axis.coordY);
                final float PointA_X = this.axis.coordX * offset + v2.coordX;
                final float PointA_Y = offset * this.axis.coordY + v2.coordY;

                // radius1 now belongs to the incident body, so the roles of the radii swap
                // compared with FACE_A.
                final float PointB_X = v2.coordX - (this.axis.coordX * radius1);
                final float PointB_Y = v2.coordY - (this.axis.coordY * radius1);

                this.points[i].coordX = 0.5f * (PointA_X + PointB_X);
                this.points[i].coordY = 0.5f * (PointA_Y + PointB_Y);
            }
            // Ensure normal points from A to B.
            this.axis.coordX = -this.axis.coordX;
            this.axis.coordY = -this.axis.coordY;
        }

        return;
    }

}
