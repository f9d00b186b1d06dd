/*
 * A background thread drives the game. On each pass it plays the next queued item on valueHolder,
 * takes the TFile lock, runs queued edit actions and countdown events, and steps the physics world
 * at a fixed interval. It then hands step and repaint work to the display thread, queues actions
 * for spent or timed-out tiles, and in mode 2 checks every 500 ms whether the level is solved.
 * canvas.pendingEvents is shared with other threads and serves as the lock for both the action
 * queue and the world step. Because unlocking happens in finally, an exception is logged and the
 * loop carries on.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class FrameLoop2 extends Thread {
    private final BricksScreen canvas;
    private long frameDelayMs;
    private long frameIntervalMs;
    private long pendingTime;
    private long lastFrameTime;
    private long lastCheckTime;

    FrameLoop2(BricksScreen canvas) {
        this.canvas = canvas;
        // Both intervals are 1000 divided by defaultSize2 cast to int, so 60 gives 16 ms;
        // defaultSize2 must be at least 1, or the division throws ArithmeticException.
        this.frameDelayMs = 1000 / (int) this.canvas.defaultSize2;
        this.frameIntervalMs = 1000 / (int) this.canvas.defaultSize2;
        this.pendingTime = 0L;
        this.lastFrameTime = 0L;
        this.lastCheckTime = 0L;
    }

    // Accessor for the canvas, used by tasks created from this loop.
    static BricksScreen getCanvas(FrameLoop2 loop) {
        return loop.canvas;
    }

    public void queueExpiredEvents() {
        for (int i = 0; i < canvas.bodies.size(); ++i) {
            PhysicsBody body = (PhysicsBody) canvas.bodies.elementAt(i);
            Sprite sprite = body.getFixtureList();
            if (sprite != null) {
                Tile tile = (Tile) sprite.getTag();
                if (tile != null) {
                    tile.update();
                }
                // A tile whose maxValue has reached zero or below gets an action 1 queued; if it
                // also timed out below, the same body is queued twice in one pass.
                if (tile != null && tile.maxValue <= 0) {
                    EditAction action = new EditAction(canvas);
                    action.action = 1;
                    action.target = body;
                    synchronized (canvas.pendingEvents) {
                        canvas.pendingEvents.addElement(action);
                    }
                }
                // speed counts seconds: with a stamp of 10000 ms and a speed of 3, the branch
                // fires once the clock passes 13000 ms, and clearing selected keeps it from firing
                // again.
                if (tile != null && tile.selected && tile.stamp + tile.speed * 1000 < TFile.nanoTimeMs()) {
                    canvas.attractBodies(body, 1200.0F);
                    tile.selected = false;
                    EditAction action = new EditAction(canvas);
                    action.action = 1;
                    action.target = body;
                    synchronized (canvas.pendingEvents) {
                        canvas.pendingEvents.addElement(action);
                    }
                }
            }
        }
    }

    public boolean runPendingActions() {
        Object[] actions;
        // The queue is copied and cleared under the lock so actions run without holding it;
        // anything they queue waits for the next pass.
        synchronized (canvas.pendingEvents) {
            actions = new Object[canvas.pendingEvents.size()];
            canvas.pendingEvents.copyInto(actions);
            canvas.pendingEvents.removeAllElements();
        }
        for (int i = 0; i < actions.length; ++i) {
            ((EditAction) actions[i]).execute();
        }
        // The result stays true unless an index-0 countdown event was drained; a countdown
        // starting at 5 rebuilds bounds and background once, then re-queues 4, 3, 2, 1, 0, so it
        // blocks repaint for six passes.
        boolean eventsDone = true;
        if (canvas.eventQueue.size() > 0) {
            IndexedValue[] events = canvas.drainEvents();
            for (int i = 0; i < events.length; i++) {
                if (events[i].index == 0) {
                    Integer countdown = (Integer)events[i].value;
                    if (countdown.intValue() == 5) {
                        canvas.buildWorldBounds(events[i].target.posX, events[i].target.posY);
                        canvas.renderBackground();
                    }
                    if (countdown.intValue() > 0) {
                        Integer next = new Integer(countdown.intValue() - 1);
                        canvas.addEvent(new IndexedValue(0, next, events[i].target));
                    }
                    eventsDone = false;
                }
            }
        }
        return eventsDone;
    }

    @Override
    public void run() {
        while (canvas.running) {
            try {
                canvas.valueHolder.playNext();
                TFile.lock();
                boolean eventsDone = runPendingActions();
                // The world advances only once frameIntervalMs has passed since the last step,
                // each step covering 1/defaultSize2 seconds.
                if (TFile.nanoTimeMs() - lastFrameTime >= frameIntervalMs) {
                    lastFrameTime = TFile.nanoTimeMs();
                    canvas.stepAction.start();
                    synchronized (canvas.pendingEvents) {
                        canvas.world.step(1.0F / canvas.defaultSize2, 8, 5);
                        canvas.world.clearForces();
                    }
                    GameCanvas2.display.callSerially(canvas.stepAction);
                    canvas.hud.checkTimeout();
                    // Repainting is skipped while a countdown is running.
                    if (eventsDone) {
                        canvas.repaintAction.start();
                        canvas.repaint();
                        GameCanvas2.display.callSerially(canvas.repaintAction);
                    }
                }
                queueExpiredEvents();
                if (TFile.nanoTimeMs() - lastCheckTime >= 500L && canvas.gameMode == 2) {
                    lastCheckTime = TFile.nanoTimeMs();
                    // reloading keeps the level from being saved and advanced twice before
                    // LoadingTask runs. The saved value is "ok," plus the milliseconds since
                    // lastLoadTime.
                    if (canvas.matchesTarget() && !canvas.reloading) {
                        canvas.reloading = true;
                        GameSettings2.instance.setValue("VAR_BRICKS2_V1_" + canvas.levelIndex, "ok," + (System.currentTimeMillis() - canvas.lastLoadTime));
                        ++canvas.levelIndex;
                        GameSettings2.instance.setValue(GameSettings2.bricks2LevelKey, new Integer(canvas.levelIndex));
                        PaintScreen.postCommand(new LoadingTask(this));
                    }
                }
            } catch (Exception e) {
                canvas.logLine("NST " + e);
                e.printStackTrace();
            } finally {
                TFile.unlock();
            }
        }
        // valueHolder is stopped only after running turns false.
        canvas.valueHolder.stop();
    }

}
