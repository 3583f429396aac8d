/*
 * Builds a resized copy of an image: it reads the source's ARGB pixels and samples them into a new
 * array, keeping alpha.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler {

    // A copy of the image scaled by scaleX and scaleY per mille, nearest neighbour.
    public static Image scale(Image source, int scaleX, int scaleY, int mode) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Scales are per mille, so a 200x100 image at 1500 and 500 gives 300x50.
        int scaledWidth = width * scaleX / 1000;
        int scaledHeight = height * scaleY / 1000;
        int[] pixels = new int[width * height];
        int[] scaled = new int[scaledWidth * scaledHeight];
        source.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < scaledHeight; y++) {
            for (int x = 0; x < scaledWidth; x++) {
                // Each target pixel maps back through the inverse scale; at 1500, target x=2
                // samples source column 2*1000/1500=1.
                scaled[y * scaledWidth + x] = pixels[y * 1000 / scaleY * width + x * 1000 / scaleX];
            }
        }
        return Image.createRGBImage(scaled, scaledWidth, scaledHeight, true);
    }
}
