/*
 * Exception type that adds only its two constructors to GameFailure.
 */
package com.welvitro.mobile.train;

public class GameException extends GameFailure
{
   public GameException()
   {}

   public GameException(
      final String msg)
   {
      super(msg);
   }
}
