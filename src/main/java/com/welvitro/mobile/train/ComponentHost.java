package com.welvitro.mobile.train;

/**
 * Host giving components three contact pools, a Vec2 pool, a query context and two solvers.
 */
public interface ComponentHost {

    public void releaseVec2s(int count);

    public ObjectStack getActionRouterPool();

    public ObjectStack getGameEventBridgePool();

    public ObjectStack getMoveAnimationPool();

    public Vec2 popVec2();

    public QueryContext getQueryContext();

    public StepSolver getStepSolver();

    public CcdSolver getCcdSolver();
}
