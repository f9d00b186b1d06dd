/*
 * Turns collision manifolds into contact constraints and resolves them with accumulated impulses.
 * initialize fills one pooled constraint per contact, using the manifold and the world normal and
 * points that pairSolver computes. integrateVelocities applies the impulses carried over from the
 * previous step, solveVelocities refines them, storeImpulses writes them back into the manifold
 * points, and solvePositions moves body poses apart. The body fields named force and torque are
 * used as linear and angular velocity throughout. Every method after initialize reads the first
 * contactCount constraints that initialize last filled.
 */
package com.welvitro.mobile.train;

// Sequential-impulse solver for the contact constraints of one physics step.
public class ContactSolver2{
	/**
	 * Computes the world normal (axis) and world contact points for one manifold at a time. Its
	 * results are read right after each solveSeparation call, so one instance serves every
	 * contact.
	 */
	private final ContactSolver pairSolver=new ContactSolver();
	/**
	 * Scratch vectors reused so that solving allocates nothing; none of them carries a value from
	 * one constraint to the next.
	 */
	private final Vec2 tangentScratch=new Vec2(),relVelScratch=new Vec2(),rotScratch=new Vec2(),
	anchorScratch=new Vec2(),tmpRelVel=new Vec2(),impulseScratch=new Vec2(),deltaVec=new Vec2(),
	relVelA=new Vec2(),relVelB=new Vec2(),solveVec=new Vec2(),blockScratch=new Vec2(),
	scaledA=new Vec2(),scaledB=new Vec2();
	/**
	 * Recomputes the normal, world point and separation of one constraint point from the current
	 * body poses, for solvePositions.
	 */
	private final ContactSolver3 setup=new ContactSolver3();
	private final Vec2 scratchA=new Vec2(),scratchB=new Vec2();

	/**
	 * Number of leading entries in constraints that are live for this step; entries past it keep
	 * stale data from earlier steps.
	 */
	public int contactCount;
	/**
	 * Pool of reusable constraints, preallocated so that steps with up to 256 contacts create no
	 * new objects.
	 */
	public Locomotive[] constraints=new Locomotive[256];

	public ContactSolver2(){
		for(int ii=0; ii<constraints.length; ii++){
			constraints[ii]=new Locomotive();
		}
	}

