/*
 * Handles the result of a resource fetch by parsing the byte array into named PNG images. Each
 * image is written as a FileRecord in the "RESOURCE_IMAGES" directory through its own open, write,
 * close RecordStoreRequest. The ResourceLoader is then told onVisibilityChanged(true) on success,
 * or false on an error or a parse failure. setStatus shows progress text in the resource store's
 * message and refreshes the canvas.
 */
package com.welvitro.mobile.train;

class ImageResourceListener extends ChangeListener
{
   private final ResourceLoader screen;

   ImageResourceListener(final ResourceLoader resourceLoader)
   {
      this.screen = resourceLoader;
   }

   @Override
   public void onError(final Exception e)
   {
      Log.out.println("Unable to get resources. " + e.getMessage());
      screen.onVisibilityChanged(false);
   }

   @Override
   public void onResult(final Object result)
   {
      // A null or empty result skips parsing but still reports true.
      if (result != null)
         try
         {
            final byte data[] = (byte[]) result;
            if (data.length > 0)
            {
               // The first 120 bytes are skipped. Bytes 120 to 123 hold the image count. Each
               // image follows as a 4-byte name length, the UTF-8 name, a 4-byte data length, and
               // the data. The first name length therefore sits at byte 124.
               int offset = 120;
               final int num = ByteReader.readInt(data, offset);
               offset += 4;
               Log.out.println("total images " + num + ", size " + data.length);
               for (int i = 0; i < num; ++i)
               {
                  // extract imageName
                  final int lenStrName = ByteReader.readInt(data, offset);
                  offset += 4;
                  final String imageName = new String(
                     data,
                     offset,
                     lenStrName,
                     "UTF-8");
                  offset += lenStrName;

                  // extract image
                  final int len = ByteReader.readInt(data, offset);
                  offset += 4;

                  final byte[] pngData = new byte[len];
                  // A length that runs past the end of the buffer makes the copy throw, and the
                  // catch then reports false. Images already written remain in the store.
                  System.arraycopy(data, offset, pngData, 0, len);
                  offset += pngData.length;

                  final FileRecord r = new FileRecord();
                  r.setField("dir", "RESOURCE_IMAGES");
                  r.setField("name", imageName);
                  r.setField("data", pngData);

                  final RecordStoreRequest req = new RecordStoreRequest(r);
                  req.open();
                  // The finally block closes the request even when the write fails.
                  try
                  {
                     req.write(r);
                  } finally
                  {
                     req.close();
                  }
               }
            }
         } catch (final Exception e)
         {
            e.printStackTrace();
            screen.onVisibilityChanged(false);
            // Returning here keeps the success report below from also being sent.
            return;
         }
      screen.onVisibilityChanged(true);
   }

   @Override
   public void setStatus(final String message)
   {
      ResourceLoader.getResourceStore(screen).messageText.setText(message);
      GameCanvas2.instance.refresh();
   }
}
