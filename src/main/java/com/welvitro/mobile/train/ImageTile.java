/*
 * Menu button that draws either an image from the splash menu's shared image table, loaded on
 * first paint, or a rounded badge with a rim, and then draws its caption with a one-pixel shadow.
 * A press while the menu is ready takes focus and greys the tile. It also marks the menu paused
 * and not ready, and hands the press point to a DelayedRunner. rowIndex holds the colour to return
 * to when the grey is undone.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class ImageTile extends Button3 {

   private final SplashMenu menu;
   public String key;


   public ImageTile(SplashMenu menu, int left, int top, String caption, int width, int height, int color, String key) {
      super(left, top, caption, width, height, color);
      this.menu = menu;
      this.key = key;
      // rowIndex keeps the tile's own colour so setEnabled can put it back after colorCode is
      // greyed.
      this.rowIndex = color;
   }

   static SplashMenu getMenu(ImageTile tile) {
      return tile.menu;
   }

   @Override
   public boolean acceptsPress(int x, int y) {
      // A disabled tile rejects the press. While the menu is not ready, an enabled tile accepts
      // the press but does nothing with it.
      boolean accepted = false;
      if(this.enabled) {
         if(!this.menu.menuReady) {
            accepted = true;
         } else {
            this.menu.focusedItem = this;
            this.menu.pausedFlag = true;
            // The current colour is saved before greying, so setEnabled(true) can restore it.
            this.rowIndex = this.colorCode;
            this.colorCode = 4473924;
            // Until menuReady is set again, presses on tiles of this menu are accepted without any
            // action.
            this.menu.menuReady = false;
            (new DelayedRunner(this, x, y)).start();
            accepted = true;
         }
      }

      return accepted;
   }

   @Override
   public void paint(ClippedGraphics graphics) {
      this.drawFace(graphics);
      if(this.label != null && this.label.length() > 0) {
         // The caption sits a quarter of the height below the top, capped at one font height; e.g.
         // height 80 with a 16-pixel font gives 16.
         int offset = this.height / 4;
         if(offset > this.menu.menuFont.getHeight()) {
            offset = this.menu.menuFont.getHeight();
         }

         // A greyed image tile gets a light grey caption over a grey shadow, and any other tile
         // gets near-white over black. The shadow is drawn one pixel higher.
         if(SplashMenu.adImages.containsKey(this.key) && this.colorCode == 4473924) {
            graphics.setColor(8947848);
            graphics.drawString(this.label, this.left + this.width / 2, this.top - 1 + offset, 17);
            graphics.setColor(13421772);
            graphics.drawString(this.label, this.left + this.width / 2, offset + this.top, 17);
         } else {
            graphics.setColor(0);
            graphics.drawString(this.label, this.left + this.width / 2, this.top - 1 + offset, 17);
            graphics.setColor(16711422);
            graphics.drawString(this.label, this.left + this.width / 2, offset + this.top, 17);
         }
      }

   }

   public void updateState() {}

   /**
    * The action of the tile, run on its own thread a moment after the press. Returns whether the
    * press was handled.
    */
   public boolean handlePress(int x, int y) {
      return false;
   }

   public void loadCaption() {
      this.label = AppGlobals.dataCache.getText(this.key);
   }

   /**
    * Clips to the tile plus a three-pixel margin before drawing.
    */
   public void drawFace(ClippedGraphics graphics) {
      graphics.setClip(this.left - 3, this.top - 3, this.width + 6, this.height + 6);
      if(SplashMenu.adImages.containsKey(this.key)) {
         ImageResource imageResource = (ImageResource)SplashMenu.adImages.get(this.key);
         // The image is loaded once and stored on the shared resource, so tiles with the same key
         // reuse it. With alternative icons, sizes are computed for a height of twice the menu
         // font height, keeping the aspect ratio; e.g. font 12 and image height 48 give a scale of
         // 0.5. Otherwise a path prefixed by a size key for 1.25 times the tile width is loaded.
         if(imageResource.image == null) {
            if(PaintScreen.useAltIcons) {
               try {
                  imageResource.image = PaintScreen.loadImage2((new StringBuffer()).append(PaintScreen.themePath).append("/").append(imageResource.path).toString());
                  float scale = (float)(this.menu.menuFont.getHeight() * 2) / imageResource.image.getHeight();
                  TFile.scale(imageResource.image, (int)(imageResource.image.getWidth() * scale), (int)(scale * imageResource.image.getHeight()));
               } catch (Exception e) {
                  PaintScreen.releaseImage(imageResource.image);
               }
            } else {
               try {
                  imageResource.image = PaintScreen.loadImage2((new StringBuffer()).append(PaintScreen.formatSizeKey(this.width + this.width / 4, this.height)).append(PaintScreen.themePath).append("/").append(imageResource.path).toString());
               } catch (Exception e) {
                  PaintScreen.releaseImage(imageResource.image);
               }
            }
         }

         if(imageResource.image != null) {
            if(this.height / 4 > this.menu.menuFont.getHeight()) {
               this.menu.menuFont.getHeight();
            }

            // Clips to the image's own rectangle, centred on the tile.
            graphics.setClip(this.left + this.width / 2 - imageResource.image.getWidth() / 2, this.top + this.height / 2 - imageResource.image.getHeight() / 2, imageResource.image.getWidth(), imageResource.image.getHeight());
            graphics.drawImage(imageResource.image, this.left + this.width / 2, this.top + this.height / 2, 3);
         }
      } else {
         // Without an image, a near-white rounded rectangle one pixel larger than the tile forms a
         // rim, and the tile colour is filled inside it.
         graphics.setColor(16711422);
         graphics.fillRoundRect(this.left - 1, this.top - 1, this.width + 2, this.height + 2, (this.height + 2) / 2, (this.height + 2) / 2);
         graphics.setColor(this.colorCode);
         // thinner border on small screens
         byte inset = 3;
         // 153600 equals 480 by 320; at that screen area or below the inset drops from 3 to 1.
         if(GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight() <= 153600) {
            inset = 1;
         }

         graphics.fillRoundRect(this.left + inset, this.top + inset, this.width - inset * 2, this.height - inset * 2, (this.height - inset * 2) / 2, (this.height - inset * 2) / 2);
      }

   }

   /**
    * Disabling greys the tile; enabling restores the colour saved in rowIndex.
    */
   public void setEnabled(boolean enabled) {
      if(enabled) {
         this.colorCode = this.rowIndex;
      } else {
         this.colorCode = 4473924;
      }

      this.enabled = enabled;
   }

   /**
    * Reports every point as inside, whatever the coordinates.
    */
   public boolean containsPoint(int x, int y) {
      return true;
   }
}