	/**
	 * h scales the impulses stored in the manifold points before they are reused here as
	 * warm-start values.
	 */
	public final void initialize(Contact[] contacts, int count, float h){
		int ii, jj;
		float m_a, m_b, i_a, i_b, friction, restitution;

		Sprite bA, bB;
		Effect sA, sB;
		PhysicsBody tA, tB;
		Manifold man;

		Locomotive vc;
		Pose vp;
		TouchState vcp;

		Vec2 vA, vB;
		Vec2 p1, vt;

		this.contactCount=count;

		// grow the constraint pool when more contacts arrive
		if(this.constraints.length<this.contactCount){
			Locomotive[] oldBuffer=this.constraints;
			// The pool at least doubles: a 256 pool receiving 300 contacts becomes 512, and
			// receiving 600 it becomes 600. Old entries are kept, and only the new slots get fresh
			// instances.
			this.constraints=new Locomotive[FastMath.max(oldBuffer.length*2,
			this.contactCount)];
			System.arraycopy(oldBuffer,0,this.constraints,0,oldBuffer.length);
			for(jj=oldBuffer.length; jj<this.constraints.length; jj++){
				this.constraints[jj]=new Locomotive();
			}
		}

		for(ii=0; ii<contactCount; ++ii){
			Contact contact=contacts[ii];

			bA=contact.bodyA;
			bB=contact.bodyB;

			sA=bA.getModel();
			sB=bB.getModel();

			m_a=sA.weight;
			m_b=sB.weight;

			tA=bA.getScene();
			tB=bB.getScene();

			man=contact.getManifold();
			friction=Config.mixFriction(bA.getX(),bB.getX());
			restitution=Config.mixRestitution(bA.getY(),bB.getY());

			// Body A's and B's force and torque are read as linear and angular velocity for the
			// restitution check below.
			Vec2 tForA=tA.force, tForB=tB.force;
			float tTorA=tA.torque, tTorB=tB.torque;

			// Fills pairSolver.axis and pairSolver.points in world space; everything read from
			// pairSolver below depends on this call.
			pairSolver.solveSeparation(man,tA.transform,m_a,tB.transform,m_b);

			vc=constraints[ii];
			vc.target=tA;
			vc.source=tB;
			vc.route=man;

			vc.direction.coordX=pairSolver.axis.coordX;
			vc.direction.coordY=pairSolver.axis.coordY;

			vc.slotCount=man.pointCount;

			vc.acceleration=friction;
			vc.brake=restitution;

			vc.stopPoint.coordX=man.localNormal.coordX;
			vc.stopPoint.coordY=man.localNormal.coordY;

			vc.position.coordX=man.localPoint.coordX;
			vc.position.coordY=man.localPoint.coordY;

			vc.speed=m_a+m_b;
			vc.index=man.type;

			for(jj=0; jj<vc.slotCount; ++jj){
				vp=man.points[jj];
				vcp=vc.slots[jj];

				// The carried-over normal and tangent impulses are scaled by h so they stay
				// proportional when the step length changes; integrateVelocities applies them.
				vcp.velocityX=vp.speed*h;
				vcp.velocityY=vp.angle*h;

				vcp.pointerStart.coordX=vp.position.coordX;
				vcp.pointerStart.coordY=vp.position.coordY;

				// Contact offsets from each body's center: pointerCurrent is measured from A,
				// pointerEnd from B.
				vcp.pointerCurrent.coordX=pairSolver.points[jj].coordX
				-tA.sweep.center.coordX;
				vcp.pointerCurrent.coordY=pairSolver.points[jj].coordY
				-tA.sweep.center.coordY;
				vcp.pointerEnd.coordX=pairSolver.points[jj].coordX
				-tB.sweep.center.coordX;
				vcp.pointerEnd.coordY=pairSolver.points[jj].coordY
				-tB.sweep.center.coordY;

				vA=vcp.pointerCurrent;
				vB=vcp.pointerEnd;
				p1=vc.direction;
				// rnA and rnB are 2D cross products r × n, and scale becomes the effective mass
				// along the normal: one over the sum of both inverse masses plus each inverse
				// inertia times its squared cross product. With inverse masses 1 and 1 and zero
				// inverse inertia, scale is 0.5.
				float rnA=vA.coordX*p1.coordY-vA.coordY*p1.coordX;
				float rnB=vB.coordX*p1.coordY-vB.coordY*p1.coordX;
				float invMassSum=tA.invMass+tB.invMass;
				vcp.scale=1.0f/(rnA*rnA*tA.invInertia+invMassSum
				+rnB*rnB*tB.invInertia);

				vt=tangentScratch;
				// The tangent is the normal turned a quarter turn clockwise, (ny, −nx); offsetX
				// stores the effective mass along it for friction.
				vt.coordX=1.0f*p1.coordY;
				vt.coordY=-1.0f*p1.coordX;

				float rtA=vA.coordX*vt.coordY-vA.coordY*vt.coordX;
				float rtB=vB.coordX*vt.coordY-vB.coordY*vt.coordX;
				invMassSum=tA.invMass+tB.invMass;
				vcp.offsetX=1.0f/(rtA*rtA*tA.invInertia+invMassSum
				+rtB*rtB*tB.invInertia);
				// offsetY is the restitution velocity bias; it stays zero unless the contact
				// approaches faster than Config.velocityThreshold.
				vcp.offsetY=0.0f;

				Vec2 relVel=relVelScratch;
				// relVel = vB + wB × rB − vA − wA × rA, where w × r in 2D is (−w·ry, w·rx).
				rotScratch.coordX=-tTorA*vcp.pointerCurrent.coordY;
				rotScratch.coordY=vcp.pointerCurrent.coordX*tTorA;
				relVel.coordX=-tTorB*vcp.pointerEnd.coordY+tForB.coordX
				-tForA.coordX-rotScratch.coordX;
				relVel.coordY=vcp.pointerEnd.coordX*tTorB+tForB.coordY
				-tForA.coordY-rotScratch.coordY;

				Vec2 p2=vc.direction;
				float vRel=p2.coordX*relVel.coordX;
				vRel=p2.coordY*relVel.coordY+vRel;

				// With restitution 0.5 and a normal approach velocity of −4, the bias is 2, so
				// solveVelocities aims for a separating normal velocity of 2.
				if(vRel<-Config.velocityThreshold){
					vcp.offsetY=vRel*-restitution;
				}
			}

			if(vc.slotCount==2){
				TouchState cp1=vc.slots[0];
				TouchState cp2=vc.slots[1];

				m_a=tA.invMass;
				i_a=tA.invInertia;
				m_b=tB.invMass;
				i_b=tB.invInertia;
				p1=vc.direction;

				float rn1A=Vec2.cross(cp1.pointerCurrent,p1);
				float rn1B=Vec2.cross(cp1.pointerEnd,p1);
				float rn2A=Vec2.cross(cp2.pointerCurrent,p1);
				float rn2B=Vec2.cross(cp2.pointerEnd,p1);

				// K is the 2×2 effective-mass matrix that couples the two normal impulses: its
				// diagonal is built like scale, and k12 mixes the lever arms of both points.
				float k11=m_a+m_b+i_a*rn1A*rn1A+i_b*rn1B*rn1B;
				float k22=m_a+m_b+i_a*rn2A*rn2A+i_b*rn2B*rn2B;
				float k12=rn1B*i_b*rn2B+(m_a+m_b+i_a*rn1A*rn2A);

				// use the block solver only while the matrix is well conditioned
				if(k11*k11<100.0f*(k11*k22-k12*k12)){
					// buffer keeps K and history keeps its inverse; solveVelocities uses both.
					vc.buffer.column0.coordX=k11;
					vc.buffer.column0.coordY=k12;
					vc.buffer.column1.coordX=k12;
					vc.buffer.column1.coordY=k22;
					vc.history.column0.coordX=vc.buffer.column0.coordX;
					vc.history.column0.coordY=vc.buffer.column0.coordY;
					vc.history.column1.coordX=vc.buffer.column1.coordX;
					vc.history.column1.coordY=vc.buffer.column1.coordY;
					vc.history.invert();
				} else{
					// The rows are nearly parallel (k11=2, k22=2, k12=2 gives determinant 0 and
					// fails the test, while k12=1 gives 4 < 300 and passes). Only the first point
					// is solved, and storeImpulses leaves the second manifold point untouched.
					vc.slotCount=1;
				}
			}
		}
	}

