/*
 * Creates ScriptedScreen subclasses from a Class, then builds, shows and populates them. When the
 * new instance reports active, one instance is kept per class, or per class and argument list. The
 * ScriptedScreen class object is resolved once and kept in axClassCache. Inactive screens are
 * built fresh on every call. A failure prints a stack trace and returns null.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class ObjectFactory2 {
  static Class axClassCache;

  public static final ObjectFactory2 instance = new ObjectFactory2();
  private static final Hashtable instances = new Hashtable(10);

  private ObjectFactory2() {
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need not
   * catch it.
   */
  static Class classForName(String location) {
    try {
      return Class.forName(location);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public Object create(Class clazz, Object argument) {
    return create(clazz, null, argument);
  }

  public Object create(Class clazz, Object[] args, Object argument) {
    Class clazz2;
    if (axClassCache == null) {
      clazz2 = classForName("com.welvitro.mobile.train.ScriptedScreen");
      axClassCache = clazz2;
    } else {
      clazz2 = axClassCache;
    }

    if (clazz2.isAssignableFrom(clazz)) {
      try {
        // A fresh instance is constructed on every call, even when a cached one is returned in its
        // place; its active flag decides whether caching applies.
        ScriptedScreen cit = (ScriptedScreen) clazz.newInstance();

        if (cit.active) {
          if (args == null) {
            // No arguments: the Class itself is the key, buildLayout runs only on first creation,
            // and show and populate run on every call.
            ScriptedScreen cached = (ScriptedScreen) instances
              .get(clazz);
            if (cached == null) {
              instances.put(clazz, cit);
              cit.buildLayout();
              Log.out.println(("<>New ") + clazz.getName());
            } else {
              cit = cached;
              Log.out.println("<>Reusing " + clazz.getName());
            }
            cit.show();
            cit.populate(argument);
            return cit;
          } else {
            // The key is the class name, a semicolon, then the arguments joined by ';'.
            // setArguments and buildLayout run only the first time this key is seen.
            String str = clazz.getName() + ";"
              + ArrayUtils.join(args, ";");
            ScriptedScreen cached = (ScriptedScreen) instances.get(str);
            if (cached == null) {
              instances.put(str, cit);
              cit.setArguments(args);
              cit.buildLayout();
              Log.out.println(("<>New ") + clazz.getName());
            } else {
              cit = cached;
              Log.out.println("<>Reusing " + clazz.getName());
            }

            cit.show();
            cit.populate(argument);
            return cit;
          }
        } else {
          Object obj = cit;
          cit.buildLayout();
          cit.show();
          cit.populate(argument);
          return obj;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Log.out.println("ObjectFactory cannot initialize class : " + clazz);
    }

    return null;
  }

  /**
   * These accessors use Class keys, so they reach entries cached without arguments but never the
   * string keys made for argument lists.
   */
  public void put(Class c, Object value) {
    instances.put(c, value);
  }

  public boolean contains(Class c) {
    return instances.containsKey(c);
  }

  public Object get(Class c) {
    return instances.get(c);
  }

  public Object remove(Class c) {
    return instances.remove(c);
  }
}
