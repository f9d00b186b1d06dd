/*
 * Keeps a body's state copied from render settings and its bounds registered with a broad phase.
 * bind fills the fields and must run before draw, attach, updateBounds or getDepth, which all use
 * model. attach computes bounds from the model at one pose and creates a proxy; updateBounds
 * merges the bounds at two poses and moves that proxy; detach destroys it. handle is non-null only
 * between attach and detach, and updateBounds does nothing outside that span.
 */
package com.welvitro.mobile.train;

public class Sprite {
	public final AABB bounds = new AABB();
	private final AABB scratchA = new AABB();
	private final AABB scratchB = new AABB();
	public float x;
	public float y;
	public float density;
	public Object tag = null;
	public PhysicsBody scene = null;
	public Sprite parent = null;
	public BaseWidget handle = null;
	public Effect model = null;
	public boolean visible;
	public final Triple transform = new Triple();

	public Sprite() {
	}

	public void draw(Position out) {
		model.apply(out, density);
	}
	
	public void bind(PhysicsBody scene, RenderSettings settings) {
		this.tag = settings.userData;
		this.x = settings.smoothing;
		this.y = settings.offset;
		this.scene = scene;
		this.parent = null;
		this.transform.copyFrom(settings.pixelFormat);
		this.visible = settings.dirty;
		this.model = settings.layer.copy();
		this.density = settings.density;
	}
	
	public void detach(BroadPhase broadPhase) {
		if (handle != null) {
			broadPhase.destroyProxy(handle);
			this.handle = null;
		}
	}
	
	public void attach(BroadPhase broadPhase, BodyPose transform) {
		model.apply(bounds, transform);
		handle = broadPhase.createProxy(bounds, this);
	}

	protected void updateBounds(BroadPhase broadPhase, BodyPose transform0, BodyPose transform1) {
		if (handle != null) {
			model.apply(scratchA, transform0);
			model.apply(scratchB, transform1);
			// bounds becomes the union of the boxes at both poses, e.g. min x 2 and 5 give 2, max
			// x 4 and 9 give 9.
			bounds.min.coordX = scratchA.min.coordX < scratchB.min.coordX ? scratchA.min.coordX : scratchB.min.coordX;
			bounds.min.coordY = scratchA.min.coordY < scratchB.min.coordY ? scratchA.min.coordY : scratchB.min.coordY;
			bounds.max.coordX = scratchA.max.coordX > scratchB.max.coordX ? scratchA.max.coordX : scratchB.max.coordX;
			bounds.max.coordY = scratchA.max.coordY > scratchB.max.coordY ? scratchA.max.coordY : scratchB.max.coordY;
			// scratchA.min is reused to hold the displacement; its value is already merged into
			// bounds and is recomputed on the next call.
			Vec2 displacement = scratchA.min;
			displacement.coordX = transform1.position.coordX - transform0.position.coordX;
			displacement.coordY = transform1.position.coordY - transform0.position.coordY;
			broadPhase.moveProxy(handle, bounds, displacement);
		}

	}

	public int getDepth() {
		return model.getId();
	}

	public Effect getModel() {
		return model;
	}

	public boolean isVisible() {
		return visible;
	}

	public Triple getTransform() {
		return transform;
	}

	public PhysicsBody getScene() {
		return scene;
	}

	public Sprite getParent() {
		return parent;
	}

	public Object getTag() {
		return tag;
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}

	public void destroy() {
		this.model = null;
	}

}