	/**
	 * Runs one pass of position correction and returns whether the deepest separation found is no
	 * worse than −1.5 × Config.linearSlop. Here h is the fraction of the error corrected per pass.
	 * With no constraints g_min stays 0, so the result is true.
	 */
	public final boolean solvePositions(float h){
		int ii, jj;
		float m_a, m_b, i_a, i_b, g_min=0.0f;

		Locomotive vc;
		PhysicsBody tA, tB;

		Vec2 vA, vB;

		for(ii=0; ii<contactCount; ++ii){
			vc=constraints[ii];

			tA=vc.target;
			tB=vc.source;

			// Each body's inverse mass and inverse inertia are multiplied by its mass field before
			// use in this pass.
			m_a=tA.mass*tA.invMass;
			i_a=tA.mass*tA.invInertia;
			m_b=tB.mass*tB.invMass;
			i_b=tB.mass*tB.invInertia;

			for(jj=0; jj<vc.slotCount; ++jj){
				ContactSolver3 contact=this.setup;
				// Normal, world point (placed in the tangent field) and separation are recomputed
				// from the current poses, which earlier points of this loop may already have
				// moved.
				contact.computeContact(vc,jj);

				Vec2 p1=contact.normal;
				Vec2 point=contact.tangent;
				float g=contact.gap;

				scratchA.set(point).subtractInPlace(tA.sweep.center);
				scratchB.set(point).subtractInPlace(tB.sweep.center);
				vA=scratchA;
				vB=scratchB;

				g_min=FastMath.min(g_min,g);

				// With linearSlop 0.005, gap −0.02 and h 0.2, the result is (−0.015)·0.2 = −0.003.
				// Positive values are cut to 0, so separated points are left alone, and deep ones
				// are limited to −maxLinearCorrection.
				float correction=FastMath.clamp((Config.linearSlop+g)*h,
				-Config.maxLinearCorrection,0.0f);
				float rnA=Vec2.cross(vA,p1);
				float rnB=Vec2.cross(vB,p1);
				float k=rnA*(i_a*rnA)+(m_a+m_b)+rnB*(i_b*rnB);

				float impulse;
				// A zero or negative effective mass gives no impulse instead of a division by
				// zero.
				if(k>0.0f){
					impulse=-correction/k;
				} else{
					impulse=0.0f;
				}

				float px=p1.coordX*impulse;
				float py=impulse*p1.coordY;
				anchorScratch.setXY(px,py);

				tA.sweep.center.coordX-=px*m_a;
				tA.sweep.center.coordY-=py*m_a;
				tA.sweep.angle-=Vec2.cross(vA,anchorScratch)*i_a;
				// Transforms are synchronized after every point so that the next computeContact
				// sees the moved bodies.
				tA.synchronizeTransform();

				tB.sweep.center.coordX=px*m_b+tB.sweep.center.coordX;
				tB.sweep.center.coordY=py*m_b+tB.sweep.center.coordY;
				tB.sweep.angle+=Vec2.cross(vB,anchorScratch)*i_b;
				tB.synchronizeTransform();
			}
		}

		return g_min>=-1.5f*Config.linearSlop;
	}

