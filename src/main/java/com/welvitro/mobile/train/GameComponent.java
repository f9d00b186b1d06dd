/*
 * Empty abstract base type that declares no members for its subclasses.
 */
package com.welvitro.mobile.train;

public abstract class GameComponent
{}
