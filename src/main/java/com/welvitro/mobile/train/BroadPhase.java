package com.welvitro.mobile.train;

/**
 * Proxies live in a DynamicTree. Moved proxies are buffered, and updatePairs queries the tree once
 * per buffered proxy, reporting each overlapping pair once.
 */
public class BroadPhase implements ItemFilter {
    private int proxyCount;

    private int moveCapacity;
    private int pairCount;
    private CellOrder[] pairs;
    private int pairCapacity;
    private int moveCount;
    private BaseWidget[] moveBuffer;
    private final DynamicTree tree;
    private BaseWidget queryProxy;

    public BroadPhase() {
        this.proxyCount = 0;
        // moveCapacity is the length of pairs and pairCapacity the length of moveBuffer. Both
        // start at 16 and double when full.
        this.moveCapacity = 16;
        this.pairCount = 0;
        this.pairs = new CellOrder[this.moveCapacity];
        for (int i = 0; i < this.moveCapacity; ++i) {
            this.pairs[i] = new CellOrder();
        }

        this.pairCapacity = 16;
        this.moveCount = 0;
        this.moveBuffer = new BaseWidget[this.pairCapacity];

        this.tree = new DynamicTree();
        this.queryProxy = null;
    }

    // Creates a proxy with an initial AABB. Pairs are not reported until
    // UpdatePairs is called.
    public final BaseWidget createProxy(AABB aabb, Object data) {
        // A new proxy is buffered so its pairs are reported on the next updatePairs.
        BaseWidget proxy = this.tree.createProxy(aabb, data);
        this.proxyCount++;
        bufferMove(proxy);
        return proxy;
    }

    // Destroy a proxy. It is up to the client to remove any pairs.
    public final void destroyProxy(BaseWidget proxy) {
        // The slot is nulled rather than removed so moveCount stays valid. updatePairs skips null
        // slots.
        unbufferMove(proxy);
        this.proxyCount--;
        this.tree.destroyProxy(proxy);
    }

    public final void moveProxy(BaseWidget proxy, AABB aabb, Vec2 displacement) {
        // A proxy is buffered only when the tree's moveProxy returns true.
        boolean buffer = this.tree.moveProxy(proxy, aabb, displacement);
        if (buffer) {
            bufferMove(proxy);
        }
    }

    // Call MoveProxy as many times as you like, then when you are done
    // call UpdatePairs to finalized the proxy pairs (for your time step).
    public final void updatePairs(Callback callback) {
        this.pairCount = 0;

        // Perform tree queries for all moving queryProxys.

        for (int i = 0; i < this.moveCount; ++i) {
            // accept() reads queryProxy during the query, so it must be set first.
            this.queryProxy = this.moveBuffer[i];
            if (this.queryProxy == null)
                continue;

            this.tree.query(this, this.queryProxy.bounds);
        }

        // Reset move buffer
        this.moveCount = 0;

        // Sort the pair buffer to expose duplicates.
        ArraySorter.sort(this.pairs, 0, this.pairCount);

        // Send the pairs back to the client.
        int i = 0;
        while (i < this.pairCount) {
            CellOrder primaryPair = this.pairs[i];
            callback.handle(this.tree.getUserData(primaryPair.row), this.tree.getUserData(primaryPair.col));
            ++i;
            // Skip any duplicate pairs.
            while (i < this.pairCount) {
                CellOrder pair = this.pairs[i];
                if (!(pair.row != primaryPair.row || pair.col != primaryPair.col)) {
                    ++i;
                } else {
                    break;
                }
            }
        }
    }

    // This is called from the tree query when we are gathering pairs.
    @Override
    public final boolean accept(BaseWidget otherProxy) {
        // A proxy does not pair with itself.
        if (otherProxy != this.queryProxy) {
            // Make sure we have space.
            if (this.pairCount == this.moveCapacity) {
                // The existing CellOrder objects are carried over and the new slots filled, so
                // entries are reused across calls.
                CellOrder[] oldBuffer = this.pairs;
                this.moveCapacity *= 2;
                this.pairs = new CellOrder[this.moveCapacity];
                for (int i = 0; i < oldBuffer.length; ++i) {
                    this.pairs[i] = oldBuffer[i];
                }
                for (int i = oldBuffer.length; i < this.moveCapacity; ++i) {
                    this.pairs[i] = new CellOrder();
                }
            }
            if (otherProxy.x < this.queryProxy.x) {
                this.pairs[this.pairCount].row = otherProxy.x;
                this.pairs[this.pairCount].col = this.queryProxy.x;
            } else {
                this.pairs[this.pairCount].row = this.queryProxy.x;
                this.pairs[this.pairCount].col = otherProxy.x;
            }
            ++this.pairCount;
        }
        // Returning true continues the tree query.
        return true;
    }

    public boolean testOverlap(BaseWidget sbA, BaseWidget sbB) {
        AABB aabb1 = sbA.bounds;
        AABB aabb2 = sbB.bounds;

        // Boxes whose edges only touch (difference zero) count as overlapping.
        if (aabb2.min.coordX - aabb1.max.coordX > 0.0f || aabb2.min.coordY - aabb1.max.coordY > 0.0f)
            return false;

        if (aabb1.min.coordX - aabb2.max.coordX > 0.0f || aabb1.min.coordY - aabb2.max.coordY > 0.0f)
            return false;

        return true;
    }

    protected final void bufferMove(BaseWidget proxy) {
        if (this.moveCount == this.pairCapacity) {
            BaseWidget[] oldBuffer = this.moveBuffer;
            this.pairCapacity *= 2;
            this.moveBuffer = new BaseWidget[this.pairCapacity];
            for (int i = 0; i < oldBuffer.length; ++i) {
                this.moveBuffer[i] = oldBuffer[i];
            }
        }

        this.moveBuffer[this.moveCount] = proxy;
        ++this.moveCount;
    }

    protected final void unbufferMove(BaseWidget proxy) {
        for (int i = 0; i < this.moveCount; ++i) {
            if (this.moveBuffer[i] == proxy) {
                this.moveBuffer[i] = null;
            }
        }
    }

}
