/*
 * Holds four integer feature values, all zero at construction. Value comparison and copying are
 * offered through package-level static helpers that delegate to private instance methods.
 */
package com.welvitro.mobile.train;

public class Features
{
   public int feature4;
   public int feature3;
   public int feature2;
   public int feature1;

   public Features()
   {
      feature4 = feature3 = feature2 = feature1 = 0;
   }

   /**
    * copy from, see static accessor
    */
   private void copyFrom(final Features from)
   {
      feature1 = from.feature1;
      feature2 = from.feature2;
      feature3 = from.feature3;
      feature4 = from.feature4;
   }

   static boolean areSame(final Features f1, final Features f2)
   {
      return f1.isSameAs(f2);
   }

   /**
    * The first argument receives the copy and the second is the source.
    */
   static void copyInto(final Features f1, final Features f2)
   {
      f1.copyFrom(f2);
   }

   /**
    * compare all features, see static accessor
    */
   private boolean isSameAs(final Features other)
   {
      return feature1 == other.feature1 && feature2 == other.feature2
               && feature3 == other.feature3 && feature4 == other.feature4;
   }

   @Override
   public String toString()
   {
      // Lists the features in descending order, from feature4 down to feature1.
      return "Features: (" + feature4 + " ," + feature3 + " ," + feature2
               + " ," + feature1 + ")";
   }
}
