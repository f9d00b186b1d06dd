/*
 * Plain holder of physics data for one contact: forces, delta, impulses, velocities, sleep timing
 * and flags, tied to the GameCanvas2 owner.
 */
package com.welvitro.mobile.train;

class ContactState {
    public int status;
    public Point forces;
    public Point delta;
    public Point impulses;
    public long sleepTime;
    public Point velocities;
    public boolean awake;
    public boolean canSleep;
    public long lastUpdate;
    private final GameCanvas2 owner;

    ContactState(GameCanvas2 owner) {
        this.owner = owner;
        forces = new Point();
        delta = new Point();
        impulses = new Point();
        sleepTime = 0;
        velocities = new Point();

        // A new state starts not awake and unable to sleep, with zero times, and status keeps its
        // default 0.
        awake = false;
        canSleep = false;
        lastUpdate = 0;
    }
}
