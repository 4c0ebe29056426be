/*
 * Draws a w x h region of the image from (srcX, srcY), untransformed, with its top-left at (x, y).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileDraw {
  public static void drawRegion(int x, int y, int w, int h, int srcX, int srcY, Image image, Graphics g) {
    g.drawRegion(image, srcX, srcY, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
