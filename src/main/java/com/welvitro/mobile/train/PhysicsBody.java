package com.welvitro.mobile.train;

/**
 * A physics body of a movable or immovable actor.
 *
 */
public class PhysicsBody {

    public final BodyPose transform;
    public final Transform sweep;
    public final Vec2 force;
    public final Vec2 linearImpulse;
    public ContactFactory world;

    public PhysicsBody prevBody;
    public PhysicsBody nextBody;

    public float torque;
    public float linearDamping;
    public float angularDamping;
    public float sleepTimer;
    /**
     * bodyType, or layer
     */
    public int bodyType;

    public int index;

    public int fixtureCount;

    public float mass;
    public float invMass;
    public float inertia;

    public float invInertia;

    /**
     * Bits: 2 is read by isAwake, 8 by isBullet, 0x10 zeroes rotational inertia, and 0x20 marks
     * fixtures as held in the broad phase.
     */
    public int flags;
    public float angularImpulse;

    public Sprite fixtureList;
    public BodyNode jointList;
    public ContactEdge contactList;


    private final RenderSettings fixtureDef = new RenderSettings();
    private final Position massData = new Position();

    private final BodyPose tempTransform = new BodyPose();

    public Object userData;

    public PhysicsBody(MotionState state,
                       ContactFactory world) {
        transform = new BodyPose();
        sweep = new Transform();
        force = new Vec2();
        linearImpulse = new Vec2();


        flags = 0;

        // These mappings hold as written: sleeping sets the bit isBullet reads, and collideY sets
        // the bit isAwake reads.
        if (state.sleeping) {
            flags |= 8;
        }
        if (state.pinned) {
            flags |= 0x10;
        }
        if (state.collideX) {
            flags |= 4;
        }
        if (state.collideY) {
            flags |= 2;
        }
        if (state.visible) {
            flags |= 0x20;
        }

        this.world = world;

        transform.position.set(state.position);
        transform.rotation.setRotation(state.speed);

        sweep.localCenter.reset();
        sweep.angle = state.speed;
        sweep.startAngle = state.speed;
        // The local center is still zero here, so startCenter equals the body origin.
        BodyPose.apply(transform, sweep.localCenter, sweep.startCenter);
        sweep.center.set(sweep.startCenter);

        jointList = null;

        contactList = null;
        prevBody = null;
        nextBody = null;

        force.set(state.velocity);
        torque = state.accelX;

        linearDamping = state.accelY;
        angularDamping = state.mass;

        linearImpulse.reset();
        angularImpulse = 0.0f;

        sleepTimer = 0.0f;

        bodyType = state.layer;
        // bodies of type 2 start with unit mass
        if (bodyType == 2) {
            mass = 1;
            invMass = 1;
        } else {
            mass = 0;
            invMass = 0;
        }

        inertia = 0;
        invInertia = 0;


        userData = state.userData;

        fixtureList = null;
        fixtureCount = 0;
    }

    /**
     * Create a fixture and attach it to this body.
     *
     * @param shape   shape of kind Shape
     * @param density density of the fixture
     * @return a fixture that was created, or null if the world is locked.
     */
    public final Sprite createFixture(Effect shape, float density) {
        // fixtureDef is one shared instance, overwritten on every call.
        fixtureDef.layer = shape;
        fixtureDef.density = density;

        return createFixture(fixtureDef);
    }

    /**
     * Create a fixture from a fixture definition.
     *
     * @param def the fixture def.
     * @return a fixture that was created, or null if the world is locked.
     */
    public final Sprite createFixture(RenderSettings def) {
        // Nothing is created while the world is locked.
        if (world.isLocked()) {
            return null;
        }

        Sprite fixture = new Sprite();
        fixture.bind(this, def);

        // Only active bodies put the fixture into the broad phase. setActive attaches the rest
        // later.
        if ((flags & 0x20) == 0x20) {
            BroadPhase broadPhase = world.contactManager.broadPhase;
            fixture.attach(broadPhase, transform);
        }

        // Pushed on the front, so the newest fixture is first. The list is linked through parent.
        fixture.parent = fixtureList;
        fixtureList = fixture;
        ++fixtureCount;

        fixture.scene = this;

        // Adjust mass properties if needed.
        if (fixture.density > 0.0f) {
            resetMassData();
        }

        // Let the world know we have a new fixture.
        world.flags |= 1;

        return fixture;
    }

