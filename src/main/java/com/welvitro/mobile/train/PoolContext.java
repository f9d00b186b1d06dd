package com.welvitro.mobile.train;

import java.util.Hashtable;

/**
 * Holds reusable object pools for several types plus one query context and two solvers.
 */
public class PoolContext implements ComponentHost
{
  /**
   * initialSize and growSize apply only to the four ObjectPool3 pools. The ObjectPool2 pools
   * always start at 10.
   */
  public PoolContext(int initialSize, int growSize)
  {
    // Classes are resolved by name once and cached in the static fields.
    Class tmp;
    // Class lookups are cached in static fields shared by all instances, so only the first
    // construction resolves names.
    if (componentHostClass == null)
    {
      tmp = componentHostClass = loadClass("com.welvitro.mobile.train.ComponentHost");
    }
    else
    {
      tmp = componentHostClass;
    }
    // One parameter of type ComponentHost with this context as its argument, handed to every ObjectPool2.
    paramTypes = (new Class[]
    {
        tmp
    });
    constructorArgs = (new Object[]
    {
        this
    });
    Class tmp1;
    if (actionRouterClass == null)
    {
      tmp1 = actionRouterClass = loadClass("com.welvitro.mobile.train.ActionRouter");
    }
    else
    {
      tmp1 = actionRouterClass;
    }
    actionRouterPool = new ObjectPool2(tmp1, 10, paramTypes, constructorArgs);
    Class tmp2;
    if (gameEventBridgeClass == null)
    {
      tmp2 = gameEventBridgeClass = loadClass("com.welvitro.mobile.train.GameEventBridge");
    }
    else
    {
      tmp2 = gameEventBridgeClass;
    }
    gameEventBridgePool = new ObjectPool2(tmp2, 10, paramTypes, constructorArgs);
    Class tmp3;
    if (moveAnimationClass == null)
    {
      tmp3 = moveAnimationClass = loadClass("com.welvitro.mobile.train.MoveAnimation");
    }
    else
    {
      tmp3 = moveAnimationClass;
    }
    moveAnimationPool = new ObjectPool2(tmp3, 10, paramTypes, constructorArgs);
    Class tmp4;
    if (vec2Class == null)
    {
      tmp4 = vec2Class = loadClass("com.welvitro.mobile.train.Vec2");
    }
    else
    {
      tmp4 = vec2Class;
    }
    vec2Pool = new ObjectPool3(tmp4, initialSize, growSize);
    Class tmp5;
    if (vec3Class == null)
    {
      tmp5 = vec3Class = loadClass("com.welvitro.mobile.train.Vec3");
    }
    else
    {
      tmp5 = vec3Class;
    }
    vec3Pool = new ObjectPool3(tmp5, initialSize, growSize);
    Class tmp6;
    if (matrix2Class == null)
    {
      tmp6 = matrix2Class = loadClass("com.welvitro.mobile.train.Matrix2");
    }
    else
    {
      tmp6 = matrix2Class;
    }
    matrix2Pool = new ObjectPool3(tmp6, initialSize, growSize);
    Class tmp7;
    if (aabbClass == null)
    {
      tmp7 = aabbClass = loadClass("com.welvitro.mobile.train.AABB");
    }
    else
    {
      tmp7 = aabbClass;
    }
    aabbPool = new ObjectPool3(tmp7, initialSize, growSize);
    // Created after all pools are assigned, so QueryContext and StepSolver, which get this, find
    // the pools already set.
    ccdSolver = new CcdSolver();
    queryContext = new QueryContext(this);
    stepSolver = new StepSolver(this);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. A missing class therefore
   * aborts construction without a catch at the call site.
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
  private final Class paramTypes[];
  private final Object constructorArgs[];
}
