package com.welvitro.mobile.train;

/**
 * The physics world: its bodies, the contact manager with the broad phase, and the time step.
 * It also makes and recycles the contacts, from the pools of its host. Bits of flags: 1 a fixture
 * was added (new pairs are looked for at the next step), 2 a step is running (bodies and fixtures
 * are not created or destroyed then).
 */
public class ContactFactory {
	public int flags = 0;

	public final ContactManager contactManager;

	private final ComponentHost host;
	private final Vec2 gravity = new Vec2();
	private final boolean allowSleep;
	private boolean warmStarting = true;
	private boolean continuousPhysics = true;

	private PhysicsBody bodyList = null;
	private int bodyCount = 0;

	// Island of the step: bodies joined by touching contacts.
	private PhysicsBody[] islandBodies = new PhysicsBody[32];
	private Contact[] islandContacts = new Contact[32];
	private PhysicsBody[] stack = new PhysicsBody[32];
	private final ContactSolver2 contactSolver = new ContactSolver2();
	private final FloatBounds impulses = new FloatBounds();

	public ContactFactory(Vec2 gravity, boolean allowSleep) {
		this.gravity.set(gravity);
		this.allowSleep = allowSleep;
		this.host = new PoolContext(100, 10);
		this.contactManager = new ContactManager(this);
	}

	public ComponentHost getHost() {
		return host;
	}

	public boolean isLocked() {
		return (flags & 2) == 2;
	}

	public void setVisitor(SceneVisitor visitor) {
		contactManager.listener = visitor;
	}

	/**
	 * With warm starting the impulses of the last step are the solver's first guess.
	 */
	public void setWarmStarting(boolean flag) {
		warmStarting = flag;
	}

	/**
	 * Only the discrete step is done here; the flag is kept for callers, and the bricks screen
	 * turns it off.
	 */
	public void setContinuousPhysics(boolean flag) {
		continuousPhysics = flag;
	}

	/**
	 * Makes the contact for two fixtures whose boxes began to overlap, from the pool for their pair
	 * of shapes. A polygon always becomes fixture A of a polygon-circle contact.
	 */
	public Contact create(Sprite fixtureA, Sprite fixtureB) {
		int typeA = fixtureA.getDepth();
		int typeB = fixtureB.getDepth();
		Contact c;
		if (typeA == 1 && typeB == 1) {
			c = (Contact) host.getActionRouterPool().pop();
		} else if (typeA == 0 && typeB == 0) {
			c = (Contact) host.getGameEventBridgePool().pop();
		} else {
			c = (Contact) host.getMoveAnimationPool().pop();
			if (typeA == 0) {
				Sprite swap = fixtureA;
				fixtureA = fixtureB;
				fixtureB = swap;
			}
		}
		c.reset(fixtureA, fixtureB);
		return c;
	}

	/**
	 * Returns the contact to its pool. Bodies that were touching are woken, since their support may
	 * be gone.
	 */
	public void destroy(Contact c) {
		if (c.manifold.pointCount > 0) {
			c.getBodyA().getScene().setAwake(true);
			c.getBodyB().getScene().setAwake(true);
		}
		if (c instanceof ActionRouter) {
			host.getActionRouterPool().push(c);
		} else if (c instanceof GameEventBridge) {
			host.getGameEventBridgePool().push(c);
		} else {
			host.getMoveAnimationPool().push(c);
		}
	}

	/**
	 * Returns null while a step is running.
	 */
	public PhysicsBody createBody(MotionState def) {
		if (isLocked()) {
			return null;
		}
		PhysicsBody b = new PhysicsBody(def, this);

		b.prevBody = null;
		b.nextBody = bodyList;
		if (bodyList != null) {
			bodyList.prevBody = b;
		}
		bodyList = b;
		++bodyCount;
		return b;
	}

