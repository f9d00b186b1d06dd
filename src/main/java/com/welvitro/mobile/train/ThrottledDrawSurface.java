package com.welvitro.mobile.train;

class ThrottledDrawSurface extends StrokeTrail {
    private final RouteAnimation host;
    private final PaintScreen pointerSource;

    ThrottledDrawSurface(RouteAnimation animation, PaintScreen pointerSource) {
        super(RouteAnimation.contextOf(animation));
        this.host = animation;
        this.pointerSource = pointerSource;
    }

    /**
     * Add a point.
     *
     * @param x     pointer x coordinate
     * @param y     pointer y coordinate
     */
    @Override
    public void addPoint(int x, int y) {
        // Capacity is ensured before the last stored point is read.
        ensureCapacity();
        if (count > 0) {
            // Kept only when x or y moved at least 10. For example, a move from (0,0) to
            // (5,3) is dropped. The first point is always kept.
            if (Math.abs(xs[count - 1] - x) >= 10 ||
                    Math.abs(ys[count - 1] - y) >= 10) {
                // only add point if it is far enough away
                // from last point
                super.addPoint(x, y);
            }
        } else {
            super.addPoint(x, y);
        }
    }
}
