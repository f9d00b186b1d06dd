/*
 * Snapshots physics bodies as small records of position, angle (kept in radius) and type id, and
 * round-trips them through a text form of B[x,y,radius,type] entries. Two snapshots are compared
 * by shifting each so its smallest x and y become zero. Entries are then counted when their types
 * match and their positions lie within half a unit. The methods use only their arguments and never
 * this instance's fields, so any instance serves as a helper. fromContacts builds the arrays that
 * serialize, parse and matches consume.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class BodyState {

   int typeId;
   float radius;
   float posX;
   float posY;
   Tile material = null;
   boolean active = true;
   PhysicsBody contact = null;


   /**
    * Appends one B[...] entry per state with no separator, which is the form parse reads back;
    * material, active and contact are not written.
    */
   public String serialize(BodyState[] states) {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < states.length; ++i) {
         BodyState state = states[i];
         buffer.append("B[").append(state.posX).append(",").append(state.posY).append(",").append(state.radius).append(",").append(state.typeId).append("]");
      }

      return buffer.toString();
   }

   /**
    * Both arrays are shifted in place by normalize, so callers see their states changed. Every
    * agreeing state/expected pair adds one hit, so a state that agrees with two expected entries
    * adds 2. The result is true only when the total equals expected.length exactly.
    */
   public boolean matches(BodyState[] states, BodyState[] expected) {
      boolean matched = false;
      this.normalize(states);
      this.normalize(expected);
      int hits = 0;

      for(int i = 0; i < states.length; ++i) {
         BodyState state = states[i];

         for(int j = 0; j < expected.length; ++j) {
            BodyState other = expected[j];
            if(state.typeId == other.typeId && this.approxEqual(state.posX, other.posX) && this.approxEqual(state.posY, other.posY)) {
               ++hits;
            }
         }
      }

      if(hits == expected.length) {
         matched = true;
      }

      return matched;
   }

   /**
    * Finds each B[ and the next ], then splits the inside at the first three commas into x, y,
    * radius and type. An entry without a closing bracket ends the scan, and an entry with too few
    * commas or bad numbers throws.
    */
   public BodyState[] parse(String text) {
      Vector states = new Vector();
      int searchFrom = 0;

      while(true) {
         int start = text.indexOf("B[", searchFrom);
         if(start < 0) {
            break;
         }

         // Moving past B[ stops the next search from finding the same entry again.
         searchFrom = start + 2;
         int end = text.indexOf("]", searchFrom);
         if(end < 0) {
            break;
         }

         start += 2;
         String entry = text.substring(start, end);
         int firstComma = entry.indexOf(",");
         float x = Float.parseFloat(entry.substring(0, firstComma));
         int secondComma = entry.indexOf(",", firstComma + 1);
         float y = Float.parseFloat(entry.substring(firstComma + 1, secondComma));
         int thirdComma = entry.indexOf(",", secondComma + 1);
         float radius = Float.parseFloat(entry.substring(secondComma + 1, thirdComma));
         int typeId = Integer.parseInt(entry.substring(thirdComma + 1));
         BodyState state = new BodyState();
         state.posX = x;
         state.posY = y;
         state.radius = radius;
         state.typeId = typeId;
         states.addElement(state);
      }

      BodyState[] result = new BodyState[states.size()];

      for(int i = 0; i < states.size(); ++i) {
         result[i] = (BodyState)states.elementAt(i);
      }

      return result;
   }

   /**
    * Shifts positions in place so the smallest x and y become 0; e.g. points (3,5) and (7,2)
    * become (0,3) and (4,0). The minima start at 1000, so if every coordinate exceeds 1000 the
    * shift is 1000 instead of the true minimum. An empty array is returned unchanged.
    */
   public BodyState[] normalize(BodyState[] states) {
      float minX = 1.0E3F;
      float minY = 1.0E3F;

      int i;
      for(i = 0; i < states.length; ++i) {
         BodyState state = states[i];
         minX = Math.min(minX, state.posX);
         minY = Math.min(minY, state.posY);
      }

      for(i = 0; i < states.length; ++i) {
         BodyState state = states[i];
         state.posX -= minX;
         state.posY -= minY;
      }

      return states;
   }

   /**
    * The rotation angle is stored in radius, and the type id is the frame of the Tile tag on the
    * body's fixture list, so the body needs a fixture tagged with a Tile.
    */
   public BodyState fromContact(PhysicsBody body) {
      BodyPose pose = body.getTransform();
      float angle = pose.getAngle();
      Vec2 offset = pose.position;
      Tile tile = (Tile)body.getFixtureList().getTag();
      BodyState state = new BodyState();
      state.posX = offset.coordX;
      state.posY = offset.coordY;
      state.radius = angle;
      state.typeId = tile.frame;
      state.material = tile;
      state.active = body.isActive();
      state.contact = body;
      return state;
   }

   /**
    * The difference must be strictly below 0.5, so 1.0 and 1.5 count as different.
    */
   public boolean approxEqual(float a, float b) {
      return Math.abs(a - b) < 0.5F;
   }

   /**
    * Null entries are skipped, so the result can be shorter than the vector.
    */
   public BodyState[] fromContacts(Vector bodies) {
      Vector states = new Vector();

      for(int i = 0; i < bodies.size(); ++i) {
         PhysicsBody body = (PhysicsBody)bodies.elementAt(i);
         if(body != null) {
            states.addElement(this.fromContact(body));
         }
      }

      BodyState[] result = new BodyState[states.size()];
      states.copyInto(result);
      return result;
   }
}