	/**
	 * Removes the body with its contacts and fixtures. Ignored while a step is running.
	 */
	public void destroyBody(PhysicsBody b) {
		if (isLocked()) {
			return;
		}

		ContactEdge ce = b.contactList;
		while (ce != null) {
			ContactEdge ce0 = ce;
			ce = ce.next;
			contactManager.destroyContact(ce0.contact);
		}
		b.contactList = null;

		Sprite f = b.fixtureList;
		while (f != null) {
			Sprite f0 = f;
			f = f.parent;
			f0.detach(contactManager.broadPhase);
			f0.destroy();
		}
		b.fixtureList = null;
		b.fixtureCount = 0;

		if (b.prevBody != null) {
			b.prevBody.nextBody = b.nextBody;
		}
		if (b.nextBody != null) {
			b.nextBody.prevBody = b.prevBody;
		}
		if (b == bodyList) {
			bodyList = b.nextBody;
		}
		b.prevBody = null;
		b.nextBody = null;
		--bodyCount;
	}

	public void removeBody(PhysicsBody b) {
		destroyBody(b);
	}

	/**
	 * Clears the forces applied since the last step.
	 */
	public void clearForces() {
		for (PhysicsBody b = bodyList; b != null; b = b.nextBody) {
			b.linearImpulse.reset();
			b.angularImpulse = 0.0f;
		}
	}

	/**
	 * Advances the world by dt seconds: updates the contacts, then moves the awake bodies with
	 * gravity, the applied forces and the contact impulses.
	 */
	public void step(float dt, int velocityIterations, int positionIterations) {
		// Fixtures added since the last step may have new pairs.
		if ((flags & 1) == 1) {
			contactManager.findNewContacts();
			flags &= ~1;
		}

		flags |= 2;

		contactManager.updateContacts();

		if (dt > 0.0f) {
			solve(dt, velocityIterations, positionIterations);
		}

		flags &= ~2;
	}

	/**
	 * Builds the islands, solves each one, then brings the broad phase up to date.
	 */
	private void solve(float dt, int velocityIterations, int positionIterations) {
		// Body bit 1 and contact bit 1 mark what is already in an island.
		for (PhysicsBody b = bodyList; b != null; b = b.nextBody) {
			b.flags &= ~1;
		}
		for (Contact c = contactManager.head; c != null; c = c.next) {
			c.state &= ~1;
		}

		if (stack.length < bodyCount) {
			stack = new PhysicsBody[bodyCount];
			islandBodies = new PhysicsBody[bodyCount];
		}
		if (islandContacts.length < contactManager.contactCount) {
			islandContacts = new Contact[contactManager.contactCount];
		}

		for (PhysicsBody seed = bodyList; seed != null; seed = seed.nextBody) {
			if ((seed.flags & 1) == 1) {
				continue;
			}
			if (!seed.isAwake() || !seed.isActive()) {
				continue;
			}
			// Static bodies do not start an island.
			if (seed.bodyType == 0) {
				continue;
			}

			int bodyTotal = 0;
			int contactTotal = 0;
			int stackCount = 0;
			stack[stackCount++] = seed;
			seed.flags |= 1;

			while (stackCount > 0) {
				PhysicsBody b = stack[--stackCount];
				islandBodies[bodyTotal++] = b;

				b.setAwake(true);

				// Islands do not grow through static bodies.
				if (b.bodyType == 0) {
					continue;
				}

				for (ContactEdge ce = b.contactList; ce != null; ce = ce.next) {
					Contact contact = ce.contact;

					if ((contact.state & 1) == 1) {
						continue;
					}
					if (!contact.isEnabled() || !contact.isTouching()) {
						continue;
					}
					// Sensors report overlap but take no part in the solution.
					if (contact.getBodyA().isVisible() || contact.getBodyB().isVisible()) {
						continue;
					}

					islandContacts[contactTotal++] = contact;
					contact.state |= 1;

					PhysicsBody other = ce.other;
					if ((other.flags & 1) == 1) {
						continue;
					}
					stack[stackCount++] = other;
					other.flags |= 1;
				}
			}

			solveIsland(bodyTotal, contactTotal, dt, velocityIterations, positionIterations);

			// A static body may take part in other islands.
			for (int i = 0; i < bodyTotal; ++i) {
				if (islandBodies[i].bodyType == 0) {
					islandBodies[i].flags &= ~1;
				}
			}
		}

		// Only bodies of an island moved.
		for (PhysicsBody b = bodyList; b != null; b = b.nextBody) {
			if ((b.flags & 1) == 0 || b.bodyType == 0) {
				continue;
			}
			b.synchronizeFixtures();
		}

		contactManager.findNewContacts();
	}