	/**
	 * Applies the carried-over impulses to the body velocities so that solveVelocities starts near
	 * the previous solution. It reads the slots filled by initialize, so calling it twice in a
	 * step applies them twice.
	 */
	public void integrateVelocities(){
		int ii, jj;
		float m_a, m_b, i_a, i_b;

		Locomotive vc;

		PhysicsBody tA;
		PhysicsBody tB;

		TouchState vcp;

		Vec2 vA, p1;

		Vec2 vt;

		for(ii=0; ii<contactCount; ++ii){
			vc=constraints[ii];

			tA=vc.target;
			tB=vc.source;

			m_a=tA.invMass;
			i_a=tA.invInertia;
			m_b=tB.invMass;
			i_b=tB.invInertia;

			p1=vc.direction;

			vt=tangentScratch;
			// vt receives the tangent that Vec2.rotateRight derives from the normal.
			Vec2.rotateRight(p1,1.0f,vt);

			for(jj=0; jj<vc.slotCount; ++jj){
				vcp=vc.slots[jj];
				vA=vcp.pointerCurrent;

				// P = normal impulse · n + tangent impulse · t. Body A receives −P and body B
				// receives +P, each scaled by its inverse mass, with the angular change taken from
				// r × P.
				float px=vcp.velocityX*p1.coordX+vcp.velocityY*vt.coordX;
				float py=vcp.velocityX*p1.coordY+vcp.velocityY*vt.coordY;

				tA.torque=tA.torque-i_a*(vA.coordX*py-vA.coordY*px);
				tA.force.coordX=tA.force.coordX-m_a*px;
				tA.force.coordY=tA.force.coordY-m_a*py;

				tB.torque=tB.torque+i_b*(vcp.pointerEnd.coordX*py
				-vcp.pointerEnd.coordY*px);
				tB.force.coordX=tB.force.coordX+m_b*px;
				tB.force.coordY=tB.force.coordY+m_b*py;
			}
		}
	}