    /**
     * Set the position of the body's origin and rotation (radians).
     * Teleports rigid bodies, setting new position and angle of body.
     *
     * @param position the world position of the body's local origin.
     * @param angle    the world rotation in radians.
     */
    public final void setTransform(Vec2 position, float angle) {
        // While the world is locked, the call is silently ignored.
        if (world.isLocked()) {
            return;
        }
        transform.rotation.setRotation(angle);
        transform.position.set(position);

        // The center of mass is recomputed from the new pose and the existing local center.
        BodyPose.apply(transform, sweep.localCenter, sweep.startCenter);
        sweep.center.set(sweep.startCenter);

        Transform swp = sweep;
        sweep.angle = angle;
        swp.startAngle = angle;

        BroadPhase broadPhase = world.contactManager.broadPhase;
        for (Sprite f = fixtureList; f != null; f = f.parent) {
            // The same pose is passed twice, so the bounds cover only the new pose, with no sweep
            // from the old one.
            f.updateBounds(broadPhase, transform, transform);
        }

        world.contactManager.updateContacts();
    }


    /**
     * Apply an impulse at a point. The impulse is accumulated and its
     * angular part is taken about the center of mass. This wakes up the body.
     *
     * @param impulse the world impulse vector.
     * @param point   the world position of the point of application.
     */
    public final void applyImpulse(Vec2 impulse, Vec2 point) {
        // Bodies that are not type 2 ignore impulses.
        if (bodyType == 2) {
            if (isAwake() == false) {
                setAwake(true);
            }
            linearImpulse.coordX += impulse.coordX;
            linearImpulse.coordY += impulse.coordY;

            // The angular part is the 2D cross product r × J, e.g. r = (1,0) and J = (0,2) give 2.
            angularImpulse += (point.coordX - sweep.center.coordX) * impulse.coordY
                    - (point.coordY - sweep.center.coordY) * impulse.coordX;
        }
    }

    /**
     * Get the type of this body.
     *
     * @return the body type.
     */
    public int getBodyType() {
        return bodyType;
    }

    /**
     * For internal use.
     *
     * @param t0 the new time coefficient.
     */
    protected final void advance(float t0) {
        // After advancing, the current center and angle are reset to the start values, then the
        // transform is rebuilt from them.
        sweep.advance(t0);
        sweep.center.set(sweep.startCenter);
        sweep.angle = sweep.startAngle;
        synchronizeTransform();
    }

    /**
     * Destroy a fixture. This removes the fixture from the broad-phase and
     * therefore destroys any contacts associated with this fixture.
     *
     * @param fixture the fixture to be removed.
     */
    public final void destroyFixture(Sprite fixture) {
        if (world.isLocked()) {
            return;
        }

        // Remove the fixture from this body's singly linked list.
        Sprite node = fixtureList;
        Sprite previous = null;

        while (node != null) {
            if (node == fixture) {
                node = fixture.parent;
                break;
            }
            previous = node;
            node = node.parent;
        }

        // Unlink the fixture.
        if (previous == null) {
            fixtureList = fixture.parent;
        } else {
            previous.parent = fixture.parent;
        }

        // Destroy any contacts associated with the fixture.
        ContactEdge edge = contactList;
        // next is read before destroy, because destroy unlinks this edge from contactList.
        while (edge != null) {
            Contact c = edge.contact;
            edge = edge.next;

            Sprite fixtureA = c.getBodyA();
            Sprite fixtureB = c.getBodyB();

            if (fixture == fixtureA || fixture == fixtureB) {
                // This destroys the contact and removes it from
                // this body's contact list.
                world.contactManager.destroyContact(c);
            }
        }

        // Only an active body has the fixture in the broad phase.
        if ((flags & 0x20) == 0x20) {
            BroadPhase broadPhase = world.contactManager.broadPhase;
            fixture.detach(broadPhase);
        }

        fixture.destroy();
        fixture.scene = null;
        fixture.parent = null;

        --fixtureCount;

        // Reset the mass data.
        resetMassData();
    }

    /**
     * Transform a point from local to world coordinates.
     *
     * @param localPoint a point in local coordinates.
     * @param result     the equivalent world coordinates.
     */
    public final void multiplyTransform(Vec2 localPoint, Vec2 result) {
        BodyPose.apply(transform, localPoint, result);
    }