	private void solveIsland(int bodyTotal, int contactTotal, float dt, int velocityIterations, int positionIterations) {
		// Velocities from gravity and the applied forces, with damping. force and torque are the
		// body's linear and angular velocity; linearImpulse and angularImpulse the applied force
		// and torque.
		for (int i = 0; i < bodyTotal; ++i) {
			PhysicsBody b = islandBodies[i];
			if (b.bodyType != 2) {
				continue;
			}
			b.force.coordX += dt * (gravity.coordX + b.invMass * b.linearImpulse.coordX);
			b.force.coordY += dt * (gravity.coordY + b.invMass * b.linearImpulse.coordY);
			b.torque += dt * b.invInertia * b.angularImpulse;

			b.force.scaleInPlace(FastMath.clamp(1.0f - dt * b.linearDamping, 0.0f, 1.0f));
			b.torque *= FastMath.clamp(1.0f - dt * b.angularDamping, 0.0f, 1.0f);
		}

		// Contact impulses.
		contactSolver.initialize(islandContacts, contactTotal, warmStarting ? 1.0f : 0.0f);
		contactSolver.integrateVelocities();
		for (int i = 0; i < velocityIterations; ++i) {
			contactSolver.solveVelocities();
		}
		contactSolver.storeImpulses();

		// Positions.
		for (int i = 0; i < bodyTotal; ++i) {
			PhysicsBody b = islandBodies[i];
			if (b.bodyType == 0) {
				continue;
			}

			// Limit very large velocities.
			float tx = dt * b.force.coordX;
			float ty = dt * b.force.coordY;
			float lengthSquared = tx * tx + ty * ty;
			if (lengthSquared > Config.maxTranslation * Config.maxTranslation) {
				b.force.scaleInPlace(Config.maxTranslation / FastMath.sqrt(lengthSquared));
			}
			float rotation = dt * b.torque;
			if (rotation * rotation > Config.maxRotation * Config.maxRotation) {
				b.torque *= Config.maxRotation / FastMath.abs(rotation);
			}

			b.sweep.startCenter.set(b.sweep.center);
			b.sweep.startAngle = b.sweep.angle;

			b.sweep.center.coordX += dt * b.force.coordX;
			b.sweep.center.coordY += dt * b.force.coordY;
			b.sweep.angle += dt * b.torque;

			b.synchronizeTransform();
		}

		// Push overlapping bodies apart.
		for (int i = 0; i < positionIterations; ++i) {
			if (contactSolver.solvePositions(0.2f)) {
				break;
			}
		}

		// Report the impulses of each contact.
		SceneVisitor listener = contactManager.listener;
		if (listener != null) {
			for (int i = 0; i < contactTotal; ++i) {
				Locomotive vc = contactSolver.constraints[i];
				for (int j = 0; j < vc.slotCount; ++j) {
					impulses.low[j] = vc.slots[j].velocityX;
					impulses.high[j] = vc.slots[j].velocityY;
				}
				listener.handleBounds(islandContacts[i], impulses);
			}
		}

		// Sleep: the whole island sleeps once every body in it has been still long enough.
		if (allowSleep) {
			float minSleepTime = Float.MAX_VALUE;
			float linTolSqr = Config.linearSleepTolerance * Config.linearSleepTolerance;
			float angTolSqr = Config.angularSleepTolerance * Config.angularSleepTolerance;

			for (int i = 0; i < bodyTotal; ++i) {
				PhysicsBody b = islandBodies[i];
				if (b.bodyType == 0) {
					continue;
				}

				if ((b.flags & 4) == 0 || b.torque * b.torque > angTolSqr || Vec2.dot(b.force, b.force) > linTolSqr) {
					b.sleepTimer = 0.0f;
					minSleepTime = 0.0f;
				} else {
					b.sleepTimer += dt;
					minSleepTime = FastMath.min(minSleepTime, b.sleepTimer);
				}
			}

			if (minSleepTime >= Config.timeToSleep) {
				for (int i = 0; i < bodyTotal; ++i) {
					islandBodies[i].setAwake(false);
				}
			}
		}
	}
}
