package com.welvitro.mobile.train;

/**
 * Vertices and normals are allocated once and reused. The scratch vectors are shared by all
 * methods, so one instance must not be used by two threads at once.
 */
public class Polygon2 extends Effect {

    private static boolean debugChecks = false;

    public final Vec2[] vertices;
    public final Vec2[] normals;
    public final Vec2 center = new Vec2();
    public int vertexCount = 0;
    private final Vec2 scratchA = new Vec2();
    private final Vec2 scratchB = new Vec2();
    private final Vec2 scratchC = new Vec2();
    private final Vec2 scratchD = new Vec2();
    private final Vec2 scratchE = new Vec2();
    private final Vec2 scratchF = new Vec2();
    private BodyPose transform = new BodyPose();

    public Polygon2() {
        this(Config.defaultVertexCount);
    }

    /**
     * max fixes the capacity. Every setter needs max at least the count it sets: 2 for
     * setAsSegment and 4 for setAsBox.
     */
    public Polygon2(int max) {
        id = 1;
        vertexCount = 0;
        vertices = new Vec2[max];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vec2();
        }

        normals = new Vec2[max];
        for (int i = 0; i < normals.length; i++) {
            normals[i] = new Vec2();
        }
        weight = Config.defaultRadius;
        center.reset();
    }

    @Override
    public final Effect copy() {
        // The copy's capacity is vertexCount, not the original capacity, so it cannot later take
        // more vertices than it holds now.
        Polygon2 copy = new Polygon2(vertexCount);
        copy.center.set(center);
        for (int i = 0; i < copy.normals.length; i++) {
            copy.normals[i].set(normals[i]);
            copy.vertices[i].set(vertices[i]);
        }
        copy.weight = weight;
        copy.vertexCount = vertexCount;
        return copy;
    }

    /**
     * Needs capacity 2. The two normals point opposite ways across the segment, and center is the
     * midpoint: (0,0) to (4,0) gives (2,0).
     */
    public final void setAsSegment(Vec2 start, Vec2 end) {
        vertexCount = 2;
        vertices[0].set(start);
        vertices[1].set(end);
        center.set(start).addInPlace(end).scaleInPlace(0.5f);
        normals[0].set(end).subtractInPlace(start);
        Vec2.rotateRight(normals[0], 1.0f, normals[0]);
        normals[0].normalize();
        normals[1].set(normals[0]).negate();
    }

    /**
     * Centered on the local origin. For setAsBox(2, 1) the corners run anticlockwise from (-2,-1)
     * to (-2,1), and each normal points out of its edge.
     */
    public final void setAsBox(float hx, float hy) {
        vertexCount = 4;
        vertices[0].setXY(-hx, -hy);
        vertices[1].setXY(hx, -hy);
        vertices[2].setXY(hx, hy);
        vertices[3].setXY(-hx, hy);
        normals[0].setXY(0.0f, -1.0f);
        normals[1].setXY(1.0f, 0.0f);
        normals[2].setXY(0.0f, 1.0f);
        normals[3].setXY(-1.0f, 0.0f);
        center.reset();
    }

    public final int getVertexCount() {
        return vertexCount;
    }

    public final Vec2 getVertex(int index) {
        return vertices[index];
    }

    @Override
    public final void apply(AABB aabb, BodyPose xf) {
        Vec2 plo = scratchA;
        Vec2 phi = scratchB;
        Vec2 tmp = scratchC;

        // Bottom limit values
        BodyPose.transformPoint(xf, vertices[0], plo);
        // The first vertex seeds both corners, so vertexCount must be at least 1.
        phi.set(plo);
        // Lower left limit and upper right limit
        for (int i = 1; i < vertexCount; i++) {
            BodyPose.transformPoint(xf, vertices[i], tmp);
            Vec2.min(plo, tmp, plo);
            Vec2.max(phi, tmp, phi);
        }

        // radius widens the box on every side. Corners (-2,-1) and (2,1) with radius 0.1 give
        // (-2.1,-1.1) and (2.1,1.1).
        AABB jMinMax = aabb;

        jMinMax.min.coordX = plo.coordX - weight;
        jMinMax.min.coordY = plo.coordY - weight;
        jMinMax.max.coordX = phi.coordX + weight;
        jMinMax.max.coordY = phi.coordY + weight;
    }

    @Override
    public void apply(Position massData, float density) {
        // Polygon mass, centroid, and inertia.
        // Let rho be the polygon density in mass per unit area.
        // Then:
        // mass = rho * int(dA)
        // centroid.x = (1/mass) * rho * int(x * dA)
        // centroid.y = (1/mass) * rho * int(y * dA)
        // I = rho * int((x*x + y*y) * dA)
        //
        // We can compute these integrals by summing all the integrals
        // for each triangle of the polygon. To evaluate the integral
        // for a single triangle, we make a change of variables to
        // the (u,v) coordinates of the triangle:
        // x = x0 + e1x * u + e2x * v
        // y = y0 + e1y * u + e2y * v
        // where 0 <= u && 0 <= v && u + v <= 1.
        //
        // We integrate u from [0,1-v] and then v from [0,1].
        // We also need to use the Jacobian of the transformation:
        // D = cross(e1, e2)
        //
        // Simplification: triangle centroid = (1/3) * (p1 + p2 + p3)
        if (vertexCount == 2) {
            // A segment has zero area: its centre is the midpoint and both offsets are 0.
            massData.buffer.set(vertices[0]).addInPlace(vertices[1]).scaleInPlace(0.5f);
            massData.offsetY = 0.0f;
            massData.offsetX = 0.0f;
        } else {

            Vec2 center = scratchA;
            center.reset();
            float area = 0.0f;
            float i = 0.0f;

            // pRef is the reference point for forming triangles.
            // It's location doesn't change the result (except for rounding error).
            Vec2 pRef = scratchB;
            pRef.reset();

            final float k_inv3 = 1.0f / 3.0f;

            Vec2 e1 = scratchC;
            Vec2 e2 = scratchD;

            // Triangles fan out from pRef at the origin over each edge, and the last vertex wraps
            // back to vertex 0. For setAsBox(2, 1) each triangle has area 2, so the sum is 8.
            for (int j = 0; j < vertexCount; j++) {
                // Triangle vertices.
                Vec2 p1 = pRef;
                Vec2 p2 = vertices[j];
                Vec2 p3;
                if (j + 1 < vertexCount) {
                    p3 = vertices[j + 1];
                } else {
                    p3 = vertices[0];
                }

                e1.set(p2);
                e1.subtractInPlace(p1);
                e2.set(p3);
                e2.subtractInPlace(p1);

                float D = Vec2.cross(e1, e2);

                float triangleArea = 0.5f * D;
                area += triangleArea;

                // Area weighted centroid
                center.coordX += triangleArea * k_inv3 * (p1.coordX + p2.coordX + p3.coordX);
                center.coordY += triangleArea * k_inv3 * (p1.coordY + p2.coordY + p3.coordY);

                float px = p1.coordX;
                float py = p1.coordY;
                float ex1 = e1.coordX;
                float ey1 = e1.coordY;
                float ex2 = e2.coordX;
                float ey2 = e2.coordY;

                float intx2 = k_inv3 * (0.25f * (ex1 * ex1 + ex2 * ex1 + ex2 * ex2) + (px * ex1 + px * ex2)) + 0.5f * px * px;
                float inty2 = k_inv3 * (0.25f * (ey1 * ey1 + ey2 * ey1 + ey2 * ey2) + (py * ey1 + py * ey2)) + 0.5f * py * py;

                i += D * (intx2 + inty2);
            }

            // Center of mass
            massData.offsetY = area * density;

            // offsetY holds area times density, which is 8 * density for the box above. A zero
            // area makes this scale infinite or NaN, since float division does not throw.
            center.scaleInPlace(1.0f / area);
            massData.buffer.set(center);

            // Inertia tensor relative to the local origin.
            massData.offsetX = i * density;
        }
    }

    /**
     * count must not exceed the capacity given at construction. Degenerate edges and non-convex or
     * clockwise order are only printed, not rejected, and the vertices are kept either way.
     */
    public final void setVertices(Vec2[] verts, int count) {
        vertexCount = count;

        for (int i = 0; i < vertexCount; i++) {
            if (vertices[i] == null)
                vertices[i] = new Vec2();

            vertices[i].set(verts[i]);
        }

        // Edge normals; a degenerate edge is reported
        Vec2 edge = scratchA;
        for (int i = 0; i < vertexCount; ++i) {
            final int i1 = i;
            final int i2 = i + 1 < vertexCount ? i + 1 : 0;
            edge.set(vertices[i2]).subtractInPlace(vertices[i1]);

            // The threshold applies to the squared length. The normal is still computed for such
            // an edge.
            if (edge.lengthSquared() <= 1.4210855e-14F) {
                System.out.println("================PROBLEM=======================lengthSquared");
            }
            Vec2.rotateRight(edge, 1.0f, normals[i]);
            normals[i].normalize();
        }

        // Report a polygon that is not convex or whose interior
        // is not to the left of each edge.
        Vec2 test = scratchB;
        for (int i = 0; i < vertexCount; ++i) {
            final int i1 = i;
            final int i2 = i + 1 < vertexCount ? i + 1 : 0;
            edge.set(vertices[i2]).subtractInPlace(vertices[i1]);

            for (int j = 0; j < vertexCount; ++j) {
                // Don't check vertices on the current edge.
                if (j == i1 || j == i2) {
                    continue;
                }
                test.set(vertices[j]).subtractInPlace(vertices[i1]);
                float s = Vec2.cross(edge, test);
                // Every other vertex must lie strictly left of each edge, meaning a positive cross
                // product, so collinear vertices are reported too.
                if (s <= 0.0f) {
                    System.out.println("================PROBLEM=======================convex");

                }

            }
        }

        // Computed last, after the vertices are copied. It reuses scratchA to scratchC, which the
        // checks above no longer need.
        computeCentroid(vertices, vertexCount, center);
        // center is now in local coordinates.
    }

    /**
     * Area-weighted mean of the fan triangles' centroids. A count of 2 gives the midpoint; a count
     * of 0 or a zero-area outline leaves out infinite or NaN.
     */
    public final void computeCentroid(Vec2[] vs, int count, Vec2 out) {
        out.setXY(0.0f, 0.0f);
        float areaSum = 0.0f;

        if (count == 2) {
            out.set(vs[0]).addInPlace(vs[1]).scaleInPlace(0.5f);
        } else {

            // pRef is the reference point for forming triangles.
            // It's location doesn't change the result (except for rounding error).
            Vec2 pref = scratchA;
            pref.reset();

            final float inv3 = 1.0f / 3.0f;

            Vec2 p1 = scratchB;
            Vec2 p2 = scratchC;
            for (int i = 0; i < count; ++i) {
                // Triangle vertices.
                Vec2 v1 = vs[i];
                Vec2 v2;
                if (i + 1 < count) {
                    v2 = vs[i + 1];
                } else {
                    v2 = vs[0];
                }
                p1.set(v1).subtractInPlace(pref);
                p2.set(v2).subtractInPlace(pref);

                float triangleArea = 0.5f * Vec2.cross(p1, p2);
                areaSum += triangleArea;

                // Area weighted centroid
                p1.set(pref).addInPlace(v1).addInPlace(v2).scaleInPlace(inv3 * triangleArea);
                out.addInPlace(p1);
            }
            // Centroid
            out.scaleInPlace(1.0f / areaSum);
        }
    }
}
