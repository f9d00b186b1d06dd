/*
 * Animation subtype that adds no members of its own.
 */
package com.welvitro.mobile.train;

public interface Ruleset extends Animation
{
}
