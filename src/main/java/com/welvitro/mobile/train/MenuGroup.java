/*
 * Named menu node with a Vector of children and an optional owner. getChildren returns the vector
 * itself, so callers add children through it.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class MenuGroup {

   private String name = null;
   private Vector children = null;
   private StringHolder owner = null;


   public MenuGroup() {
      this.children = new Vector();
   }

   public void setOwner(StringHolder owner) {
      this.owner = owner;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public Vector getChildren() {
      return this.children;
   }

   public StringHolder getOwner() {
      return this.owner;
   }

   public int getChildCount() {
      return this.children.size();
   }
}
