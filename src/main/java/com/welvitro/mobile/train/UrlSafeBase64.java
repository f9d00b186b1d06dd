/*
 * Encodes a byte array by writing it through one shared StandardTable writer into an in-memory
 * stream and returning the collected bytes.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UrlSafeBase64
{
   private final static ByteStreamWriter encoder = new StandardTable();

   public static byte[] encode(final byte msg[])
   {
      final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
      try
      {
         encoder.write(msg, 0, msg.length, encoded);
      } catch (final IOException e)
      {
         // The IOException is rethrown unchecked, so callers do not have to declare it.
         throw new RuntimeException(
            "exception encoding URL safe base64 string: " + e);
      }
      return encoded.toByteArray();
   }

}