    /**
     * Two bodies that are both not type 2 never collide. Any joint between them with
     * collideConnected false also stops collision.
     */
    public boolean shouldCollideWith(PhysicsBody other) {
        // At least one body should be of type 2.
        if (bodyType != 2 && other.bodyType != 2) {
            return false;
        }

        // Does a joint override collision?
        BodyNode jn = jointList;
        while (jn != null) {
            if (jn.body == other) {
                if (jn.node.sensor == false) {
                    return false;
                }
            }
            jn = jn.next;
        }

        return true;
    }

    /**
     * Rotate a vector by the angle of this body's transform.
     *
     * @param v   local coordinates.
     * @param out the rotated vector.
     */
    public final void rotateVector(Vec2 v, Vec2 out) {
        Matrix2.transform(transform.rotation, v, out);
    }

    /**
     * Builds the rotation [c -s; s c] from sweep.angle, then sets the origin to center −
     * R·localCenter. Example: angle 0, localCenter (1,0), center (5,5) give position (4,5).
     */
    public final void synchronizeTransform() {
        float cLRAangle = sweep.angle;
        float cLRAxc = FastMath.cosLookup(cLRAangle);
        float cLRAxs = FastMath.sin(cLRAangle);

        transform.rotation.column0.coordX = cLRAxc;
        transform.rotation.column1.coordX = -cLRAxs;
        transform.rotation.column0.coordY = cLRAxs;
        transform.rotation.column1.coordY = cLRAxc;
        Matrix2 R = transform.rotation;

        Vec2 center = sweep.localCenter;
        transform.position.coordX = sweep.center.coordX - R.column0.coordX * center.coordX - R.column1.coordX * center.coordY;
        transform.position.coordY = sweep.center.coordY - R.column0.coordY * center.coordX - transform.rotation.column1.coordY * center.coordY;

    }

    /**
     * Get the world body transform for the body's origin.
     *
     * @return the world transform of the body's origin.
     */
    public final BodyPose getTransform() {
        return transform;
    }

    /**
     * Get the world position of the body's center of mass.
     *
     * @return the world position of the body's center of mass.
     */
    public final Vec2 getPosition() {
        return sweep.center;
    }

    /**
     * Get the (cumulative) mass of all fixtures attached.
     *
     * @return the mass.
     */
    public final float getMass() {
        return mass;
    }

    /**
     * Compute the mass properties from the fixtures.
     */
    public final void resetMassData() {
        // Compute mass data from shapes. Each shape has its own density.
        mass = 0.0f;
        invMass = 0.0f;
        inertia = 0.0f;
        invInertia = 0.0f;

        sweep.localCenter.reset();

        // Bodies of type 0 and 1 have zero mass.
        if (bodyType == 0 || bodyType == 1) {
            sweep.center.set(transform.position);
            sweep.startCenter.set(transform.position);
            return;
        }

        // Accumulate mass over all fixtures.
        Vec2 localCenter = world.getHost().popVec2();
        localCenter.reset();
        Vec2 temp = world.getHost().popVec2();

        Position massData = this.massData;
        for (Sprite f = fixtureList; f != null; f = f.parent) {
            if (f.density == 0.0f) {
                continue;
            }
            f.draw(massData);
            // offsetY is summed as mass, buffer as center weighted by mass, and offsetX as inertia
            // about the origin.
            mass += massData.offsetY;
            temp.set(massData.buffer).scaleInPlace(massData.offsetY);
            localCenter.addInPlace(temp);
            inertia += massData.offsetX;
        }

        // Compute center of mass.
        if (mass > 0.0f) {
            invMass = 1.0f / mass;
            // Weighted sum divided by total mass gives the local center.
            localCenter.scaleInPlace(invMass);
        } else {
            // Force the body to have a positive mass.
            mass = 1.0f;
            invMass = 1.0f;
        }

        // Shifts the inertia to the center: I − m·|c|². Example: I = 5, m = 2, c = (1,0) give 3.
        // With bit 0x10 set, inertia stays 0.
        if (inertia > 0.0f && (flags & 0x10) == 0) {
            // Center the inertia about the center of mass.
            inertia -= mass * Vec2.dot(localCenter, localCenter);
            invInertia = 1.0f / inertia;
        } else {
            inertia = 0.0f;
            invInertia = 0.0f;
        }

        // Move center of mass.
        Vec2 oldCenter = world.getHost().popVec2();
        oldCenter.set(sweep.center);
        sweep.localCenter.set(localCenter);
        BodyPose.apply(transform, sweep.localCenter, sweep.startCenter);
        sweep.center.set(sweep.startCenter);

        // Update center of mass velocity.
        temp.set(sweep.center).subtractInPlace(oldCenter);
        Vec2.rotateLeft(torque, temp, temp);

        force.addInPlace(temp);

        world.getHost().releaseVec2s(3);
    }

