package com.welvitro.mobile.train;

/**
 * Host giving components three buffers, a transform, bounds and two solvers.
 */
public interface ComponentHost {

    public void setState(int mode);

    public ObjectStack getFirstBuffer();

    public ObjectStack getSecondBuffer();

    public ObjectStack getThirdBuffer();

    public Vec2 getTransform();

    public QueryContext getBounds();

    public StepSolver getSurface();

    public CcdSolver getRenderState();
}