	/**
	 * One sequential-impulse iteration: for each constraint, friction is solved first and then the
	 * normal impulse, and every applied impulse changes the velocities seen by the next point and
	 * the next constraint. Linear velocities change in place in the bodies' force vectors. Angular
	 * values are kept in locals and written back at the end of each constraint.
	 */
	public final void solveVelocities(){
		int ii, jj;
		float m_a, m_b, i_a, i_b, wA, wB, friction;

		Locomotive vc;

		PhysicsBody tA, tB;

		TouchState vcp;

		Vec2 velA, velB, rA;

		for(ii=0; ii<contactCount; ++ii){
			vc=constraints[ii];

			tA=vc.target;
			tB=vc.source;

			wA=tA.torque;
			wB=tB.torque;

			velA=tA.force;
			velB=tB.force;

			m_a=tA.invMass;
			i_a=tA.invInertia;
			m_b=tB.invMass;
			i_b=tB.invInertia;

			tangentScratch.coordX=1.0f*vc.direction.coordY;
			tangentScratch.coordY=-1.0f*vc.direction.coordX;

			friction=vc.acceleration;

			// friction impulses
			for(jj=0; jj<vc.slotCount; ++jj){
				vcp=vc.slots[jj];
				rA=vcp.pointerCurrent;

				tmpRelVel.coordX=-wB*vcp.pointerEnd.coordY+velB.coordX
				-velA.coordX+rA.coordY*wA;
				tmpRelVel.coordY=vcp.pointerEnd.coordX*wB+velB.coordY
				-velA.coordY-rA.coordX*wA;

				float lambda=-(tmpRelVel.coordX*tangentScratch.coordX
					+tmpRelVel.coordY*tangentScratch.coordY)*vcp.offsetX;

				// The friction limit uses the accumulated normal impulse so far; with friction 0.3
				// and normal impulse 10, the tangent total is clamped to [−3, 3].
				float maxFriction=vcp.velocityX*friction;
				float newImpulse=FastMath.clamp(
				lambda+vcp.velocityY, -maxFriction, maxFriction);

				// Only the change from the previous accumulated value is applied, which keeps the
				// running total inside the clamp.
				lambda=newImpulse-vcp.velocityY;

				float px=tangentScratch.coordX*lambda;
				float py=lambda*tangentScratch.coordY;

				velA.coordX-=px*m_a;
				velA.coordY-=py*m_a;
				wA-=(vcp.pointerCurrent.coordX*py-vcp.pointerCurrent.coordY*px)*i_a;

				velB.coordX+=px*m_b;
				velB.coordY+=py*m_b;
				wB+=(py*vcp.pointerEnd.coordX-px*vcp.pointerEnd.coordY)*i_b;

				vcp.velocityY=newImpulse;
			}

			if(vc.slotCount==1){
				vcp=vc.slots[0];
				rA=vcp.pointerCurrent;

				tmpRelVel.coordX=-wB*vcp.pointerEnd.coordY+velB.coordX
				-velA.coordX+rA.coordY*wA;
				tmpRelVel.coordY=vcp.pointerEnd.coordX*wB+velB.coordY
				-velA.coordY-rA.coordX*wA;

				Vec2 p1=vc.direction;
				float vn=tmpRelVel.coordX*p1.coordX;
				vn=p1.coordY*tmpRelVel.coordY+vn;

				// New accumulated normal impulse = previous − scale·(vn − bias); with scale 0.5,
				// vn −2, bias 0 and previous 1, it becomes 2.
				float newImpulse=(vn-vcp.offsetY)*-vcp.scale+vcp.velocityX;
				// Clamps to non-negative so the contact only pushes; the negated test also turns a
				// NaN result into zero.
				if(!(newImpulse>0.0f)){
					newImpulse=0.0f;
				}

				float lambda=newImpulse-vcp.velocityX;
				float px=vc.direction.coordX*lambda;
				float py=vc.direction.coordY*lambda;

				velA.coordX-=px*m_a;
				velA.coordY-=m_a*py;
				wA-=(vcp.pointerCurrent.coordX*py-vcp.pointerCurrent.coordY*px)*i_a;

				velB.coordX+=px*m_b;
				velB.coordY+=py*m_b;
				wB+=(py*vcp.pointerEnd.coordX-vcp.pointerEnd.coordY*px)*i_b;

				vcp.velocityX=newImpulse;
			} else{
				// block solver for two-point manifolds
				TouchState cp1=vc.slots[0];
				TouchState cp2=vc.slots[1];

				// impulseScratch holds the accumulated normal impulses a of both points. The block
				// solve looks for new totals x ≥ 0 whose resulting normal velocities are
				// complementary to them.
				impulseScratch.coordX=cp1.velocityX;
				impulseScratch.coordY=cp2.velocityX;

				relVelA.coordX=-wB*cp1.pointerEnd.coordY+velB.coordX
				-velA.coordX+cp1.pointerCurrent.coordY*wA;
				relVelA.coordY=cp1.pointerEnd.coordX*wB+velB.coordY
				-velA.coordY-cp1.pointerCurrent.coordX*wA;

				relVelB.coordX=-wB*cp2.pointerEnd.coordY+velB.coordX
				-velA.coordX+cp2.pointerCurrent.coordY*wA;
				relVelB.coordY=cp2.pointerEnd.coordX*wB+velB.coordY
				-velA.coordY-cp2.pointerCurrent.coordX*wA;

				float vn1=relVelA.coordX*vc.direction.coordX+relVelA.coordY
				*vc.direction.coordY;
				float vn2=relVelB.coordX*vc.direction.coordX+relVelB.coordY
				*vc.direction.coordY;

				// b = vn − bias − K·a, so the unconstrained solution is x = −K⁻¹·b, with history
				// holding K⁻¹.
				deltaVec.coordX=vn1-cp1.offsetY;
				deltaVec.coordY=vn2-cp2.offsetY;

				rotScratch.coordX=vc.buffer.column0.coordX*impulseScratch.coordX
				+vc.buffer.column1.coordX*impulseScratch.coordY;
				rotScratch.coordY=vc.buffer.column0.coordY*impulseScratch.coordX
				+vc.buffer.column1.coordY*impulseScratch.coordY;

				deltaVec.coordX=deltaVec.coordX-rotScratch.coordX;
				deltaVec.coordY=deltaVec.coordY-rotScratch.coordY;

				solveVec.coordX=-vc.history.column0.coordX*deltaVec.coordX
				-vc.history.column1.coordX*deltaVec.coordY;
				solveVec.coordY=-vc.history.column0.coordY*deltaVec.coordX
				-vc.history.column1.coordY*deltaVec.coordY;

				// Case 1: both new impulses are non-negative, so both points stay in contact.
				if(solveVec.coordX>=0.0f&&solveVec.coordY>=0.0f){
					blockScratch.set(solveVec).subtractInPlace(impulseScratch);
					scaledA.set(vc.direction).scaleInPlace(blockScratch.coordX);
					scaledB.set(vc.direction).scaleInPlace(blockScratch.coordY);

					velA.coordX-=(scaledA.coordX+scaledB.coordX)*m_a;
					velA.coordY-=m_a*(scaledA.coordY+scaledB.coordY);
					velB.coordX+=(scaledA.coordX+scaledB.coordX)*m_b;
					velB.coordY+=(scaledA.coordY+scaledB.coordY)*m_b;
					wA-=(Vec2.cross(cp1.pointerCurrent,scaledA)
					+Vec2.cross(cp2.pointerCurrent,scaledB))*i_a;
					wB+=(Vec2.cross(cp1.pointerEnd,scaledA)
					+Vec2.cross(cp2.pointerEnd,scaledB))*i_b;
					cp1.velocityX=solveVec.coordX;
					cp2.velocityX=solveVec.coordY;
				} else{
					// Case 2: the second impulse is zero and the first is solved alone with its
					// own effective mass. This is accepted only if the second point's resulting
					// normal velocity, K21·x1 + b2, is non-negative.
					solveVec.coordX=-cp1.scale*deltaVec.coordX;
					solveVec.coordY=0.0f;
					float vn2b=vc.buffer.column0.coordY*solveVec.coordX+deltaVec.coordY;

					if(solveVec.coordX>=0.0f&&vn2b>=0.0f){
						blockScratch.coordX=solveVec.coordX-impulseScratch.coordX;
						blockScratch.coordY=solveVec.coordY-impulseScratch.coordY;

						scaledA.set(vc.direction).scaleInPlace(blockScratch.coordX);
						scaledB.set(vc.direction).scaleInPlace(blockScratch.coordY);

						velA.coordX-=(scaledA.coordX+scaledB.coordX)*m_a;
						velA.coordY-=m_a*(scaledA.coordY+scaledB.coordY);
						velB.coordX+=(scaledA.coordX+scaledB.coordX)*m_b;
						velB.coordY+=(scaledA.coordY+scaledB.coordY)*m_b;
						wA-=(Vec2.cross(cp1.pointerCurrent,scaledA)
						+Vec2.cross(cp2.pointerCurrent,scaledB))*i_a;
						wB+=(Vec2.cross(cp1.pointerEnd,scaledA)
						+Vec2.cross(cp2.pointerEnd,scaledB))*i_b;
						cp1.velocityX=solveVec.coordX;
						cp2.velocityX=solveVec.coordY;
					} else{
						solveVec.coordX=0.0f;
						// Case 3 mirrors case 2, with the first impulse zero.
						solveVec.coordY=-cp2.scale*deltaVec.coordY;
						float vn1b=vc.buffer.column1.coordX*solveVec.coordY+deltaVec.coordX;

						if(solveVec.coordY>=0.0f&&vn1b>=0.0f){
							blockScratch.coordX=solveVec.coordX-impulseScratch.coordX;
							blockScratch.coordY=solveVec.coordY-impulseScratch.coordY;

							scaledA.set(vc.direction).scaleInPlace(blockScratch.coordX);
							scaledB.set(vc.direction).scaleInPlace(blockScratch.coordY);

							velA.coordX-=(scaledA.coordX+scaledB.coordX)*m_a;
							velA.coordY-=m_a*(scaledA.coordY+scaledB.coordY);
							velB.coordX+=(scaledA.coordX+scaledB.coordX)*m_b;
							velB.coordY+=(scaledA.coordY+scaledB.coordY)*m_b;
							wA-=(Vec2.cross(cp1.pointerCurrent,scaledA)
							+Vec2.cross(cp2.pointerCurrent,scaledB))*i_a;
							wB+=(Vec2.cross(cp1.pointerEnd,scaledA)
							+Vec2.cross(cp2.pointerEnd,scaledB))*i_b;
							cp1.velocityX=solveVec.coordX;
							cp2.velocityX=solveVec.coordY;
						} else{
							// Case 4: both impulses are zero, which is valid only if both b values
							// are already non-negative. If none of the four cases holds, nothing
							// is applied in this iteration.
							solveVec.coordX=0.0f;
							solveVec.coordY=0.0f;
							float vn1c=deltaVec.coordX;
							float vn2c=deltaVec.coordY;

							if(vn1c>=0.0f&&vn2c>=0.0f){
								blockScratch.coordX=solveVec.coordX-impulseScratch.coordX;
								blockScratch.coordY=solveVec.coordY-impulseScratch.coordY;

								scaledA.set(vc.direction).scaleInPlace(blockScratch.coordX);
								scaledB.set(vc.direction).scaleInPlace(blockScratch.coordY);

								velA.coordX-=(scaledA.coordX+scaledB.coordX)*m_a;
								velA.coordY-=m_a*(scaledA.coordY+scaledB.coordY);
								velB.coordX+=(scaledA.coordX+scaledB.coordX)*m_b;
								velB.coordY+=(scaledA.coordY+scaledB.coordY)*m_b;
								wA-=(Vec2.cross(cp1.pointerCurrent,scaledA)
								+Vec2.cross(cp2.pointerCurrent,scaledB))*i_a;
								wB+=(Vec2.cross(cp1.pointerEnd,scaledA)
								+Vec2.cross(cp2.pointerEnd,scaledB))*i_b;
								cp1.velocityX=solveVec.coordX;
								cp2.velocityX=solveVec.coordY;
							}
						}
					}
				}
			}

			// Angular velocities were accumulated in locals and are stored now; linear velocities
			// were already changed in place.
			tA.torque=wA;
			tB.torque=wB;
		}
	}

	/**
	 * Copies each point's accumulated normal and tangent impulse back to its manifold point, where
	 * the next initialize reads them for warm starting. Only the first slotCount points are
	 * written.
	 */
	public void storeImpulses(){
		int ii, jj;

		Locomotive vc;

		Manifold man;
		Pose vp;

		for(ii=0; ii<contactCount; ++ii){
			vc=constraints[ii];
			man=vc.route;

			for(jj=0; jj<vc.slotCount; ++jj){
				vp=man.points[jj];
				vp.speed=vc.slots[jj].velocityX;
				vp.angle=vc.slots[jj].velocityY;
			}
		}
	}
}