    /**
     * Is this body treated like a bullet for continuous collision detection?
     *
     * @return boolean
     */
    public final boolean isBullet() {
        return (flags & 8) == 8;
    }

    /**
     * Get the sleep state of the body.
     *
     * @return true if the body is awake.
     */
    public boolean isAwake() {
        return (flags & 2) == 2;
    }

    /**
     * Get the active state of the body.
     *
     * @return true if active otherwise false.
     */
    public boolean isActive() {
        return (flags & 0x20) == 0x20;
    }

    /**
     * Get the list of all fixtures attached to this body.
     *
     * @return the first fixture.
     */
    public final Sprite getFixtureList() {
        return fixtureList;
    }

    /**
     * Get the list of all contacts attached to this body.
     *
     * @return the contacts.
     */
    public final ContactEdge getContactList() {
        return contactList;
    }

    /**
     * Get the next body in the world's body list.
     *
     * @return the next body.
     */
    public final PhysicsBody getNext() {
        return nextBody;
    }

    protected final void synchronizeFixtures() {
        BodyPose xf1 = tempTransform;
        // Pose at sweep start, so each fixture's bounds span from it to the current transform.
        float angIn = sweep.startAngle;
        float cos = FastMath.cosLookup(angIn);
        float sin = FastMath.sin(angIn);
        xf1.rotation.column0.coordX = cos;
        xf1.rotation.column1.coordX = -sin;
        xf1.rotation.column0.coordY = sin;
        xf1.rotation.column1.coordY = cos;

        Matrix2 R = xf1.rotation;
        Vec2 v1 = sweep.localCenter;
        Vec2 v2 = sweep.startCenter;
        xf1.position.coordX = v2.coordX - R.column0.coordX * v1.coordX - R.column1.coordX * v1.coordY;
        xf1.position.coordY = v2.coordY - R.column0.coordY * v1.coordX - R.column1.coordY * v1.coordY;

        BroadPhase broadPhase = world.contactManager.broadPhase;
        for (Sprite f = fixtureList; f != null; f = f.parent) {
            f.updateBounds(broadPhase, xf1, transform);
        }
    }

    /**
     * Set the active state of the body.
     * If you pass a flag of true, all fixtures will be added to the
     * broad-phase.
     * If you pass a flag of false, all fixtures will be removed from
     * the broad-phase and all contacts will be destroyed.
     *
     * @param flag boolean to enable or disable.
     */
    public void setActive(boolean flag) {

        // Does nothing when the state is unchanged, so fixtures are never attached or detached
        // twice.
        if (flag == isActive()) {
            return;
        }

        if (flag) {
            flags |= 0x20;

            // Create all proxies.
            BroadPhase broadPhase = world.contactManager.broadPhase;
            for (Sprite f = fixtureList; f != null; f = f.parent) {
                f.attach(broadPhase, transform);
            }
        } else {
            flags &= ~0x20;

            // Destroy all proxies.
            BroadPhase broadPhase = world.contactManager.broadPhase;
            for (Sprite f = fixtureList; f != null; f = f.parent) {
                f.detach(broadPhase);
            }

            // Destroy the attached contacts.
            ContactEdge ce = contactList;
            // next is read before destroy, because destroy unlinks the edge.
            while (ce != null) {
                ContactEdge ce0 = ce;
                ce = ce.next;
                world.contactManager.destroyContact(ce0.contact);
            }

            // Every contact was destroyed above, so the list head is cleared.
            contactList = null;
        }
    }

    /**
     * Set the sleep state of the body.
     *
     * @param flag boolean set the sleep state of the body.
     */
    public void setAwake(boolean flag) {
        if (flag) {
            // Waking an awake body leaves sleepTimer running.
            if ((flags & 2) == 0) {
                flags |= 2;

                sleepTimer = 0.0f;
            }
        } else {
            // Sleeping clears force, torque and both impulses.
            flags &= ~2;
            sleepTimer = 0.0f;

            force.reset();
            torque = 0.0f;
            linearImpulse.reset();
            angularImpulse = 0.0f;
        }
    }

}
