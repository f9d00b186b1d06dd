/*
 * Searches along two transforms for the fraction of the progress interval at which their distance
 * reaches a target gap, and writes the outcome kind and fraction into thresholdState. Each outer
 * pass takes poses at the current fraction and measures their distance through the host's solver.
 * It then asks the separation function either to settle the outcome or to advance the fraction
 * toward the root. Poses, buffer and result are fields overwritten by each call, and the static
 * counters add up totals across all instances.
 */
package com.welvitro.mobile.train;

public class StepSolver {
  public static int callCount = 0;
  public static int stepCount = 0;
  public static int maxSteps = 0;
  public static int innerStepCount = 0;
  public static int maxInnerSteps = 0;
  private final BoundsTracker state = new BoundsTracker();
  private final TrackState params = new TrackState();
  private final BodyPose pointA = new BodyPose();
  private final BodyPose pointB = new BodyPose();
  private final SampleBuffer result = new SampleBuffer();
  private final ContactSolver4 function = new ContactSolver4();
  private final int[] buffer = new int[2];
  private final Transform lineA = new Transform();
  private final Transform lineB = new Transform();
  private final ComponentHost host;

  public StepSolver(ComponentHost host) {
    this.host = host;
  }

  public final void solve(ValueState thresholdState, TransformState transformState) {
    callCount++;
    // These defaults stay in place if the outer loop ends without a decision.
    thresholdState.threshold = ElementKind.UNKNOWN;
    thresholdState.scale = transformState.progress;

    ProbeSet supportPointsA;
    ProbeSet supportPointsB;

    float maxMaxScale = transformState.progress;
    supportPointsA = transformState.startPosition;
    supportPointsB = transformState.endPosition;
    lineA.set(transformState.startScale);
    lineB.set(transformState.endScale);
    lineA.normalize();
    lineB.normalize();

    float marginA = supportPointsA.confidence;
    float marginB = supportPointsB.confidence;

    float iter = 0.0f;
    int count = 0;
    state.count = 0;

    this.params.forwardPoints = transformState.startPosition;
    this.params.backwardPoints = transformState.endPosition;
    this.params.dirty = false;

    float totalRadius = marginA + marginB;
    // E.g. distanceSlop 0.01 and summed confidences 0.1 give target 0.07 and tolerance 0.0025; the
    // max keeps target at one slop or more when the margins are small.
    float target = FastMath.max(Config.distanceSlop, totalRadius - 3.0f * Config.distanceSlop);
    float tolerance = 0.25f * Config.distanceSlop;

    int j = 0;
    // j caps the outer search at three passes.
    while (j <= 2) {
      j++;
      // Compute the poses for t = iter.
      this.lineA.getPose(this.pointA, iter);
      this.lineB.getPose(this.pointB, iter);

      // Get the distance between the two poses.
      params.forwardStats = pointA;
      params.backwardStats = pointB;
      this.host.getCcdSolver().solve(result, state, params);
      float newDistance = this.result.ratio;

      // A distance of 0 or below reports KIND_B at fraction 0; a distance within tolerance of
      // target reports KIND_C at the current iter.
      if (newDistance <= 0.0f) {
        thresholdState.threshold = ElementKind.KIND_B;
        thresholdState.scale = 0.0f;
        break;
      }

      if (newDistance < target + tolerance) {
        thresholdState.threshold = ElementKind.KIND_C;
        thresholdState.scale = iter;
        break;
      }

      // separationWithIndices below fills buffer with two indices, and separationAt then reuses
      // them.
      function.computeSeparation(this.state, supportPointsA, this.lineA, supportPointsB, this.lineB, iter);
      // Compute the maximum separation on the current axis.
      int s = 0;
      int rootIterations = 0;
      boolean found;
      float maxScale = maxMaxScale;
      while (true) {
        if (s > 2) {
          found = false;
          break;
        }
        s++;
        float separationAtMaxIter = function.separationWithIndices(buffer, maxScale);
        // Still above target plus tolerance at maxScale gives KIND_D at the full progress; within
        // the tolerance band, iter jumps to maxScale and a new outer pass begins.
        if (separationAtMaxIter > target + tolerance) {
          thresholdState.threshold = ElementKind.KIND_D;
          thresholdState.scale = maxMaxScale;
          found = true;
          break;
        }
        if (separationAtMaxIter > target - tolerance) {
          found = false;
          iter = maxScale;
          break;
        }
        float separationAtZeroIter = function.separationAt(buffer[0], buffer[1], iter);

        // Already below target minus tolerance at iter gives KIND_A; inside the band gives KIND_C,
        // both at iter.
        if (separationAtZeroIter < target - tolerance) {
          thresholdState.threshold = ElementKind.KIND_A;
          thresholdState.scale = iter;
          found = true;
          break;
        }
        if (separationAtZeroIter <= target + tolerance) {
          thresholdState.threshold = ElementKind.KIND_C;
          thresholdState.scale = iter;
          found = true;
          break;
        }

        // Root finding, alternating bisection and false position.
        int rfIter = 0;
        int i = 0;
        float progress1 = maxScale;
        float progress0 = iter;
        // Up to three steps; odd rfIter uses the false-position estimate and even rfIter the
        // midpoint. E.g. bracket 0..1 with separations 0.2 and 0.04 and target 0.07: the first
        // step tries 0.5.
        while (i <= 2) {
          i++;
          float progress;
          if ((rfIter & 0x1) == 1)
            progress = (target - separationAtZeroIter) * (progress1 - progress0) / (separationAtMaxIter - separationAtZeroIter) + progress0;
          else
            progress = 0.5f * (progress0 + progress1);
          float separation = function.separationAt(buffer[0], buffer[1], progress);

          if (FastMath.abs(separation - target) < tolerance) {
            // A hit within tolerance becomes maxScale for the next round of the s loop.
            maxScale = progress;
            break;
          }
          // A result above target becomes the new lower end; the swap makes the two assignments
          // below leave the upper end unchanged, otherwise progress becomes the new upper end.
          if (separation > target) {
            separationAtZeroIter = separation;
            separation = separationAtMaxIter;
            progress0 = progress;
            progress = progress1;
          }
          rfIter++;
          innerStepCount++;
          if (rfIter == 50) {
            break;
          }
          separationAtMaxIter = separation;
          progress1 = progress;
        }
        maxInnerSteps = FastMath.max(maxInnerSteps, rfIter);
        rootIterations++;
        // Along with the cap of three s rounds, Config.maxRootIterations can also end the root
        // search without a decision.
        if (rootIterations == Config.maxRootIterations) {
          found = false;
          break;
        }
      }
      count++;
      stepCount++;
      if (found)
        break;
      if (count == 1000) {
        thresholdState.threshold = ElementKind.KIND_A;
        thresholdState.scale = iter;
        break;
      }
    }
    maxSteps = FastMath.max(maxSteps, count);
  }
}
