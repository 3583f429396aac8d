/*
 * Wraps an Image loaded from a resource path and draws it, or a region of it, onto a Graphics
 * surface. It can flip a region or scale it. Each draw method checks the screen rotation and, when
 * it is 1, swaps the axes and uses a rotated transform. Scaled copies are kept in a per-sprite
 * cache.
 */
package unnamed;

import engine.core.GameCanvas;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Sprite {
   /**
    * One buffer shared by all sprites and reused to build cache keys.
    */
   private static StringBuffer keyBuffer;
   private String path;
   private Image image;
   private int offsetX;
   private int offsetY;
   private int width;
   private int height;
   private int[] pixels = null;
   private boolean flipped = false;
   /**
    * Created on first use; keys are of the form "scaleXxscaleY" in thousandths.
    */
   private Hashtable scaledCache = null;

   static {
      keyBuffer = new StringBuffer();
   }

   public Sprite(String path) {
      try {
         this.image = Image.createImage(path);
         this.path = path;
         this.offsetX = 0;
         this.offsetY = 0;
         this.width = this.image.getWidth();
         this.height = this.image.getHeight();
      } catch (IOException e) {
         System.out.println(new StringBuffer().append("simple.video.Image(\"").append(path).append("\") exception : ").append(e.getMessage()).toString());
      }

   }

   public final String getPath() {
      return this.path;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void draw(Graphics g, int x, int y) {
      int transform = 0;
      // Rotated screen: swap the axes and turn the image by 90 degrees
      if(g.surface != null && GameCanvas.getInstance().getHost().getScreen().getRotation() == 1) {
         int oldY = y;
         y = x;
         x = g.surface.getWidth() - oldY - this.height;
         transform = 5;
      }

      g.surface.getGraphics().drawRegion(this.image, 0, 0, this.width, this.height, transform, x, y, 0);
   }

   public final void drawFlipped(Graphics g, int x, int y, int regionX, int regionY, int regionW, int regionH, int pivotX, int pivotY, boolean flipH, boolean flipV) {
      int shiftX = pivotX;
      int shiftY = pivotY;
      int transform = 0;
      // Each flip combination maps to its own transform code; the rotated branch below replaces it
      // with codes from a separate set.
      if(flipH && flipV) {
         transform = 3;
      } else if(flipH) {
         transform = 2;
      } else if(flipV) {
         transform = 1;
      }

      // Rotated screen: swap the axes and use the rotated transforms
      if(g.surface != null && GameCanvas.getInstance().getHost().getScreen().getRotation() == 1) {
         int oldY = y;
         y = x;
         x = g.surface.getWidth() - oldY - regionH;
         transform = 5;
         if(flipH && flipV) {
            transform = 6;
         } else if(flipH) {
            transform = 7;
         } else if(flipV) {
            transform = 4;
         }

         // The pivot turns with the axes, so the anchor point stays on the same pixel of the
         // region.
         shiftX = -pivotY;
         shiftY = pivotX;
      }

      g.surface.getGraphics().drawRegion(this.image, regionX, regionY, regionW, regionH, transform, x - shiftX, y - shiftY, 0);
   }

   public final void drawScaled(Graphics g, int x, int y, int regionX, int regionY, int regionW, int regionH, int pivotX, int pivotY, int scaleXmilli, int scaleYmilli) {
      // The scale is rounded to whole frames: with a sheet 30 wide, frames 10 wide and 1250
      // requested, frameW = 12, totalW = 36 and scaleX = 1200. Every frame is then exactly 12
      // pixels wide, and drawing uses 1200 rather than 1250.
      int columns = this.width / regionW;
      int rows = this.height / regionH;
      int frameW = regionW * scaleXmilli / 1000;
      int frameH = regionH * scaleYmilli / 1000;
      int totalW = frameW * columns;
      int totalH = frameH * rows;
      int scaleX = totalW * 1000 / this.width;
      int scaleY = totalH * 1000 / this.height;
      int destW = regionW * scaleX / 1000;
      int destH = regionH * scaleY / 1000;
      int drawX = x - pivotX * scaleXmilli / 1000;
      int drawY = y - pivotY * scaleYmilli / 1000;
      Image source;
      // At 1000 in both directions, the original image is drawn and nothing is cached.
      if(scaleX == 1000 && scaleY == 1000) {
         source = this.image;
      } else {
         // Scaled copies are cached per scale pair
         if(this.scaledCache == null) {
            this.scaledCache = new Hashtable();
         }

         keyBuffer.setLength(0);
         keyBuffer.append(scaleX);
         keyBuffer.append("x");
         keyBuffer.append(scaleY);
         Image scaled;
         if((scaled = (Image)this.scaledCache.get(keyBuffer.toString())) == null) {
            scaled = ImageScaler.scale(this.image, scaleX, scaleY, 0);
            this.scaledCache.put(keyBuffer.toString(), scaled);
         }

         source = scaled;
      }

      int transform = 0;
      if(g.surface != null && GameCanvas.getInstance().getHost().getScreen().getRotation() == 1) {
         int oldY = drawY;
         drawY = drawX;
         drawX = g.surface.getWidth() - oldY - destH;
         transform = 5;
      }

      // The source region's corner uses the same rounded factors, so it lands on a frame boundary
      // in the scaled image.
      g.surface.getGraphics().drawRegion(source, regionX * scaleX / 1000, regionY * scaleY / 1000, destW, destH, transform, drawX, drawY, 0);
   }
}
