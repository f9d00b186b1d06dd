/*
 * Holds the object pools and solvers that other components reach through the ComponentHost
 * interface. The constructor resolves each pooled class by name into static fields. It builds
 * three ObjectPool2 pools whose objects are constructed with this context as their single
 * ComponentHost argument, and four ObjectPool3 pools sized by initialSize and growSize. It also
 * creates a CcdSolver, a QueryContext and a StepSolver, and the last two receive this context. The
 * getters return these same instances on every call.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class PoolContext implements ComponentHost
{
  public PoolContext(int initialSize, int growSize)
  {
    // Classes are resolved by name once and cached in the static fields.
    // Class lookups are cached in static fields shared by all instances, so only the first
    // construction resolves names.
    if (componentHostClass == null)
    {
      componentHostClass = loadClass("com.welvitro.mobile.train.ComponentHost");
    }
    // One parameter of type ComponentHost with this context as its argument, handed to every ObjectPool2.
    paramTypes = (new Class[]
    {
        componentHostClass
    });
    constructorArgs = (new Object[]
    {
        this
    });
    if (actionRouterClass == null)
    {
      actionRouterClass = loadClass("com.welvitro.mobile.train.ActionRouter");
    }
    // The ActionRouter, GameEventBridge and MoveAnimation pools share the same paramTypes and
    // constructorArgs arrays, and the 10 passed to each does not depend on the constructor's
    // arguments.
    actionRouterPool = new ObjectPool2(actionRouterClass, 10, paramTypes, constructorArgs);
    if (gameEventBridgeClass == null)
    {
      gameEventBridgeClass = loadClass("com.welvitro.mobile.train.GameEventBridge");
    }
    gameEventBridgePool = new ObjectPool2(gameEventBridgeClass, 10, paramTypes, constructorArgs);
    if (moveAnimationClass == null)
    {
      moveAnimationClass = loadClass("com.welvitro.mobile.train.MoveAnimation");
    }
    moveAnimationPool = new ObjectPool2(moveAnimationClass, 10, paramTypes, constructorArgs);
    if (vec2Class == null)
    {
      vec2Class = loadClass("com.welvitro.mobile.train.Vec2");
    }
    // The Vec2, Vec3, Matrix2 and AABB pools are given no argument arrays, only the caller's
    // initialSize and growSize.
    vec2Pool = new ObjectPool3(vec2Class, initialSize, growSize);
    if (vec3Class == null)
    {
      vec3Class = loadClass("com.welvitro.mobile.train.Vec3");
    }
    vec3Pool = new ObjectPool3(vec3Class, initialSize, growSize);
    if (matrix2Class == null)
    {
      matrix2Class = loadClass("com.welvitro.mobile.train.Matrix2");
    }
    matrix2Pool = new ObjectPool3(matrix2Class, initialSize, growSize);
    if (aabbClass == null)
    {
      aabbClass = loadClass("com.welvitro.mobile.train.AABB");
    }
    aabbPool = new ObjectPool3(aabbClass, initialSize, growSize);
    // QueryContext and StepSolver are given this context, which by this point has all of its pools
    // set.
    ccdSolver = new CcdSolver();
    queryContext = new QueryContext(this);
    stepSolver = new StepSolver(this);
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
   * message, so the constructor fails at once when a pooled class name does not resolve.
   */
  static Class loadClass(String string)
  {
    try
    {
      return Class.forName(string);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Passes the int straight to vec2Pool.release, the same pool popVec2 pops from.
   */
  @Override
  public final void releaseVec2s(int count)
  {
    vec2Pool.release(count);
  }

  @Override
  public final ObjectStack getActionRouterPool()
  {
    return actionRouterPool;
  }

  @Override
  public final ObjectStack getGameEventBridgePool()
  {
    return gameEventBridgePool;
  }

  @Override
  public final ObjectStack getMoveAnimationPool()
  {
    return moveAnimationPool;
  }

  /**
   * Pops from vec2Pool, which is built for Vec2, so the cast matches.
   */
  @Override
  public final Vec2 popVec2()
  {
    return (Vec2) vec2Pool.pop();
  }

  @Override
  public final QueryContext getQueryContext()
  {
    return queryContext;
  }

  @Override
  public final StepSolver getStepSolver()
  {
    return stepSolver;
  }

  @Override
  public final CcdSolver getCcdSolver()
  {
    return ccdSolver;
  }

  /**
   * Cached Class objects shared by every instance; each one is set the first time a constructor
   * finds it null and is reused afterwards.
   */
  static Class componentHostClass;
  static Class vec2Class;
  static Class vec3Class;
  static Class matrix2Class;
  static Class aabbClass;
  static Class actionRouterClass;
  static Class gameEventBridgeClass;
  static Class moveAnimationClass;
  private final Hashtable hashtableOne = new Hashtable();
  private final Hashtable hashtableTwo = new Hashtable();
  private final Hashtable hashtableThree = new Hashtable();
  private final ObjectPool2 actionRouterPool;
  private final ObjectPool2 gameEventBridgePool;
  private final ObjectPool2 moveAnimationPool;
  private final ObjectPool3 vec2Pool;
  private final ObjectPool3 vec3Pool;
  private final ObjectPool3 matrix2Pool;
  private final ObjectPool3 aabbPool;
  private final CcdSolver ccdSolver;
  private final QueryContext queryContext;
  private final StepSolver stepSolver;
  /**
   * These arrays are built for each instance, so the pools receive this instance and not an
   * earlier one.
   */
  private final Class paramTypes[];
  private final Object constructorArgs[];
}
