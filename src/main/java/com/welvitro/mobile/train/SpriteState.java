/*
 * Mutable transform and tag data for a sprite. Both constructors start with unit scale, zero
 * rotation and full alpha, with position and depth at zero; the second constructor also sets name
 * and userData.
 */
package com.welvitro.mobile.train;

public class SpriteState {
    public SpriteState() {
        scaleX = 1.0F;
        scaleY = 1.0F;
        rotation = 0.0F;
        alpha = 1.0F;
    }

    public SpriteState(String spriteName, Object cnt) {
        scaleX = 1.0F;
        scaleY = 1.0F;
        rotation = 0.0F;
        alpha = 1.0F;

        name = spriteName;
        userData = cnt;
    }

    public void clearUserData() {
        userData = null;
    }

    public float rotation;
    public float alpha;
    public float scaleX;
    public float scaleY;
    public float posX;
    public float posY;
    public float depth;
    public String name;
    public Object userData;
}
